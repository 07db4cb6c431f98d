/*
 * Shows nearby bus lines and nearby stations as two pull-to-refresh lists on a two-page pager with
 * tab headers. onCreate starts a location client; the first usable fix converts the coordinates
 * and fires one query for lines and one for stations. Their callbacks post messages to mHandler,
 * which ends the matching refresh spinner, parses the JSON and fills the line or station adapter.
 * Pulling either list restarts location when the network is up, so both lists reload together. Tab
 * clicks and page swipes both go through tabSelectPage, and tapping a row opens the live bus
 * screen for a line or the line list of a station.
 */
package com.jy.bus.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.jy.bus.R;
import com.jy.bus.api.BusApis;
import com.jy.bus.apt.AroundLinesAdapter;
import com.jy.bus.apt.AroundStationsAdapter;
import com.jy.bus.apt.ViewPagerAdapter;
import com.jy.bus.bean.LineInfo;
import com.jy.bus.bean.NearStation;
import com.jy.bus.bean.ResponseData;
import com.jy.bus.config.Constant;
import com.jy.bus.ui.LiveBusActivity;
import com.jy.bus.ui.NearStationLinesActivity;
import com.jy.bus.utils.CommonUtils;
import com.jy.bus.utils.LogUtils;
import com.jy.bus.utils.ToastUtils;
import com.jy.bus.views.MyViewPager;
import com.jy.bus.views.XListView;
import com.jy.bus.webservice.WebServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 等车页面
 */
public class WaitBusFragment extends Fragment implements View.OnClickListener {

	// 自动定位。
	private LocationClient mLocClient;
	/**
	 * The same listener instance is registered on every client that initLocation creates.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * Message codes that tell mHandler which of the two replies a message carries.
	 */
	private static final int NEAR_LINES = 2; // 附近线路
	private static final int NEAR_STATIONS = 3;// 附近站点

	/**
	 * The values equal the page indexes 0 and 1, which lets onPageSelected pass a position
	 * straight to tabSelectPage.
	 */
	private static final int LEFT = 0;
	private static final int RIGHT = 1;

	private MyViewPager mViewPager;
	private ImageView mLeftTabImageView, mRightTabImageView;// 下划线
	private TextView mAroundLinesTextView, mAroundStationsTextView;// 周边线路，周边站点
	private XListView mLinesListView;
	private AroundLinesAdapter mAroundLinesAdapter;
	private XListView mStationsListView;
	private AroundStationsAdapter mAroundStationsAdapter;

