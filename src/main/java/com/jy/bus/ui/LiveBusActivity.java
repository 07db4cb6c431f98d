/*
 * Shows live status for one bus route passed in the launch intent: its stations as a
 * pull-to-refresh list and, on a second panel, as Baidu map markers with the buses on it. Each web
 * request posts its success flag and JSON text to mHandler under a message code, and handleMessage
 * parses them by code on the handler's thread. The station list arriving starts a location fix;
 * the fix asks for the nearest station, which becomes mSelectLineDetails, gets its bus distances
 * fetched and starts the timer. Timer ticks, pull-to-refresh and station taps re-request distances
 * for mSelectLineDetails. mLineDetails, mSelectLineDetails and mLineInfo are shared by all of
 * these paths.
 */
package com.jy.bus.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.jy.bus.R;
import com.jy.bus.api.BusApis;
import com.jy.bus.apt.LiveLineAdapter;
import com.jy.bus.bean.LineDetails;
import com.jy.bus.bean.LineDetailsInfo;
import com.jy.bus.bean.LineInfo;
import com.jy.bus.bean.RealStations;
import com.jy.bus.bean.ResponseData;
import com.jy.bus.config.Constant;
import com.jy.bus.iface.AdapterOnClickListener;
import com.jy.bus.utils.CommonUtils;
import com.jy.bus.utils.LogUtils;
import com.jy.bus.utils.TimerTaskUtils;
import com.jy.bus.utils.ToastUtils;
import com.jy.bus.views.XListView;
import com.jy.bus.webservice.WebServiceUtil;

import java.util.ArrayList;

