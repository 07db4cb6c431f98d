/*
 * Hosts a three-page pager of bus tools: a transfer planner that routes between a chosen start and
 * end point, a line search, and a web page of bus timetables, with a tab row kept in step with the
 * page. Button clicks and picker results fill the start and end SuggestionResultBean fields, and a
 * transfer search converts their coordinates and calls BusApis. Every network callback packs its
 * success flag and JSON text into a Message for mHandler, which parses the response and updates
 * the lists or the hot-recommendation headers according to the message code. A location client
 * fills one shared current-location bean, and the isFirst flag decides whether a fix only
 * refreshes that bean or also starts the transfer search.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.jy.bus.apt.HotRecommandAdapter;
import com.jy.bus.apt.RidingApadter;
import com.jy.bus.apt.SearchLineAdapter;
import com.jy.bus.apt.ViewPagerAdapter;
import com.jy.bus.bean.HotRecommand;
import com.jy.bus.bean.LineInfo;
import com.jy.bus.bean.ResponseData;
import com.jy.bus.bean.RidingBean;
import com.jy.bus.bean.SuggestionResultBean;
import com.jy.bus.config.Constant;
import com.jy.bus.ui.LiveBusActivity;
import com.jy.bus.ui.RidingDetailsActivity;
import com.jy.bus.ui.SearchActivity;
import com.jy.bus.ui.WebViewPublicActivity;
import com.jy.bus.utils.CommonUtils;
import com.jy.bus.utils.LogUtils;
import com.jy.bus.utils.OnKeyDownListener;
import com.jy.bus.utils.ToastUtils;
import com.jy.bus.views.MyGridView;
import com.jy.bus.views.MyViewPager;
import com.jy.bus.webservice.WebServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the tab row, the search buttons and both station fields, so
 * onClick dispatches on the view id. Its onKeyDownListener lets the host ask whether a back press
 * was used up by the timetable page.
 */
public class RidingBusFragment extends Fragment implements View.OnClickListener {

	/**
	 * Page indexes of both the pager and the tab row. onPageSelected passes the pager position
	 * straight into tabSelectView, so these values must match the order in which onCreateView adds
	 * the pages.
	 */
	private static final int LEFT = 0;
	private static final int CENTER = 1;
	private static final int RIGHT = 2;

	private ImageView mLeftTab, mCenterTab, mRightTab;
	private TextView mTransferTextView, mSearchTextView, mStationTextView;

	private EditText mLinesEditText;
	/**
	 * The station fields hold only the label shown to the user. The coordinates used for routing
	 * come from mStartResultBean and mEndResultBean instead.
	 */
	private TextView mStartStationEditText, mEndStationEditText;
	private String mStartStationString, mEndStationString;

	/**
	 * Picked start and end places. transferLocation swaps them, onActivityResult and the location
	 * listener replace them, and checkRidingSearch reads their coordinates.
	 */
	private SuggestionResultBean mStartResultBean, mEndResultBean;
	private Context context;
	private ListView mHistoryListView, mResultListView, mTransferListView;
	private SearchLineAdapter mSearchLineAdapter;

	// map
	private LocationClient mLocClient;
	/**
	 * Converted coordinates of the last transfer search, reused by the result-list click to pass
	 * to the details screen.
	 */
	LatLng start, end;
	public MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * Serves both as the text of the current-location choice and as the marker compared against
	 * station text to decide that a side must wait for a location fix.
	 */
	private String mCurrentLocation = "当前位置";
	private MyViewPager mViewPager;
	private WebView mWebView;

	private RidingApadter mRidingAdapter;
	private View mHeadView, mHeadViewSearch;
	private MyGridView mGridView, mGridViewSearch;
	private HotRecommandAdapter mHotRecommandAdapter, mHotRecommandAdapterSearch;

	/**
	 * Message codes for mHandler, one per kind of request. getHotRecommand takes the code as a
	 * parameter, so its two adverts requests share one callback body.
	 */
	private final int RIDING_LINE_API = 1;
	private final int SEARCH_LINE_API = 2;
	private final int HOT_RECOMMAND_API = 3;
	private final int HOT_RECOMMAND_SEARCH_API = 4;

