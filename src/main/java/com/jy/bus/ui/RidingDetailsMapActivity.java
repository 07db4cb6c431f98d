/*
 * Shows a chosen ride plan on a Baidu map: it centres the map, starts periodic location fixes,
 * then asks the bus API for the plan's stations using the start, end and plan name from the
 * launching Intent. The API answer is passed through mHandler, which draws a marker and a name
 * label for every station and splits the station list into bus legs at each place whose name
 * contains "转". Each bus leg is sent to a driving route search, and the gaps between legs and at
 * both ends go to walking route searches. Every search answers in its own callback, which draws an
 * overlay and overwrites the shared route and routeOverlay fields. onDestroy sets mMapView to
 * null, and both the handler and the location listener check it before drawing.
 */
package com.jy.bus.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.jy.bus.R;
import com.jy.bus.api.BusApis;
import com.jy.bus.bean.Place;
import com.jy.bus.bean.ResponseData;
import com.jy.bus.bean.RidingBean;
import com.jy.bus.config.Constant;
import com.jy.bus.utils.LogUtils;
import com.jy.bus.utils.ProgressDialogUtils;
import com.jy.bus.utils.ToastUtils;
import com.jy.bus.webservice.WebServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 乘车详情地图
 *
 */
public class RidingDetailsMapActivity extends BaseActivity implements View.OnClickListener {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LocationClient mLocClient;
	private MyLocationListenner myListener = new MyLocationListenner();
	private BitmapDescriptor currentLocDescriptor = null;
	/**
	 * translateDescriptor marks the first and last stations and the start and end of every route
	 * overlay; mStationDescriptor marks the stations in between.
	 */
	private BitmapDescriptor translateDescriptor = null;
	private BitmapDescriptor mStationDescriptor;
	private Context context;