public class LiveBusActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stations of the current direction, replaced on each STATION_LIST answer; flags and distances
     * are changed on these objects in place and the list is handed back to the adapter with
     * setDatas.
     */
    private ArrayList<LineDetails> mLineDetails;

    private TextView mStartPoint;
    private TextView mEndPoint;
    private TextView mStartTime;
    private TextView mEndTime;

    private XListView mListView;

    private Context context;

    private LiveLineAdapter mLiveLineAdapter;

    private LineInfo mLineInfo;

    private LocationClient mLocClient;
    /**
     * One listener is registered on every LocationClient that initLocation builds.
     */
    private MyLocationListenner myListener = new MyLocationListenner();

    /**
     * Station whose bus distances are shown; null until a location match or a tap, and reset to
     * null by lineRevert; timer ticks and pull-to-refresh do nothing while it is null.
     */
    private LineDetails mSelectLineDetails;

    /**
     * Message codes: each web callback posts one of these as msg.what and handleMessage switches
     * on it.
     */
    private final int STATION_LIST =1;

    private final int LOCATION_STATION =2;

    private final int STATION_DISTANCE =3;

    private final int STATION_MAP =4;

    /**
     * Posted by the timer listener through sendEmptyMessage, so its bundle carries no "state" or
     * "json".
     */
    private final int TIMER_MESSAGE =5;
    private MapView mMapView;

    private BaiduMap mBaiduMap;

    /**
     * Marker icon for middle stations; the first and last stations get their own icons in
     * drawLineStationPoints.
     */
    private BitmapDescriptor mStationDescriptor;

    /**
     * Marker icon for each bus position.
     */
    private BitmapDescriptor mRealDescriptor;

    /**
     * Created in initView only when the intent carried a line.
     */
    private TimerTaskUtils mTimerTaskUtils;

    /**
     * Its tag is a Boolean: true while the list panel is visible, false while the map panel is.
     */
    private TextView mTransferButton;

    private View mListViewLayout;

    private View mMapLayout;

    /**
     * Handler created with the activity, so every web answer is parsed and applied on the thread
     * that created the activity.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // an answer after onDestroy neither draws nor locates
            if (mMapView == null) {
                return;
            }

            // For TIMER_MESSAGE the bundle is empty, so json is null here and is not used.
            String json = msg.getData().getString("json");

            LogUtils.i("", "msg ==  " + json);
            switch (msg.what) {

                case STATION_LIST:
                        // "state" is the web call's success flag; on failure the json text is
                        // shown as the toast.
                        if (msg.getData().getBoolean("state")) {

                            // The TypeReference keeps the generic type so getData returns
                            // LineDetailsInfo; a null parse result ends the case without a
                            // message.
                            ResponseData<LineDetailsInfo> responseData = JSON.parseObject(json, new TypeReference<ResponseData<LineDetailsInfo>>() {
                            });
                            if (responseData == null) {
                                break;
                            }

                            if (responseData.getState() == Constant.HTTP_OK) {

                                LineDetailsInfo info = responseData.getData();
                                if (info != null) {
                                    // The new list replaces the old one, so any earlier
                                    // current-station flag or distance is dropped.
                                    mLineDetails = info.getStations();
                                    mLiveLineAdapter.setDatas(mLineDetails);
                                    mStartPoint.setText(info.getStartstation());
                                    mEndPoint.setText(info.getEndstation());
                                    mStartTime.setText(info.getStarttime());
                                    mEndTime.setText(info.getEndtime());

                                    // Location starts only now because the LOCATION_STATION answer
                                    // indexes into mLineDetails.
                                    initLocation();
                                }

                            } else {
                                ToastUtils.show(context, responseData.getMsg());
                            }
                        } else {
                            ToastUtils.show(context, json);
                        }

                    break;

                case LOCATION_STATION:
                        if (msg.getData().getBoolean("state")) {

                            ResponseData<ArrayList<LineDetails>> responseData = JSON.parseObject(json, new TypeReference<ResponseData<ArrayList<LineDetails>>>() {
                            });
                            if (responseData == null) {
                                break;
                            }

                            if (responseData.getState() == Constant.HTTP_OK) {
                                ArrayList<LineDetails> currentStation = responseData.getData();

                                if (currentStation != null && currentStation.size() > 0) {
                                    // stationnum is a 1-based position on the route and must parse
                                    // as an int: with 12 stations and stationnum "5", index 4 is
                                    // flagged and the list scrolls to it; an order larger than the
                                    // list is ignored.
                                    int order = Integer.parseInt(currentStation.get(0).getStationnum());

                                    if (mLineDetails.size() >= order) {
                                        LineDetails lineDetails = mLineDetails.get(order - 1);
                                        lineDetails.setCurrentLocation(true);
                                        mLiveLineAdapter.setDatas(mLineDetails);

                                        mListView.setSelection(order - 1);

                                        mSelectLineDetails = lineDetails;

                                        // Distances are fetched once at once, then the timer is
                                        // started so later ticks refresh them.
                                        getBusDistance(mLineInfo.getLinename(), mSelectLineDetails.getStationno(), mLineInfo.getLinetype());

                                        mTimerTaskUtils.startTimer();

                                        moveToCenter();

                                    }
                                }

                            } else {
                                ToastUtils.show(context, responseData.getMsg());
                            }

                        }
                    break;
                case STATION_DISTANCE:

                    // Stopped first so the pull-to-refresh spinner ends on every outcome,
                    // including a failed request.
                    mListView.stopRefresh();

                    if (msg.getData().getBoolean("state")) {

                        ResponseData<ArrayList<LineDetails>> responseData = JSON.parseObject(json, new TypeReference<ResponseData<ArrayList<LineDetails>>>() {
                        });

                        if (responseData != null) {
                            if (responseData.getState() == Constant.HTTP_OK) {
                                ArrayList<LineDetails> stationDist = responseData.getData();

                                if (stationDist != null && stationDist.size() > 0) {

                                    // Distance is the selected station's number minus the number
                                    // of the station a bus is at: selected "8" and a bus at
                                    // station "5" gives "3"; a bus past the selected station gives
                                    // a negative value.
                                    int currentNum = Integer.parseInt(mSelectLineDetails.getStationnum());
                                    // Every distance is cleared first so stations with no bus show
                                    // nothing.
                                    for (LineDetails mld : mLineDetails) {
                                        mld.setDist("");
                                    }

                                    for (LineDetails ld : stationDist) {
                                        for (LineDetails mld : mLineDetails) {
                                            // Buses are matched to stations by stationno, while
                                            // the distance uses stationnum.
                                            if (ld.getStationno().equals(mld.getStationno())) {
                                                int ldNum = Integer.parseInt(mld.getStationnum());
                                                int dist = currentNum - ldNum;
                                                mld.setDist(dist + "");

                                            }
                                        }
                                    }

                                } else {
                                    // No buses reported: all distances are cleared.
                                    for (LineDetails mld : mLineDetails) {
                                        mld.setDist("");
                                    }
                                }

                                mLiveLineAdapter.setDatas(mLineDetails);


                            } else {

                                // A non-OK state also clears all distances before showing the
                                // server message.
                                for (LineDetails mld : mLineDetails) {
                                    mld.setDist("");
                                }

                                mLiveLineAdapter.setDatas(mLineDetails);

                                ToastUtils.show(context, responseData.getMsg());
                            }

                        }
                    }

                    break;
                case STATION_MAP:
                        if (msg.getData().getBoolean("state")) {

                            ResponseData<RealStations> responseData = JSON.parseObject(json, new TypeReference<ResponseData<RealStations>>() {
                            });

                            if (responseData != null) {
                                if (responseData.getState() == Constant.HTTP_OK) {

                                    // Stations are drawn first because drawLineStationPoints
                                    // clears the map; drawing buses first would erase them.
                                    drawLineStationPoints(responseData.getData().getStationlist());
                                    drawRealPoints(responseData.getData().getBuslist());

                                }
                            }

                        }


                    break;
                case TIMER_MESSAGE:

                        // Ticks are ignored until a station is selected and a line is known.
                        if (mSelectLineDetails != null && mLineInfo != null) {
                            getBusDistance(mLineInfo.getLinename(), mSelectLineDetails.getStationno(), mLineInfo.getLinetype());

                            // Toast shown on each tick that sends a refresh.
                            ToastUtils.show(context,"正在更新车辆到站信息");
                        }
                    break;
                default:

                    break;
            }
        }
    };

    /**
     * Clears the map, keeps only points with both coordinates non-empty, converts each one, and
     * puts the start icon on the first kept point, the end icon on the last and mStationDescriptor
     * on the rest. A single kept point gets the start icon. A polyline joins all kept points in
     * list order. A null list leaves the map unchanged.
     */
    void drawLineStationPoints(ArrayList<RealStations.RealPoints> stationPoints){

      if(stationPoints !=null){
          if (mBaiduMap != null) {
              mBaiduMap.clear();
          }

          ArrayList<RealStations.RealPoints> noEmpty =new ArrayList<>();
          int size =stationPoints.size();
          for(int i=0;i<size;i++){
              if(!TextUtils.isEmpty(stationPoints.get(i).getLatitude())&&!TextUtils.isEmpty(stationPoints.get(i).getLongitude())) {
                  noEmpty.add(stationPoints.get(i));
              }
          }

          BitmapDescriptor descriptor;
          ArrayList<LatLng> latLngPolygon =new ArrayList<>();
          int nosize =noEmpty.size();
          for(int i=0;i<nosize;i++){
              // Coordinate text must parse as doubles; the same conversion is used for bus markers
              // and moveToCenter.
              LatLng ll =CommonUtils.sourceConvert2BaiduLatlon(Double.valueOf(noEmpty.get(i).getLatitude()),Double.valueOf(noEmpty.get(i).getLongitude()));

              latLngPolygon.add(ll);
              if(i==0){
                  descriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_start);

              }else if(i==nosize-1){
                  descriptor= BitmapDescriptorFactory.fromResource(R.drawable.ic_map_end);

              }else{
                  descriptor =mStationDescriptor;
              }

              OverlayOptions option = new MarkerOptions()
                      .anchor(0.5f, 0.5f)
                      .position(ll)
                      .icon(descriptor);

              if (mBaiduMap != null) {
                  mBaiduMap.addOverlay(option);
              }
          }

          // Color is ARGB: partly transparent red, 8 pixels wide.
          OverlayOptions ooPolyline = new PolylineOptions().width(8).color(0xAAFF0000).points(latLngPolygon);
          if (mBaiduMap != null) {
              mBaiduMap.addOverlay(ooPolyline);
          }
      }
    }

    /**
     * Adds a bus marker for each point with both coordinates non-empty; it does not clear the map,
     * so the station drawing must come first.
     */
    void drawRealPoints(ArrayList<RealStations.RealPoints> realPoints){
        if(realPoints !=null){

            ArrayList<RealStations.RealPoints> noEmpty =new ArrayList<>();
            for(RealStations.RealPoints rp :realPoints){
                if(!TextUtils.isEmpty(rp.getLatitude())&&!TextUtils.isEmpty(rp.getLongitude())) {
                    noEmpty.add(rp);
                }
            }

            int nosize =noEmpty.size();
            for(int i=0;i<nosize;i++){
                LatLng ll =CommonUtils.sourceConvert2BaiduLatlon(Double.valueOf(noEmpty.get(i).getLatitude()),Double.valueOf(noEmpty.get(i).getLongitude()));



                OverlayOptions option = new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .position(ll)
                        .icon(mRealDescriptor);

               if (mBaiduMap != null) {
                   mBaiduMap.addOverlay(option);
               }

            }

        }
    }

    /**
     * Animates the map to the selected station at zoom 16, or to the Constant fallback point when
     * none is selected.
     */
    void moveToCenter() {

        LatLng centerLatLng ;
        if (mSelectLineDetails !=null) {

            // Station latitude and longitude must parse as doubles. They are converted as the markers are.
            centerLatLng =CommonUtils.sourceConvert2BaiduLatlon(Double.valueOf(mSelectLineDetails.getLatitude()), Double.valueOf(mSelectLineDetails.getLongitude()));

        }else{
            // The fallback point is used as a LatLng directly, without the conversion applied to
            // station points.
            centerLatLng = new LatLng(Double.valueOf(Constant.JY_LAT), Double.valueOf(Constant.JY_LON));
        }

        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLngZoom(centerLatLng, 16);
        mBaiduMap.animateMapStatus(u);

    }

    /**
     * Any earlier client is stopped before a new one is made, so only one client reports to
     * myListener.
     */
    void initLocation() {
        // 定位初始化
        if (mLocClient != null) {
            mLocClient.stop();
        }
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(Constant.SCANSPAN);//5秒定位一次
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * Turns the first non-null fix into a nearest-station request.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }

            // Stopped after one fix, so each initLocation call leads to one nearest-station lookup
            // despite the scan interval.
            mLocClient.stop();
            LatLng ll =CommonUtils.baiDuLalnConvert2Baidu(location.getLatitude(), location.getLongitude());

            // Coordinates are sent as decimal strings.
            getRecentlyStation(ll.latitude+"",ll.longitude+"");

        }
    }

    /**
     * context is set before initView because initListLayout passes it to the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_bus_layout);
        this.context = this;

        initView();
    }

    private void initView() {
        // May be null; then no request is sent and no timer is created.
        mLineInfo = (LineInfo) getIntent().getSerializableExtra("line");

        TextView titleTextView = (TextView) findViewById(R.id.title_bar_textview);
        mStartPoint = (TextView) findViewById(R.id.bus_line_start_point);
        mEndPoint = (TextView) findViewById(R.id.bus_line_end_point);
        mStartTime = (TextView) findViewById(R.id.bus_line_start_time);
        mEndTime = (TextView) findViewById(R.id.bus_line_end_time);


        if (mLineInfo != null) {

            // The title gets the 路 suffix only when the name lacks it.
            if (mLineInfo.getLinename().contains("路")) {
                titleTextView.setText(mLineInfo.getLinename());
            } else {
                titleTextView.setText(mLineInfo.getLinename() + "路");
            }

            mStartPoint.setText(mLineInfo.getStartstation());
            mEndPoint.setText(mLineInfo.getEndstation());

            mStartTime.setText(mLineInfo.getStarttime());
            mEndTime.setText(mLineInfo.getEndtime());
        }

        findViewById(R.id.title_bar_leftview).setOnClickListener(this);
        findViewById(R.id.bus_line_exchange).setOnClickListener(this);
        mTransferButton = (TextView) findViewById(R.id.title_bar_rightview);
        mTransferButton.setOnClickListener(this);
        // Starts as true to match the list panel being the one shown.
        mTransferButton.setTag(true);
        mTransferButton.setText("线路");

        initListLayout();

        initMapLayout();

        if (mLineInfo != null) {
            String lineType = mLineInfo.getLinetype();
            // Type "3" is sent as "1" to the line-detail and map requests.
            if("3".equals(lineType)){
                lineType ="1";
            }

            getLineBusLiveData(lineType);

            getBusAndStaion(lineType);

            // The listener only posts TIMER_MESSAGE, so the refresh itself runs in handleMessage.
            mTimerTaskUtils =new TimerTaskUtils(1000);
            mTimerTaskUtils.setRun(true);
            mTimerTaskUtils.timerReset(TimerTaskUtils.CURRENT_ITEM_ONE);
            mTimerTaskUtils.setmTimerLisener(new TimerTaskUtils.TimerLisener() {
                @Override
                public void update(int index) {
                    mHandler.sendEmptyMessage(TIMER_MESSAGE);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Needs the timer that initView creates only when a line was passed.
        mTimerTaskUtils.timerReset(TimerTaskUtils.CURRENT_ITEM_ONE);
        // The MapView must be told of the activity's resume.
        mMapView.onResume();
    }

    private void initListLayout() {
        mListViewLayout = findViewById(R.id.live_line_list_container);

        mListView = (XListView) findViewById(R.id.bus_line_step_list);
        mListView.setPullLoadEnable(false);
        mLiveLineAdapter = new LiveLineAdapter(context);
        // Tapping a station inside a row selects it, flags only that station as current, refreshes
        // its distances and recenters the map.
        mLiveLineAdapter.setmAdapterOnClickListener(new AdapterOnClickListener() {
            @Override
            public void OnClick(LineDetails details) {
                mSelectLineDetails=details;

                int size =mLineDetails.size();
                for(int i=0;i<size;i++){
                    if(details.getStationno().equals(mLineDetails.get(i).getStationno())){
                        mLineDetails.get(i).setCurrentLocation(true);
                    }else{
                        mLineDetails.get(i).setCurrentLocation(false);
                    }
                }

                mLiveLineAdapter.setDatas(mLineDetails);

                getBusDistance(mLineInfo.getLinename(), mSelectLineDetails.getStationno(), mLineInfo.getLinetype());

                moveToCenter();

            }

            @Override
            public void OnClick(LineInfo lineInfo) {

            }
        });
        mListView.setAdapter(mLiveLineAdapter);

        // Pull-to-refresh re-requests distances; with no selection the spinner is stopped at once,
        // since no STATION_DISTANCE answer would come to stop it.
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                if (mSelectLineDetails != null && mLineInfo != null) {
                    getBusDistance(mLineInfo.getLinename(), mSelectLineDetails.getStationno(), mLineInfo.getLinetype());

                } else {
                    mListView.stopRefresh();
                }
            }

            @Override
            public void onLoadMore() {

            }
        });

        // A row click selects the station like the adapter click but does not move the map.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LineDetails details = (LineDetails) parent.getAdapter().getItem(position);

                mSelectLineDetails = details;

                int size =mLineDetails.size();
                for(int i=0;i<size;i++){
                    if(details.getStationno().equals(mLineDetails.get(i).getStationno())){
                        mLineDetails.get(i).setCurrentLocation(true);
                    }else{
                        mLineDetails.get(i).setCurrentLocation(false);
                    }
                }

                mLiveLineAdapter.setDatas(mLineDetails);

                getBusDistance(mLineInfo.getLinename(), mSelectLineDetails.getStationno(), mLineInfo.getLinetype());

            }
        });

    }

    private void initMapLayout() {
        mMapLayout = findViewById(R.id.live_line_map_container);
        mMapView = (MapView) findViewById(R.id.bus_line_live_map);
        mBaiduMap = mMapView.getMap();

        // Both icons are built once and reused for every marker.
        mStationDescriptor =BitmapDescriptorFactory.fromResource(R.drawable.bg_greentrip_listview_item_num);
        mRealDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_running_car);

        // Nothing is selected yet, so this centers on the fallback point.
        moveToCenter();
    }




    /**
     * Requests the station list; the 路 character is stripped from the line name before it is sent,
     * replacing every occurrence.
     */
    private void getLineBusLiveData(String lineType) {


        String linename =mLineInfo.getLinename();
        if(linename.contains("路")){
            linename = linename.replace("路","");
        }

        BusApis.getLineDetail(linename, lineType, new WebServiceUtil.OnWebCallBack() {
            @Override
            public void onResponse(boolean isSuc, String jsonString) {
                Message msg = new Message();
                msg.what = STATION_LIST;
                Bundle b = new Bundle();
                b.putBoolean("state", isSuc);
                b.putString("json", jsonString);
                msg.setData(b);
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Requests station and bus positions for the map; the line name is stripped of 路 as in
     * getLineBusLiveData.
     */
    void getBusAndStaion(String lineType){
        String linename =mLineInfo.getLinename();
        if(linename.contains("路")){
            linename = linename.replace("路","");
        }

        BusApis.GetBusAndStaion(linename, lineType, new WebServiceUtil.OnWebCallBack() {
            @Override
            public void onResponse(boolean isSuc, String jsonString) {
                Message msg = new Message();
                msg.what = STATION_MAP;
                Bundle b = new Bundle();
                b.putBoolean("state", isSuc);
                b.putString("json", jsonString);
                msg.setData(b);
                mHandler.sendMessage(msg);
            }
        });

    }

    /**
     * Asks for the station of this line nearest the given coordinates, sending type "3" as "1".
     */
    private void getRecentlyStation(String la, String lo) {

        if (mLineInfo != null) {
            String lineType = mLineInfo.getLinetype();
            if("3".equals(lineType)){
                lineType ="1";
            }
            BusApis.getRecentlyStation(la, lo, mLineInfo.getLinename(),lineType, new WebServiceUtil.OnWebCallBack() {
                @Override
                public void onResponse(boolean isSuc, String jsonString) {
                    Message msg = new Message();
                    msg.what = LOCATION_STATION;
                    Bundle b = new Bundle();
                    b.putBoolean("state", isSuc);
                    b.putString("json", jsonString);
                    msg.setData(b);
                    mHandler.sendMessage(msg);

                    LogUtils.i("", "msg =jsonString=  " + jsonString);
                }
            });
        }

    }

    /**
     * The direction parameter is filled with the line type by every caller.
     */
    private void getBusDistance(String lineNum, String stationNo, String direction) {


        BusApis.getRoundBusList(lineNum, stationNo, direction, new WebServiceUtil.OnWebCallBack() {
            @Override
            public void onResponse(boolean isSuc, String jsonString) {
                Message msg = new Message();
                msg.what = STATION_DISTANCE;
                Bundle b = new Bundle();
                b.putBoolean("state", isSuc);
                b.putString("json", jsonString);
                msg.setData(b);
                mHandler.sendMessage(msg);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bus_line_exchange:
                lineRevert();
                break;
            case R.id.title_bar_leftview:
                finish();
                break;
            case R.id.title_bar_rightview:
                // The cast relies on initView having set a Boolean tag.
                boolean status = (Boolean) mTransferButton.getTag();
                if(status) {
                    mTransferButton.setTag(false);
                    mListViewLayout.setVisibility(View.GONE);
                    mMapLayout.setVisibility(View.VISIBLE);
                }else{
                    mTransferButton.setTag(true);
                    mListViewLayout.setVisibility(View.VISIBLE);
                    mMapLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Type "3" only shows a toast; types "1" and "2" swap and the station list is reloaded, which
     * repeats the location lookup through STATION_LIST.
     */
    void lineRevert() {
        if (mLineInfo != null) {

            String lineType = mLineInfo.getLinetype();
            if("3".equals(lineType)){
                ToastUtils.show(context,"环线");
            }else {

                // the station chosen on the other way is not on this one
                mSelectLineDetails = null;
                if ("1".equals(lineType)) {
                    mLineInfo.setLinetype("2");
                } else if ("2".equals(lineType)) {
                    mLineInfo.setLinetype("1");
                }

                // Sends the new type without the "3" to "1" mapping, which cannot apply here.
                getLineBusLiveData(mLineInfo.getLinetype());
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops timer ticks while the activity is not in front; onResume resets it.
        mTimerTaskUtils.pauseTimer();
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        if (mLocClient != null) {
            mLocClient.stop();
        }
        // Location drawing on the map is switched off before the MapView is destroyed.
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        // Stops timer ticks so no TIMER_MESSAGE follows the destroy.
        mTimerTaskUtils.stopTimer();
        super.onDestroy();
    }
}