	public OnKeyDownListener getOnKeyDownListener() {
		return onKeyDownListener;
	}

	/**
	 * Returns false after stepping the timetable web page back one entry, telling the host the key
	 * was handled. Returns true in every other case, including other pages or an empty web
	 * history.
	 */
	private OnKeyDownListener onKeyDownListener = new OnKeyDownListener() {
		@Override
		public boolean onKeyDown() {
			if (mViewPager.getCurrentItem() == RIGHT) {
				if (mWebView.canGoBack()) {
					mWebView.goBack();
					return false;
				}
			}
			return true;
		}
	};

	/**
	 * Stores the requested start page under the key "p". onCreateView opens the line search page
	 * when it equals CENTER and the transfer page for any other value.
	 */
	public RidingBusFragment(int position) {
		Bundle b = new Bundle();
		b.putInt("p", position);
		setArguments(b);
	}

	// the system restores the fragment through this one, with its arguments
	public RidingBusFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept as the Context for adapters, intents, toasts and the location client.
		context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.fragment_riding_bus1, container, false);
		mViewPager = (MyViewPager) convertView.findViewById(R.id.riding_viewPager);
		mTransferTextView = (TextView) convertView.findViewById(R.id.riding_transfer_textview);
		mSearchTextView = (TextView) convertView.findViewById(R.id.riding_search_textView);
		mStationTextView = (TextView) convertView.findViewById(R.id.buses_time_table_textview);
		mLeftTab = (ImageView) convertView.findViewById(R.id.riding_left_tab);
		mCenterTab = (ImageView) convertView.findViewById(R.id.riding_center_tab);
		mRightTab = (ImageView) convertView.findViewById(R.id.riding_right_tab);

		convertView.findViewById(R.id.riding_transfer_layout).setOnClickListener(this);
		convertView.findViewById(R.id.riding_search_layout).setOnClickListener(this);
		convertView.findViewById(R.id.riding_station_layout).setOnClickListener(this);

		// The three pages are inflated without a parent and handed to ViewPagerAdapter in this
		// order, which fixes their indexes as LEFT, CENTER and RIGHT.
		LayoutInflater mInflater = getActivity().getLayoutInflater();
		View transferView = mInflater.inflate(R.layout.item_viewpager_riding_transfer, null);// 换乘
		View searchView = mInflater.inflate(R.layout.item_viewpager_riding_search, null);// 查线
		View busTimeTableView = mInflater.inflate(R.layout.activity_webview_public_layout, null);// 公交时刻表

		List<View> views = new ArrayList<>();
		views.add(transferView);
		views.add(searchView);
		views.add(busTimeTableView);

		ViewPagerAdapter adapter = new ViewPagerAdapter(views);
		// A limit of one keeps one page on each side of the current page attached. With only three
		// pages, the centre page keeps both of the others.
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new MyViewPagerListener());

		// All pages are set up before the start page is chosen. transferView also starts location,
		// and the two hot-recommendation requests are sent from here.
		transferView(transferView);
		lineView(searchView);
		busTimeTableView(busTimeTableView);

		// Any stored position other than CENTER opens the transfer page, RIGHT included.
		if (getArguments().getInt("p") == CENTER) {
			tabSelectView(CENTER);
			mViewPager.setCurrentItem(CENTER);
		} else {
			tabSelectView(LEFT);
			mViewPager.setCurrentItem(LEFT);
		}

		return convertView;
	}

	/**
	 * busTimeTable
	 * 
	 * @param busTimeTableView
	 */
	private void busTimeTableView(View busTimeTableView) {
		// Hides the shared web layout's own title bar, because the tab row already names this
		// page.
		busTimeTableView.findViewById(R.id.title_webview_include).setVisibility(View.GONE);
		mWebView = (WebView) busTimeTableView.findViewById(R.id.place_map_webview);

		// JavaScript and zoom are turned on for the timetable page. The empty WebViewClient keeps
		// link navigation inside this WebView rather than handing it to a browser.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.setWebViewClient(new WebViewClient() {

		});
		mWebView.loadUrl("http://www.bus-service.example:1881//App/sendtime.aspx");
	}

	@Override
	public void onClick(View v) {
		// Tab clicks mark the tab before moving the pager. onPageSelected also calls
		// tabSelectView, so the row ends up marked either way.
		switch (v.getId()) {
		case R.id.riding_transfer_layout:
			tabSelectView(LEFT);
			mViewPager.setCurrentItem(LEFT);
			break;
		case R.id.riding_search_layout:
			tabSelectView(CENTER);
			mViewPager.setCurrentItem(CENTER);
			break;
		case R.id.riding_station_layout:
			tabSelectView(RIGHT);
			mViewPager.setCurrentItem(RIGHT);
			break;
		case R.id.lines_search_button:
			linesSearch();
			break;
		case R.id.transfer_riding_button:
			transferLocation();
			break;
		case R.id.transfer_search_button_layout:
			ridingSearch();
			break;
		// Opens the place picker with from=1 and the current start bean, if there is one. The
		// choice comes back through onActivityResult under request code 1001.
		case R.id.start_location_edittext: {// 选择起点站
			Intent intent = new Intent(context, SearchActivity.class);
			intent.putExtra("from", 1);
			if (mStartResultBean != null) {
				intent.putExtra("start", mStartResultBean);
			}
			startActivityForResult(intent, 1001);
		}
			break;
		// Works like the start picker, but sends from=2 and the end bean and uses request code
		// 1002.
		case R.id.end_location_edittext: {// 选择终点站
			Intent intent = new Intent(context, SearchActivity.class);
			intent.putExtra("from", 2);
			if (mEndResultBean != null) {
				intent.putExtra("end", mEndResultBean);
			}
			startActivityForResult(intent, 1002);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Gives the selected tab's text the theme colour and shows only that tab's indicator image.
	 * Indexes outside 0 to 2 change nothing.
	 */
	void tabSelectView(int index) {
		switch (index) {
		case LEFT:
			mTransferTextView.setTextColor(getResources().getColor(R.color.color_theme));
			mSearchTextView.setTextColor(getResources().getColor(R.color.color_black));
			mStationTextView.setTextColor(getResources().getColor(R.color.color_black));

			mLeftTab.setVisibility(View.VISIBLE);
			mCenterTab.setVisibility(View.INVISIBLE);
			mRightTab.setVisibility(View.INVISIBLE);
			break;
		case CENTER:
			mTransferTextView.setTextColor(getResources().getColor(R.color.color_black));
			mSearchTextView.setTextColor(getResources().getColor(R.color.color_theme));
			mStationTextView.setTextColor(getResources().getColor(R.color.color_black));

			mLeftTab.setVisibility(View.INVISIBLE);
			mCenterTab.setVisibility(View.VISIBLE);
			mRightTab.setVisibility(View.INVISIBLE);
			break;
		case RIGHT:
			mTransferTextView.setTextColor(getResources().getColor(R.color.color_black));
			mSearchTextView.setTextColor(getResources().getColor(R.color.color_black));
			mStationTextView.setTextColor(getResources().getColor(R.color.color_theme));

			mLeftTab.setVisibility(View.INVISIBLE);
			mCenterTab.setVisibility(View.INVISIBLE);
			mRightTab.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * tab 1 init
	 * 
	 * @param view
	 */
	void transferView(View view) {
		// Both station fields open the picker when clicked rather than taking typed text. Results
		// fill mTransferListView, and a hidden hot-recommendation header waits for
		// getHotRecommand.
		view.findViewById(R.id.transfer_riding_button).setOnClickListener(this);
		view.findViewById(R.id.transfer_search_button_layout).setOnClickListener(this);
		mStartStationEditText = (TextView) view.findViewById(R.id.start_location_edittext);
		mEndStationEditText = (TextView) view.findViewById(R.id.end_location_edittext);
		mTransferListView = (ListView) view.findViewById(R.id.riding_result_listview);

		mStartStationEditText.setOnClickListener(this);
		mEndStationEditText.setOnClickListener(this);

		mRidingAdapter = new RidingApadter(context);
		mTransferListView.setAdapter(mRidingAdapter);
		mTransferListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list has a header view, so the row is read through parent's adapter, which
				// takes the header's position into account, not from mRidingAdapter directly.
				RidingBean ridingBean = (RidingBean) parent.getAdapter().getItem(position);
				// The start and end markers are added once per bean, and the hasStartEnd flag
				// stops a second click on the same row from inserting them again. Example: a plan
				// with two steps becomes four entries, with the start label first and the end
				// label last.
				if (!ridingBean.isHasStartEnd()) {
					ridingBean.setHasStartEnd(true);

					RidingBean.Plandetail plandetail = new RidingBean.Plandetail();
					plandetail.setTo("起点");
					ridingBean.getPlandetail().add(0, plandetail);

					RidingBean.Plandetail endplandetail = new RidingBean.Plandetail();
					endplandetail.setTo("终点");
					ridingBean.getPlandetail().add(ridingBean.getPlandetail().size(), endplandetail);
				}
				Intent intent = new Intent(context, RidingDetailsActivity.class);
				intent.putExtra("riding", ridingBean);
				// start and end hold the coordinates converted by the last checkRidingSearch, so
				// they match the search that filled this list.
				intent.putExtra("startla", start.latitude);
				intent.putExtra("startlo", start.longitude);
				intent.putExtra("endla", end.latitude);
				intent.putExtra("endlo", end.longitude);
				startActivity(intent);
			}
		});

		mHeadView = LayoutInflater.from(context).inflate(R.layout.riding_listview_header, null);
		mGridView = (MyGridView) mHeadView.findViewById(R.id.hot_recommand_gridview);
		mGridView.setOnItemClickListener(clickListener);
		mHotRecommandAdapter = new HotRecommandAdapter(context);
		mGridView.setAdapter(mHotRecommandAdapter);
		// The header is added before its data arrives and stays hidden until HOT_RECOMMAND_API
		// succeeds.
		mTransferListView.addHeaderView(mHeadView);
		mHeadView.setVisibility(View.GONE);

		// Location starts with isFirst set, so the first fix only fills
		// mCurrentLocationSuggestion. Page 0 of the adverts feeds this page's header.
		initMap();
		getHotRecommand(0, HOT_RECOMMAND_API);
	}

	/**
	 * tab 2 init
	 * 
	 * @param view
	 */
	void lineView(View view) {
		// A result row opens live bus positions for that line. The same hidden hot-recommendation
		// header is used here, fed by page 1 under its own message code.
		mHistoryListView = (ListView) view.findViewById(R.id.lines_history_listview);
		mResultListView = (ListView) view.findViewById(R.id.lines_search_result_listview);
		view.findViewById(R.id.lines_search_button).setOnClickListener(this);
		mLinesEditText = (EditText) view.findViewById(R.id.lines_search_edittext);
		mSearchLineAdapter = new SearchLineAdapter(context);
		mResultListView.setAdapter(mSearchLineAdapter);
		mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LineInfo info = (LineInfo) parent.getAdapter().getItem(position);
				Intent intent = new Intent(context, LiveBusActivity.class);
				intent.putExtra("line", info);
				startActivity(intent);
			}
		});

		mHeadViewSearch = LayoutInflater.from(context).inflate(R.layout.riding_listview_header, null);
		mGridViewSearch = (MyGridView) mHeadViewSearch.findViewById(R.id.hot_recommand_gridview);
		mGridViewSearch.setOnItemClickListener(clickListener);
		mHotRecommandAdapterSearch = new HotRecommandAdapter(context);
		mGridViewSearch.setAdapter(mHotRecommandAdapterSearch);
		mResultListView.addHeaderView(mHeadViewSearch);
		mHeadViewSearch.setVisibility(View.GONE);
		getHotRecommand(1, HOT_RECOMMAND_SEARCH_API);
	}

	/**
	 * 查线
	 */
	void linesSearch() {
		// An empty query only shows a prompt. Otherwise the callback forwards the outcome to
		// mHandler as SEARCH_LINE_API.
		String lineString = mLinesEditText.getText().toString();
		if (TextUtils.isEmpty(lineString)) {
			ToastUtils.show(context, getResources().getString(R.string.input_lines));
		} else {
			BusApis.getLineInfo(lineString, new WebServiceUtil.OnWebCallBack() {
				@Override
				public void onResponse(boolean isSuc, String jsonString) {
					LogUtils.i("", "msg -- jsonString : " + jsonString);
					Bundle b = new Bundle();
					b.putString("json", jsonString);
					b.putBoolean("state", isSuc);
					// All view changes happen in handleMessage, on the looper of the thread that
					// created the fragment, never inside the callback itself.
					Message msg = new Message();
					msg.setData(b);
					msg.what = SEARCH_LINE_API;
					mHandler.sendMessage(msg);
				}
			});
		}
	}

	// 定位实例化
	void initMap() {
		// 定位初始化
		isFirst = true;
		// Setting isFirst before start means the next fix counts as the startup fix, which
		// refreshes the current-location bean without searching.
		mLocClient = new LocationClient(context);
		mLocClient.registerLocationListener(myListener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// Coordinates arrive in the bd09ll system. They are stored in the current-location bean
		// and later passed through baiDuLalnConvert2Baidu.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// The scan span lets the client report again and again, but the listener stops the client
		// each time it receives a fix.
		option.setScanSpan(Constant.SCANSPAN);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * 位置对换
	 */
	private void transferLocation() {
		// Swaps start and end. When one side is empty, the texts are swapped, the only picked bean
		// moves to the other side and the now-empty side's bean is cleared. Example: an empty
		// start and an end of "X" give a start of "X" holding the old end bean, and an empty end
		// with a null bean.
		String startStation = mStartStationEditText.getText().toString();
		String endStation = mEndStationEditText.getText().toString();

		if (TextUtils.isEmpty(startStation)) {// start is null
			mStartStationEditText.setText(endStation);
			mEndStationEditText.setText(startStation);
			mStartResultBean = mEndResultBean;
			mEndResultBean = null;
			if (mStartResultBean != null) {
				LogUtils.i("", "msg mStartResultBean " + mStartResultBean.getLa() + "-" + mStartResultBean.getLo());
			}
		} else if (TextUtils.isEmpty(endStation)) {// end is null
			mStartStationEditText.setText(endStation);
			mEndStationEditText.setText(startStation);
			mEndResultBean = mStartResultBean;
			mStartResultBean = null;
			if (mEndResultBean != null) {
				LogUtils.i("", "msg mEndResultBean " + mEndResultBean.getLa() + "-" + mEndResultBean.getLo());
			}
		} else {// 2 is not null
			// With both sides filled, the beans are swapped and the texts are rewritten from their
			// keywords, so after a full swap the fields show the beans' own keywords.
			SuggestionResultBean bean = mStartResultBean;
			mStartResultBean = mEndResultBean;
			mEndResultBean = bean;
			mStartStationEditText.setText(mStartResultBean.getKeyWord());
			mEndStationEditText.setText(mEndResultBean.getKeyWord());
			LogUtils.i("", "msg" + mStartResultBean.getLa() + "-" + mStartResultBean.getLo() + "\n" + mEndResultBean.getLa() + "-" + mEndResultBean.getLo());
		}
	}

	/**
	 * 查车按钮 轻触事件
	 */
	private void ridingSearch() {
		// Saves both texts, then prompts for whichever field is empty, checking the start first.
		mStartStationString = mStartStationEditText.getText().toString();
		mEndStationString = mEndStationEditText.getText().toString();

		if (TextUtils.isEmpty(mStartStationString)) {
			ToastUtils.show(context, "请选择起点站");
		} else if (TextUtils.isEmpty(mEndStationString)) {
			ToastUtils.show(context, "请选择终点站");
		} else if (!TextUtils.isEmpty(mStartStationString) && mCurrentLocation.equals(mStartStationString) || (!TextUtils.isEmpty(mEndStationString) && mCurrentLocation.equals(mEndStationString))) {
			// the search runs once the current location arrives, the first fix too
			isFirst = false;
			mLocClient.start();
		} else {
			checkRidingSearch();
		}
	}

	/**
	 * 查车
	 */
	private void checkRidingSearch() {
		// Both picked coordinates are converted and kept in start and end for the details screen.
		// They are sent to the solution API as decimal strings built by string concatenation.
		start = CommonUtils.baiDuLalnConvert2Baidu(mStartResultBean.getLa(), mStartResultBean.getLo());
		end = CommonUtils.baiDuLalnConvert2Baidu(mEndResultBean.getLa(), mEndResultBean.getLo());

		LogUtils.i("search", "search : " + start.latitude + "-" + start.longitude + "\n" + end.latitude + "-" + end.longitude);

		BusApis.getRidingBusSolution(start.latitude + "", start.longitude + "", end.latitude + "", end.longitude + "", new WebServiceUtil.OnWebCallBack() {
			@Override
			public void onResponse(boolean isSuc, String jsonString) {
				Bundle b = new Bundle();
				b.putString("json", jsonString);
				b.putBoolean("state", isSuc);
				Message msg = new Message();
				msg.setData(b);
				msg.what = RIDING_LINE_API;
				mHandler.sendMessage(msg);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1001 comes from the start picker. The result code is not checked, so only the
		// presence of data decides whether the start side changes.
		if (requestCode == 1001) { // 起点
			if (data != null) {
				mStartResultBean = (SuggestionResultBean) data.getSerializableExtra("result");
				mStartStationEditText.setText(mStartResultBean.getKeyWord());

				// When both sides would be the current location, the start keeps the shared
				// location bean and the end text is cleared, so the end must be picked again.
				if (mCurrentLocation.equals(mStartResultBean.getKeyWord()) && mCurrentLocation.equals(mEndStationEditText.getText().toString())) {//两者都是当前位置
					mStartResultBean = mCurrentLocationSuggestion;
					mEndStationEditText.setText("");
				}
			}
		} else if (requestCode == 1002) { // 终点
			if (data != null) {
				mEndResultBean = (SuggestionResultBean) data.getSerializableExtra("result");
				mEndStationEditText.setText(mEndResultBean.getKeyWord());

				// Mirrors the start case: the end takes the shared location bean and the start
				// text is cleared.
				if (mCurrentLocation.equals(mEndResultBean.getKeyWord()) && mCurrentLocation.equals(mStartStationEditText.getText().toString())) {//两者都是当前位置
					mEndResultBean = mCurrentLocationSuggestion;
					mStartStationEditText.setText("");
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Stops the client on each non-null fix, then creates the single shared current-location bean
	 * or updates it in place. Both sides may hold that same object, so an update moves any side
	 * that points at it.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				mLocClient.stop();
				if (mCurrentLocationSuggestion == null)
					mCurrentLocationSuggestion = new SuggestionResultBean(mCurrentLocation, location.getLatitude(), location.getLongitude());
				else {
					mCurrentLocationSuggestion.setLa(location.getLatitude());
					mCurrentLocationSuggestion.setLo(location.getLongitude());
				}
				// Any side whose text is the current-location label is pointed at the fresh bean,
				// even if a picker had set a different bean for it.
				String start = mStartStationEditText.getText().toString();
				String end = mEndStationEditText.getText().toString();
				if (!TextUtils.isEmpty(start) && mCurrentLocation.equals(start)) {
					mStartResultBean = mCurrentLocationSuggestion;
				}
				if (!TextUtils.isEmpty(end) && mCurrentLocation.equals(end)) {
					mEndResultBean = mCurrentLocationSuggestion;
				}
				// the first fix comes from initMap, later ones from a search request
				if (isFirst) {
					isFirst = false;
				} else {
					checkRidingSearch();
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Set to true by initMap, and to false by its first fix or by a search that waits for it.
	 */
	private boolean isFirst = true;

	private SuggestionResultBean mCurrentLocationSuggestion = null;

	/**
	 * Fetches one page of adverts and posts the outcome under the caller's message code: page 0
	 * feeds the transfer header and page 1 the line search header.
	 */
	void getHotRecommand(final int pageNum, final int what) {
		BusApis.GetHotAdvertise(pageNum, new WebServiceUtil.OnWebCallBack() {
			@Override
			public void onResponse(boolean isSuc, String jsonString) {
				Bundle b = new Bundle();
				b.putString("json", jsonString);
				b.putBoolean("state", isSuc);
				Message msg = new Message();
				msg.setData(b);
				msg.what = what;
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Shared by both hot-recommendation grids. Opens the advert's link in WebViewPublicActivity
	 * under its title.
	 */
	AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			HotRecommand hr = (HotRecommand) parent.getAdapter().getItem(position);
			Intent intent = new Intent(context, WebViewPublicActivity.class);
			intent.putExtra("url", hr.getLinkurl());
			intent.putExtra("title", hr.getTitle());
			startActivity(intent);
		}
	};

	/**
	 * Reads the JSON text and success flag packed by the callbacks and branches on msg.what. A
	 * response that parses to null leaves both lists as they were, while in the two header cases
	 * it hides the header.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String json = msg.getData().getString("json");
			LogUtils.i("", "msg ==  " + json);
			switch (msg.what) {
			case RIDING_LINE_API:
				// A state of 101 is the only success code checked. Any other value clears the list
				// and shows the server's message. A failed request clears it too and shows the raw
				// json text instead.
				if (msg.getData().getBoolean("state")) {
					ResponseData<ArrayList<RidingBean>> responseData = JSON.parseObject(json, new TypeReference<ResponseData<ArrayList<RidingBean>>>() {
					});
					if (responseData != null) {
						if (responseData.getState() == Constant.HTTP_OK) {
							mRidingAdapter.setList(responseData.getData());
						} else {
							mRidingAdapter.setList(null);
							ToastUtils.show(context, responseData.getMsg());
						}
					}
				} else {
					mRidingAdapter.setList(null);
					ToastUtils.show(context, json);
				}
				break;
			// A successful line search hides the history list, shows the results and closes the
			// keyboard. A failure only shows a toast and keeps the earlier results.
			case SEARCH_LINE_API:
				if (msg.getData().getBoolean("state")) {
					ResponseData<ArrayList<LineInfo>> lineInfos = JSON.parseObject(json, new TypeReference<ResponseData<ArrayList<LineInfo>>>() {
					});
					if (lineInfos != null) {
						if (lineInfos.getState() == Constant.HTTP_OK) {
							mHistoryListView.setVisibility(View.GONE);
							mResultListView.setVisibility(View.VISIBLE);
							CommonUtils.closeSoftKeboard(context, mLinesEditText);
							mSearchLineAdapter.setDatas(lineInfos.getData());
						} else {
							ToastUtils.show(context, lineInfos.getMsg());
						}
					}
				} else {
					ToastUtils.show(context, json);
				}
				break;
			// The header is shown only when the adverts parse and carry the success state. A
			// failed request, a null parse or any other state hides it.
			case HOT_RECOMMAND_API: {// 换乘
				if (msg.getData().getBoolean("state")) {
					ResponseData<ArrayList<HotRecommand>> responseData = JSON.parseObject(json, new TypeReference<ResponseData<ArrayList<HotRecommand>>>() {
					});
					if (responseData == null) {
						mHeadView.setVisibility(View.GONE);
					} else if (responseData.getState() == Constant.HTTP_OK) {
						mHeadView.setVisibility(View.VISIBLE);
						mHotRecommandAdapter.setDatas(responseData.getData());
					} else {
						mHeadView.setVisibility(View.GONE);
					}
				} else {
					mHeadView.setVisibility(View.GONE);
				}
			}
				break;
			// Applies the same rule as the transfer header, here to the line search page.
			case HOT_RECOMMAND_SEARCH_API: {// 查线
				if (msg.getData().getBoolean("state")) {
					ResponseData<ArrayList<HotRecommand>> responseData = JSON.parseObject(json, new TypeReference<ResponseData<ArrayList<HotRecommand>>>() {
					});
					if (responseData == null) {
						mHeadViewSearch.setVisibility(View.GONE);
					} else if (responseData.getState() == Constant.HTTP_OK) {
						mHeadViewSearch.setVisibility(View.VISIBLE);
						mHotRecommandAdapterSearch.setDatas(responseData.getData());
					} else {
						mHeadViewSearch.setVisibility(View.GONE);
					}
				} else {
					mHeadViewSearch.setVisibility(View.GONE);
				}
			}
				break;
			}
		}
	};

	/**
	 * Only page selection is handled, keeping the tab row in step when the user swipes.
	 */
	class MyViewPagerListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {

			tabSelectView(position);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// mLocClient is created in onCreateView, so it is null if no view was built. Otherwise it
		// is stopped in case a search is still waiting for a fix.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}

}