	/**
	 * Set in onAttach, which runs before onCreate, so initLocation already has it when the
	 * fragment is created.
	 */
	private Context context;
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}
	
	/**
	 * Every call stops the previous client, then builds and starts a new one and stores it in
	 * mLocClient. It asks for bd09ll coordinates with address, GPS and high accuracy, every
	 * 5000 ms. The listener stops the client after the first non-null fix, so each start
	 * triggers one pair of queries.
	 */
	void initLocation(){
		if (mLocClient != null)
			mLocClient.stop();
		mLocClient = new LocationClient(context);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型

		// 可选，设置是否需要地址信息，默认不需要
		option.setIsNeedAddress(true);

		// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

		// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
		option.setScanSpan(Constant.SCANSPAN);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Location starts when the fragment is created, before any view exists, so the first
		// lookup is already under way while the layout is inflated.
		initLocation();
	}

	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wait_bus, container,
				false);

		// 附近线路、站点 Tab
		View aroundLinesTab = view
				.findViewById(R.id.around_lines_tab);// 周边线路
		View aroundStationsTab = view
				.findViewById(R.id.around_stations_tab);// 周边站点
		mViewPager = (MyViewPager) view
				.findViewById(R.id.around_viewPager);
		mLeftTabImageView = (ImageView) view
				.findViewById(R.id.wait_bus_tab_left_view);
		mRightTabImageView = (ImageView) view
				.findViewById(R.id.wait_bus_tab_right_view);
		mAroundLinesTextView = (TextView) view
				.findViewById(R.id.around_lines_textview);
		mAroundStationsTextView = (TextView) view
				.findViewById(R.id.around_stations_textview);

		// Keeps the tab highlight in step with the page when the user swipes rather than taps a
		// tab.
		mViewPager.setOnPageChangeListener(new MyViewPagerListener());

		List<View> data = new ArrayList<View>();
		// 把每页的View加入data数组中，作为adapter的数据源
		View pager1 = inflater.inflate(R.layout.item_viewpager_around_lines,
				null);
		// Both pages are inflated without a parent; ViewPagerAdapter attaches them to the pager.
		View pager2 = inflater.inflate(
				R.layout.item_viewpager_around_stations, null);

		// These assign the list views and adapters that mHandler later fills and whose spinners it
		// stops.
		linesView(pager1);
		stationView(pager2);

		data.add(pager1);
		data.add(pager2);

		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(data);
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setCurrentItem(0);
		// The screen opens on page 0 with the lines tab highlighted.
		tabSelectPage(LEFT);

		// Tab Click listener
		aroundLinesTab.setOnClickListener(this);
		aroundStationsTab.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.around_lines_tab:
			// 周边线路
			tabSelectPage(LEFT);
			// Changing the page also fires onPageSelected, which applies the same tab style again.
			mViewPager.setCurrentItem(0);
			break;
		case R.id.around_stations_tab:
			// 周边站点
			tabSelectPage(RIGHT);
			mViewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	/**
	 * 切换Tab的选中样式
	 */
	void tabSelectPage(int state) {
		// Values other than LEFT and RIGHT fall to default and change no styles; for example, a
		// page position of 2 would leave both tabs as they were.
		switch (state) {
		case LEFT:
			// 周边线路显示
			mAroundLinesTextView
					.setTextColor(getResources().getColor(R.color.color_theme));
			mAroundStationsTextView
					.setTextColor(getResources().getColor(R.color.color_black));
			mLeftTabImageView.setVisibility(View.VISIBLE);
			mRightTabImageView.setVisibility(View.INVISIBLE);
			break;
		case RIGHT:
			// 周边站点显示
			mAroundStationsTextView
					.setTextColor(getResources().getColor(R.color.color_theme));
			mAroundLinesTextView
					.setTextColor(getResources().getColor(R.color.color_black));
			mLeftTabImageView.setVisibility(View.INVISIBLE);
			mRightTabImageView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 附近线路
	 */
	void linesView(View view) {

		mLinesListView = (XListView) view
				.findViewById(R.id.around_lines_listview);
		// 关闭上拉加载
		mLinesListView.setPullLoadEnable(false);
		// Refreshing with the network up re-runs location, and mHandler stops the spinner when
		// NEAR_LINES arrives. Without a network the spinner is stopped here at once and a toast
		// asks the user to check it.
		mLinesListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (CommonUtils.isNetWorkConnected(context)) {
					initLocation();
				}else{
					ToastUtils.show(context, getResources().getString(R.string.check_network));
					mLinesListView.stopRefresh();
				
				}
			}

			@Override
			public void onLoadMore() {
				//不加载
			}
		});

		mAroundLinesAdapter = new AroundLinesAdapter(context);
		mLinesListView.setAdapter(mAroundLinesAdapter);

		// 跳到实时公交页面
		mLinesListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Reads the row from the list's adapter; LineInfo goes into the intent as
						// the "line" extra, so it must be Serializable or Parcelable for putExtra
						// to accept it.
						LineInfo line = (LineInfo) parent.getAdapter()
								.getItem(position);
						Intent intent = new Intent(context,
								LiveBusActivity.class);
						intent.putExtra("line", line);
						startActivity(intent);
					}
				});
	}

	/**
	 * 附近站点
	 */
	void stationView(View view) {
		mStationsListView = (XListView) view
				.findViewById(R.id.around_stations_listview);
		// 关闭上拉加载
		mStationsListView.setPullLoadEnable(false);
		// Also reloads the lines list, since each new fix queries both lines and stations.
		mStationsListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (CommonUtils.isNetWorkConnected(context)) {
					initLocation();
				}else{
					ToastUtils.show(context, getResources().getString(R.string.check_network));
					mStationsListView.stopRefresh();
				
				}
			}

			@Override
			public void onLoadMore() {
				
			}
		});

		mAroundStationsAdapter = new AroundStationsAdapter(context);
		mStationsListView.setAdapter(mAroundStationsAdapter);
		mStationsListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Passes the station number and name as the "stationno" and "stationname"
						// extras.
						NearStation nearStation = (NearStation) parent
								.getAdapter().getItem(position);
						Intent intent = new Intent(context,
								NearStationLinesActivity.class);
						intent.putExtra("stationno",
								nearStation.getStationno());
						intent.putExtra("stationname",
								nearStation.getStationname());
						startActivity(intent);
					}
				});
	}

	/**
	 * Coordinates go out as decimal strings; the reply is posted to mHandler as NEAR_LINES with
	 * the success flag and JSON in a Bundle.
	 */
	void getNearLines(String la, String lo) {
		BusApis.getNearLines(la, lo, new WebServiceUtil.OnWebCallBack() {
			@Override
			public void onResponse(boolean isSuc, String jsonString) {
				Message msg = new Message();
				msg.what = NEAR_LINES;
				Bundle bun = new Bundle();
				bun.putBoolean("state", isSuc);
				bun.putString("json", jsonString);
				msg.setData(bun);
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Same as getNearLines but tagged NEAR_STATIONS; both replies go through one handler and are
	 * processed in arrival order.
	 */
	void getNearStations(String la, String lo) {
		BusApis.getNearStations(la, lo, new WebServiceUtil.OnWebCallBack() {
			@Override
			public void onResponse(boolean isSuc, String jsonString) {
				Message msg = new Message();
				msg.what = NEAR_STATIONS;
				Bundle bun = new Bundle();
				bun.putBoolean("state", isSuc);
				bun.putString("json", jsonString);
				msg.setData(bun);
				mHandler.sendMessage(msg);
			}
		});

	}

	@Override
	public void onDestroy() {

		// 退出时停止定位
		if (mLocClient != null)
			mLocClient.stop();
		// Stops location updates when the fragment is destroyed, so no client keeps running or
		// calling the listener afterwards.
		super.onDestroy();
	}

	/**
	 * 定位回调监听
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored and the client keeps polling at its scan interval until a real
			// fix comes in.
			if (location != null) {
				// Receive Location
				mLocClient.stop();
				// The coordinates are converted before querying and written out by string
				// concatenation, so a latitude of 30.5 is sent as "30.5".
				LatLng latlng = CommonUtils.baiDuLalnConvert2Baidu(
						location.getLatitude(), location.getLongitude());
				// Both queries use the same point, so each fix refreshes both lists.
				getNearLines(latlng.latitude + "", latlng.longitude + "");
				getNearStations(latlng.latitude + "", latlng.longitude + "");
			}
		}
	}

	/**
	 * Bound to the thread that constructs the fragment. Each case stops its list's spinner first,
	 * so the spinner ends on success, failure and empty replies alike.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NEAR_LINES:
				LogUtils.i("", "msg NEAR_LINES== " + msg.getData().getString("json"));
				mLinesListView.stopRefresh();
				if (msg.getData().getBoolean("state")) {
					if (msg.getData().getBoolean("state")) {
						String json = msg.getData().getString("json");

						// An empty reply skips parsing and leaves the current rows in place.
						if (!TextUtils.isEmpty(json)) {
							ResponseData<ArrayList<LineInfo>> dt = JSON
									.parseObject(json,
											new TypeReference<ResponseData<ArrayList<LineInfo>>>() {
											});
							if (dt != null) {
								if (dt.getState() == Constant.HTTP_OK) {
									ArrayList<LineInfo> nearLines = dt
											.getData();
									// The server's list replaces the rows; any state other than
									// Constant.HTTP_OK shows the server message and keeps the old
									// rows.
									mAroundLinesAdapter.setDatas(nearLines);
								} else {
									ToastUtils.show(context, dt.getMsg());
								}
							}
						}
					}
				}
				break;
			case NEAR_STATIONS:
				LogUtils.i("", "msg NEAR_STATIONS == " + msg.getData().getString("json"));
				mStationsListView.stopRefresh();
				if (msg.getData().getBoolean("state")) {
					String json = msg.getData().getString("json");
					if (!TextUtils.isEmpty(json)) {
						ResponseData<ArrayList<NearStation>> dt = JSON
								.parseObject(
										json,
										new TypeReference<ResponseData<ArrayList<NearStation>>>() {
										});
						if (dt != null) {
							if (dt.getState() == Constant.HTTP_OK) {
								ArrayList<NearStation> nearStations = dt
										.getData();
								// Same rule as the lines branch: an OK state replaces the
								// stations, any other state toasts the server message.
								mAroundStationsAdapter
										.setDatas(nearStations);
							} else {
								ToastUtils.show(context, dt.getMsg());
							}
						}
					}
				}
				break;

			default:
				break;
			}
		};
	};
	
	
	
	class MyViewPagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Position 0 maps to LEFT and 1 to RIGHT, so the page index selects the tab directly.
			tabSelectPage(position);
		}
	}
}