	/**
	 * Hold the line and overlay of whichever route search result was drawn last; each search
	 * callback overwrites both.
	 */
	private RouteLine route = null;
	private OverlayManager routeOverlay = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_layout);
		// context must be set before initView, which inflates a layout with it for
		// translateDescriptor, and initView must run before initData and initLocation because both
		// use mBaiduMap.
		context = this;
		initView();
		initData();
		initLocation();
		getStationsLaLg();
	}

	/**
	 * 初始化定位
	 */
	void initLocation() {
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(context);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// The fixes use bd09ll coordinates, the Baidu latitude/longitude system the map draws in.
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a new fix every 30000 ms (30 s); each one goes to myListener.onReceiveLocation.
		option.setScanSpan(30000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private void initView() {
		findViewById(R.id.title_bar_leftview).setOnClickListener(this);
		findViewById(R.id.title_bar_rightview).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.title_bar_textview)).setText("乘车详情");

		mMapView = (MapView) findViewById(R.id.map_station_baidumapview);
		mBaiduMap = mMapView.getMap();
		mMapView.showZoomControls(false);
		currentLocDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.current_loc);
		mStationDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.bg_greentrip_listview_item_num);
		translateDescriptor = BitmapDescriptorFactory.fromView(View.inflate(context, R.layout.translate_layout, null));
	}

	void initData() {
		// Centres on the fixed point from Constant at zoom 16; drawStationIcon later moves the
		// camera to the first station.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(Constant.JY_LAT),
				Double.valueOf(Constant.JY_LON)), 16);
		mBaiduMap.animateMapStatus(u);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_leftview:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 查询起始地点、终点的经纬度
	 */
	void getStationsLaLg() {
		// Missing extras read as 0, so an Intent without coordinates logs and sends 0.0 values.
		LogUtils.i("search", "search : " + getIntent().getDoubleExtra("startla", 0) + "-"
				+ getIntent().getDoubleExtra("startlo", 0) + "\n" + getIntent().getDoubleExtra("endla", 0) + "-"
				+ getIntent().getDoubleExtra("endlo", 0));

		// Coordinates are sent as strings made by concatenation, e.g. 0 becomes "0.0"; the
		// callback does no parsing itself.
		BusApis.getRidingStationsLaLg(getIntent().getDoubleExtra("startla", 0) + "", getIntent().getDoubleExtra(
				"startlo", 0)
				+ "", getIntent().getDoubleExtra("endla", 0) + "", getIntent().getDoubleExtra("endlo", 0) + "",
				getIntent().getStringExtra("planname"), new WebServiceUtil.OnWebCallBack() {
					@Override
					public void onResponse(boolean isSuc, String jsonString) {
						// Packs the success flag and raw text into a what=1 Message so the parsing
						// and drawing run in mHandler on its own thread, not inside the web
						// callback.
						Bundle b = new Bundle();
						b.putString("json", jsonString);
						b.putBoolean("state", isSuc);
						Message msg = new Message();
						msg.setData(b);
						msg.what = 1;
						mHandler.sendMessage(msg);
					}
				});
	}

	/**
	 * Built with the no-argument constructor while the activity is constructed, so it is bound to
	 * that thread's looper, Android's main thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// an answer after onDestroy draws nothing
			if (mMapView == null) {
				return;
			}
			String json = msg.getData().getString("json");
			LogUtils.i("", "msg ==  " + json);
			switch (msg.what) {
			case 1:
				// 公交站点
				ProgressDialogUtils.getInstance(context).dismissProgressDialog();
				// When state is false the request failed and json holds the text shown in the
				// toast instead of parsed data.
				if (msg.getData().getBoolean("state")) {
					ResponseData<ArrayList<RidingBean>> responseData = JSON.parseObject(json,
							new TypeReference<ResponseData<ArrayList<RidingBean>>>() {
							});
					if (responseData != null) {
						// Only the first RidingBean of the answer is used; the same point list
						// feeds both the markers and the route drawing.
						if (responseData.getState() == Constant.HTTP_OK) {
							drawStationIcon(responseData.getData().get(0).getPoint());
							splitRidingData(responseData.getData().get(0).getPoint());
						} else {
							ToastUtils.show(context, responseData.getMsg());
						}
					}
				} else {
					ToastUtils.show(context, json);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 显示路线图标
	 * 
	 * @param places
	 */
	void drawStationIcon(ArrayList<Place> places) {
		if (places != null) {
			// Each place gets two markers: an icon marker and a name label marker at the same
			// position.
			BitmapDescriptor descriptor = null;
			int size = places.size();
			for (int i = 0; i < size; i++) {
				LatLng ll = new LatLng(Double.valueOf(places.get(i).getLatitude()), Double.valueOf(places.get(i)
						.getLongitude()));

				// The first place also moves the camera to itself at zoom 16; if there is only one
				// place this branch wins and it gets the end icon.
				if (i == 0) {
					descriptor = translateDescriptor;
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 16);
					mBaiduMap.animateMapStatus(u);
				} else if (i == size - 1) {
					descriptor = translateDescriptor;
				} else {
					descriptor = mStationDescriptor;
				}
				// Anchor 0.5/0.5 centres the icon on the station point.
				OverlayOptions option = new MarkerOptions().anchor(0.5f, 0.5f).position(ll).icon(descriptor);
				if (mBaiduMap != null)
					mBaiduMap.addOverlay(option);

				View view = LayoutInflater.from(context).inflate(R.layout.map_station_marker_bg, null);
				TextView textName = (TextView) view.findViewById(R.id.map_marker_station_name_textview);
				String name = places.get(i).getPlacename();
				// A name containing "转" marks a transfer stop and is coloured red, matching the
				// split rule in splitRidingData.
				if (!TextUtils.isEmpty(name) && name.contains("转")) {
					textName.setTextColor(Color.RED);
				}
				textName.setText(name);
				BitmapDescriptor stationBitmap = BitmapDescriptorFactory.fromView(view);
				// zIndex i stacks later labels above earlier ones where they overlap.
				OverlayOptions optionStationName = new MarkerOptions().position(ll).icon(stationBitmap).zIndex(i);
				mBaiduMap.addOverlay(optionStationName);
			}
		}
	}

	/**
	 * Positions in the place list of every transfer place found by splitRidingData.
	 */
	private ArrayList<Integer> index = new ArrayList<Integer>();
	/**
	 * The bus legs built by splitRidingData, each a run of consecutive places between transfers.
	 */
	private ArrayList<List<Place>> independList = new ArrayList<List<Place>>();

	/**
	 * 拆分乘车路径
	 */
	void splitRidingData(ArrayList<Place> places) {
		if (places != null) {
			int size = places.size();
			for (int i = 0; i < size; i++) {
				Place p = places.get(i);
				// A transfer place closes the bus leg that ends there; the next leg starts with
				// the place after it.
				if (p.getPlacename().contains("转")) {
					index.add(i);
				}
			}

			int indexSize = index.size();
			int nextIndex = 0;
			if (indexSize > 0) {
				// 获取拆分的路线列表
				for (int i = 0; i < indexSize; i++) {
					int pIndex = index.get(i);
					List<Place> segment = new ArrayList<Place>();
					// nextIndex starts at 0, so place 0 is never in a bus leg; it stays the
					// walking start.
					for (int j = (nextIndex + 1); j <= pIndex; j++) {
						segment.add(places.get(j));
					}
					independList.add(segment);
					nextIndex = pIndex;
				}

				List<Place> segment = new ArrayList<Place>();
				// The last leg stops at size - 2 so the final place stays the walking end; in the
				// 7-place example it holds only place 5.
				for (int j = (nextIndex + 1); j <= places.size() - 2; j++) {
					segment.add(places.get(j));
				}
				independList.add(segment);

				// 画路线
				int independSize = independList.size();
				// Every leg gets a driving route, and each leg except the last is joined to the
				// next by a walk from its last place to the next leg's first place; in the
				// example, walks 2→3 and 4→5.
				for (int i = 0; i < independSize; i++) {
					drawCarRouteLine(independList.get(i));
					if (i < (independSize - 1)) {
						Place ep = independList.get(i + 1).get(0);
						List<Place> sps = independList.get(i);
						Place sp = sps.get(sps.size() - 1);
						drawWalkRouteLine(sp, ep);
					}
				}

				// Adds the walks at both ends, place 0→1 and the second-last place→the last, e.g.
				// 0→1 and 5→6 for 7 places.
				drawWalkRouteLine(places);
			} else {
				// With no transfer the whole list is one ride with walking ends.
				drawRouteLine(places);
			}
		}
	}

	/**
	 * 不换乘乘车路线
	 * 
	 * @param places
	 *            第一个为开始点，最后一个为结束点，全部作为经过点
	 */
	void drawCarRouteLine(List<Place> places) {
		if (places != null) {
			LatLng front = null;
			PlanNode start = null;
			PlanNode end = null;
			List<PlanNode> passlist = new ArrayList<PlanNode>();
			// size 0 leaves start and end null and passlist empty, yet the search is still sent.
			int size = places.size();
			// Every place, including the two ends, also goes into passlist. Only the first becomes
			// the origin and only the last becomes the destination; a lone place is both.
			for (int i = 0; i < size; i++) {
				front = new LatLng(Double.valueOf(places.get(i).getLatitude()), Double.valueOf(places.get(i)
						.getLongitude()));
				PlanNode stNode = PlanNode.withLocation(front);
				if (i == 0)
					start = stNode;
				if (i == size - 1)
					end = stNode;
				passlist.add(stNode);
			}
			// Each leg uses its own search object, so the legs' results arrive in separate
			// callbacks and each draws its own overlay.
			RoutePlanSearch planSearch = RoutePlanSearch.newInstance();
			planSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
				@Override
				public void onGetTransitRouteResult(TransitRouteResult arg0) {
				}

				@Override
				public void onGetDrivingRouteResult(DrivingRouteResult result) {
					// Any null result or error shows the "not found" toast; only NO_ERROR goes on
					// to draw.
					if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
						Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
					}
					if (result != null && result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
						if (result.error == SearchResult.ERRORNO.NO_ERROR) {
							// Only the first route line offered is drawn; setting this overlay as
							// the marker listener replaces the one set by any earlier callback.
							route = result.getRouteLines().get(0);
							MyDrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
							routeOverlay = overlay;
							mBaiduMap.setOnMarkerClickListener(overlay);
							overlay.setData(result.getRouteLines().get(0));
							overlay.addToMap();
							// Zooms the camera to this route's bounds, so the last drawn route
							// decides the final view.
							overlay.zoomToSpan();
						}
					}
				}

				@Override
				public void onGetBikingRouteResult(BikingRouteResult arg0) {
				}

				@Override
				public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
				}
			});
			planSearch.drivingSearch(new DrivingRoutePlanOption().from(start).to(end).passBy(passlist));
		}
	}

	/**
	 * 2点之间的步行路线
	 * 
	 * @param sp
	 * @param ep
	 */
	private void drawWalkRouteLine(Place sp, Place ep) {
		// Either place missing means no search is sent and nothing is drawn.
		if (sp != null && ep != null) {
			LatLng front = new LatLng(Double.valueOf(sp.getLatitude()), Double.valueOf(sp.getLongitude()));
			LatLng behind = new LatLng(Double.valueOf(ep.getLatitude()), Double.valueOf(ep.getLongitude()));
			RoutePlanSearch rps = RoutePlanSearch.newInstance();
			rps.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
				@Override
				public void onGetWalkingRouteResult(WalkingRouteResult result) {
					// Only a NO_ERROR result draws a line, in the red colour of
					// MyWalkingRouteOverlay1.
					if (result.error == SearchResult.ERRORNO.NO_ERROR) {
						route = result.getRouteLines().get(0);
						MyWalkingRouteOverlay1 overlay = new MyWalkingRouteOverlay1(mBaiduMap);
						mBaiduMap.setOnMarkerClickListener(overlay);
						routeOverlay = overlay;
						overlay.setData(result.getRouteLines().get(0));
						overlay.addToMap();
						overlay.zoomToSpan();
					}
				}

				@Override
				public void onGetTransitRouteResult(TransitRouteResult arg0) {
				}

				@Override
				public void onGetDrivingRouteResult(DrivingRouteResult arg0) {
				}

				@Override
				public void onGetBikingRouteResult(BikingRouteResult arg0) {
				}
			});
			PlanNode stNode = PlanNode.withLocation(front);
			PlanNode enNode = PlanNode.withLocation(behind);
			rps.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
		}
	}

	/**
	 * 起点-》点一-》点n-》终点
	 * 
	 * @param places
	 */
	void drawWalkRouteLine(ArrayList<Place> places) {
		if (places != null) {

			int size = places.size();
			// Only i == 1 and i == size - 1 start a search, so only the two end walks are drawn;
			// the points built for the middle pairs are not used. With 2 places both cases are i
			// == 1 and the first branch wins, giving one walk; with fewer than 2 the loop does not
			// run.
			for (int i = 1; i < size; i++) {
				if ((i - 1) < 0)
					continue;
				LatLng front = new LatLng(Double.valueOf(places.get(i - 1).getLatitude()), Double.valueOf(places.get(
						i - 1).getLongitude()));
				LatLng behind = new LatLng(Double.valueOf(places.get(i).getLatitude()), Double.valueOf(places.get(i)
						.getLongitude()));

				if (i == 1) {// 起点到点一的步行路经
					// Walks from the first place to the second, the start of the ride.
					RoutePlanSearch rps = RoutePlanSearch.newInstance();
					rps.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
						@Override
						public void onGetWalkingRouteResult(WalkingRouteResult result) {
							if (result.error == SearchResult.ERRORNO.NO_ERROR) {
								route = result.getRouteLines().get(0);
								MyWalkingRouteOverlay1 overlay = new MyWalkingRouteOverlay1(mBaiduMap);
								mBaiduMap.setOnMarkerClickListener(overlay);
								routeOverlay = overlay;
								overlay.setData(result.getRouteLines().get(0));
								overlay.addToMap();
								overlay.zoomToSpan();
							}
						}

						@Override
						public void onGetTransitRouteResult(TransitRouteResult arg0) {
						}

						@Override
						public void onGetDrivingRouteResult(DrivingRouteResult arg0) {
						}

						@Override
						public void onGetBikingRouteResult(BikingRouteResult arg0) {
						}
					});
					PlanNode stNode = PlanNode.withLocation(front);
					PlanNode enNode = PlanNode.withLocation(behind);
					rps.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
				} else if (i == size - 1)// 点n到终点的步行路经
				{
					// Walks from the second-last place to the last, the end of the ride.
					RoutePlanSearch rps = RoutePlanSearch.newInstance();
					rps.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
						@Override
						public void onGetWalkingRouteResult(WalkingRouteResult result) {
							if (result.error == SearchResult.ERRORNO.NO_ERROR) {
								route = result.getRouteLines().get(0);
								// Draws with MyWalkingRouteOverlay2, which looks the same as
								// MyWalkingRouteOverlay1.
								MyWalkingRouteOverlay2 overlay = new MyWalkingRouteOverlay2(mBaiduMap);
								mBaiduMap.setOnMarkerClickListener(overlay);
								routeOverlay = overlay;
								overlay.setData(result.getRouteLines().get(0));
								overlay.addToMap();
								overlay.zoomToSpan();
							}
						}

						@Override
						public void onGetTransitRouteResult(TransitRouteResult arg0) {
						}

						@Override
						public void onGetDrivingRouteResult(DrivingRouteResult arg0) {
						}

						@Override
						public void onGetBikingRouteResult(BikingRouteResult arg0) {
						}
					});
					PlanNode stNode = PlanNode.withLocation(front);
					PlanNode enNode = PlanNode.withLocation(behind);
					rps.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
				}
			}
		}
	}

	/**
	 * 画一个没有转站的路线
	 * 
	 * @param places
	 *            首尾为步行起终点，中间为乘车经过点
	 */
	void drawRouteLine(ArrayList<Place> places) {
		if (places != null) {

			LatLng front = null;
			LatLng behind = null;
			PlanNode start = null;
			PlanNode end = null;
			List<PlanNode> passlist = new ArrayList<PlanNode>();
			int size = places.size();
			// Skips the first and last places, which are the walking ends. With 5 places, start is
			// place 1, end is place 3, and places 1 to 3 are all pass-by nodes.
			for (int i = 1; i < size - 1; i++) {
				front = new LatLng(Double.valueOf(places.get(i).getLatitude()), Double.valueOf(places.get(i)
						.getLongitude()));
				PlanNode stNode = PlanNode.withLocation(front);
				if (i == 1)
					start = stNode;
				if (i == size - 2)
					end = stNode;
				passlist.add(stNode);
			}
			// One driving search covers places 1 to size - 2; with fewer than 3 places the loop
			// above leaves start and end null.
			RoutePlanSearch planSearch = RoutePlanSearch.newInstance();
			planSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
				@Override
				public void onGetTransitRouteResult(TransitRouteResult arg0) {
				}

				@Override
				public void onGetDrivingRouteResult(DrivingRouteResult result) {
					if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
						Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
					}
					if (result != null && result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
						if (result.error == SearchResult.ERRORNO.NO_ERROR) {
							route = result.getRouteLines().get(0);
							MyDrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
							routeOverlay = overlay;
							mBaiduMap.setOnMarkerClickListener(overlay);
							overlay.setData(result.getRouteLines().get(0));
							overlay.addToMap();
							overlay.zoomToSpan();
						}
					}
				}

				@Override
				public void onGetBikingRouteResult(BikingRouteResult arg0) {
				}

				@Override
				public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
				}
			});
			planSearch.drivingSearch(new DrivingRoutePlanOption().from(start).to(end).passBy(passlist));

			// Draws the same two end walks as drawWalkRouteLine(ArrayList), 0→1 and size-2→size-1.
			for (int i = 1; i < size; i++) {
				if ((i - 1) < 0)
					continue;
				front = new LatLng(Double.valueOf(places.get(i - 1).getLatitude()), Double.valueOf(places.get(i - 1)
						.getLongitude()));
				behind = new LatLng(Double.valueOf(places.get(i).getLatitude()), Double.valueOf(places.get(i)
						.getLongitude()));

				if (i == 1) {// 起点到点一的步行路经
					RoutePlanSearch rps = RoutePlanSearch.newInstance();
					rps.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
						@Override
						public void onGetWalkingRouteResult(WalkingRouteResult result) {
							if (result.error == SearchResult.ERRORNO.NO_ERROR) {
								route = result.getRouteLines().get(0);
								MyWalkingRouteOverlay1 overlay = new MyWalkingRouteOverlay1(mBaiduMap);
								mBaiduMap.setOnMarkerClickListener(overlay);
								routeOverlay = overlay;
								overlay.setData(result.getRouteLines().get(0));
								overlay.addToMap();
								overlay.zoomToSpan();
							}
						}

						@Override
						public void onGetTransitRouteResult(TransitRouteResult arg0) {
						}

						@Override
						public void onGetDrivingRouteResult(DrivingRouteResult arg0) {
						}

						@Override
						public void onGetBikingRouteResult(BikingRouteResult arg0) {
						}
					});
					PlanNode stNode = PlanNode.withLocation(front);
					PlanNode enNode = PlanNode.withLocation(behind);
					rps.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
				} else if (i == size - 1)// 点n到终点的步行路经
				{
					RoutePlanSearch rps = RoutePlanSearch.newInstance();
					rps.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
						@Override
						public void onGetWalkingRouteResult(WalkingRouteResult result) {
							if (result.error == SearchResult.ERRORNO.NO_ERROR) {
								route = result.getRouteLines().get(0);
								MyWalkingRouteOverlay2 overlay = new MyWalkingRouteOverlay2(mBaiduMap);
								mBaiduMap.setOnMarkerClickListener(overlay);
								routeOverlay = overlay;
								overlay.setData(result.getRouteLines().get(0));
								overlay.addToMap();
								overlay.zoomToSpan();
							}
						}

						@Override
						public void onGetTransitRouteResult(TransitRouteResult arg0) {
						}

						@Override
						public void onGetDrivingRouteResult(DrivingRouteResult arg0) {
						}

						@Override
						public void onGetBikingRouteResult(BikingRouteResult arg0) {
						}
					});
					PlanNode stNode = PlanNode.withLocation(front);
					PlanNode enNode = PlanNode.withLocation(behind);
					rps.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
				}
			}
		}
	}

	/**
	 * Driving overlay that uses translateDescriptor for both end markers, so route ends match the
	 * first and last station icons.
	 */
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return translateDescriptor;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return translateDescriptor;
		}
	}

	/**
	 * Walking overlay with translateDescriptor ends and an opaque red line; 0xffff0000 is ARGB
	 * with alpha ff and red ff.
	 */
	private class MyWalkingRouteOverlay1 extends WalkingRouteOverlay {

		public MyWalkingRouteOverlay1(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return translateDescriptor;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return translateDescriptor;
		}

		@Override
		public int getLineColor() {
			return 0xffff0000;
		}
	}

	/**
	 * Same markers and red line as MyWalkingRouteOverlay1; it is used for the walk into the final
	 * place.
	 */
	private class MyWalkingRouteOverlay2 extends WalkingRouteOverlay {

		public MyWalkingRouteOverlay2(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return translateDescriptor;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return translateDescriptor;
		}

		@Override
		public int getLineColor() {
			return 0xffff0000;
		}
	}

	/**
	 * Gets each fix from mLocClient and draws it as the user's position on the map's location
	 * layer.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Only latitude and longitude come from the fix; direction is always 100.
			MyLocationData locData = new MyLocationData.Builder().direction(100)
					.latitude(location.getLatitude()).longitude(location.getLongitude())
					.build();
			mBaiduMap.setMyLocationData(locData);

			// NORMAL mode keeps the camera where it is; the true flag shows direction, and
			// current_loc is used as the icon. The configuration is rebuilt and set again on every
			// fix.
			MyLocationConfiguration config = new MyLocationConfiguration(
					MyLocationConfiguration.LocationMode.NORMAL, true, currentLocDescriptor);
			mBaiduMap.setMyLocationConfigeration(config);
		}
	}

	@Override
	protected void onPause() {
		// MapView needs the activity's pause and resume forwarded to it to pause and resume its
		// own drawing.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// Setting this to null after destroying it is what makes mHandler and the location
		// listener ignore results that arrive after the activity is gone.
		mMapView = null;
		super.onDestroy();
	}
}
