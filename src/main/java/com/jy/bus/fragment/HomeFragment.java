/*
 * Drives the home tab: it tracks the device location, shows a looping ad carousel and routes three
 * buttons to other screens. onAttach keeps the activity as context, onCreate opens the preferences
 * and starts the location client, onCreateView inflates the layout, and onActivityCreated wires
 * the views and requests ads; each step uses what the one before it set. Ad replies come back
 * through a web callback that only packs them into a Message for mHandler, which parses the JSON
 * and feeds the adapter. The location listener keeps the latest fix for the map shortcuts and
 * updates the shared city fields in Constant.
 */
package com.jy.bus.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.poi.BaiduMapPoiSearch;
import com.baidu.mapapi.utils.poi.PoiParaOption;
import com.jy.bus.R;
import com.jy.bus.api.BusApis;
import com.jy.bus.apt.ImagePagerAdapter;
import com.jy.bus.autoview.AutoScrollViewPager;
import com.jy.bus.autoview.CirclePageIndicator;
import com.jy.bus.autoview.PagerOnClickListener;
import com.jy.bus.bean.Advertise;
import com.jy.bus.bean.ResponseData;
import com.jy.bus.config.Constant;
import com.jy.bus.ui.AdvertEmptyUrlActivity;
import com.jy.bus.ui.InteractionActivity;
import com.jy.bus.ui.LoginActivity;
import com.jy.bus.ui.MainActivity;
import com.jy.bus.ui.WebViewPublicActivity;
import com.jy.bus.utils.CommonUtils;
import com.jy.bus.utils.LogUtils;
import com.jy.bus.utils.ToastUtils;
import com.jy.bus.webservice.WebServiceUtil;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener {
    private Context context;
    private SharedPreferences preferences;

    private View mContainer;
    private TextView mAdTitleTextView;
    private AutoScrollViewPager mAutoScrollViewPager;
    private CirclePageIndicator mCirclePageIndicator;
    private ImagePagerAdapter mImagePagerAdapter;

    //定位SDK是设计成通过一个单例LocationClient提供定位服务的
    private LocationClient mLocClient;
    /**
     * Created with the fragment and registered with the client in initLocation; it is called for
     * each fix the client delivers.
     */
    private MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Latest non-null fix; stays null until the first callback, and startPoiNearbySearch treats
     * null as still locating.
     */
    private BDLocation mCurrentBDLocation;

    /**
     * Null until the first successful ad reply; the click and page-state listeners index into it
     * by the pager's current item.
     */
    ArrayList<Advertise> mImageLists;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreate, so the context is ready when onCreate reads preferences
        // and builds the location client.
        context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = context.getSharedPreferences(Constant.USER_PREFERENCES,
                Context.MODE_PRIVATE);

        initLocation();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored so the last good location is kept.
            if (location == null) {
                return;
            }
            mCurrentBDLocation = location;
            Log.i("", "k_test jjj === mCurrentBDLocation === "
                    + mCurrentBDLocation);

            String citys = location.getCity();
            if (citys != null && !citys.equals("")) {
                // Names of one character are skipped, names longer than two lose their last
                // character, and two-character names are kept. For example a three-character name
                // such as 简阳市 becomes 简阳, which equals the default LocationCity, so no lookup
                // starts.
                if (citys.length() > 1) {
                    String city = null;
                    if(citys.length() > 2) {
                        city = citys.substring(0, citys.length() - 1);
                    }else{
                        city = citys;
                    }
                    Log.i("", "k_test jjj === city === " + city);
                    if (city != null) {
                        // Only a changed city triggers a code lookup, so repeated fixes in the
                        // same city cost no network call.
                        if (!Constant.LocationCity.equals(city)) {
                            Constant.LocationCity = city;

                            // The code lookup runs on a fresh thread and writes its result
                            // straight into the shared static field; nothing here waits for it or
                            // refreshes the UI.
                            new Thread() {
                                public void run() {
                                    Log.i(
                                            "",
                                            "k_test jjj === LocationCityCode  start === ");
                                    Constant.LocationCityCode = WebServiceUtil
                                            .getCityCode(Constant.LocationCity);
                                    Log.i("",
                                            "k_test jjj === LocationCityCode  === "
                                                    + Constant.LocationCityCode);
                                }
                            }.start();
                        }
                    }
                }
            }
        }

    }

    /**
     * 初始化位置信息的获取
     */
    void initLocation() {
        //定位初始化
        mLocClient = new LocationClient(context);
        mLocClient.registerLocationListener(myListener);
        // Requests GPS, bd09ll coordinates and an address every SCANSPAN ms; the address is what
        // gives the listener a city and startPoiNearbySearch an address string.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll");     //设置坐标类型
        option.setScanSpan(Constant.SCANSPAN);
        option.setIsNeedAddress(true);
        //设置定位模式为高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocClient.setLocOption(option);
        // Started once here; onResume starts it again and onPause stops it.
        mLocClient.start();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mContainer is already inflated when initView looks up its
        // children.
        initView();

        // Ads are requested each time the activity is created, so a recreated fragment fetches
        // them again.
        getAdvertise();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container itself.
        mContainer = inflater.inflate(R.layout.fragment_home_layout4, container, false);
        return mContainer;
    }

    private void initView() {
        mContainer.findViewById(R.id.bus_coming).setOnClickListener(this);
        mContainer.findViewById(R.id.main_bus_suggestion_button).setOnClickListener(this);
        mContainer.findViewById(R.id.ssgg).setOnClickListener(this);

        mAutoScrollViewPager = (AutoScrollViewPager) mContainer.findViewById(R.id.main_bus_autoviewpager);
        mCirclePageIndicator = (CirclePageIndicator) mContainer.findViewById(R.id.main_auto_viewpager_indicator);
        mAdTitleTextView = (TextView) mContainer.findViewById(R.id.main_title_textview);

        mImagePagerAdapter = new ImagePagerAdapter(context);
        mAutoScrollViewPager.setAdapter(mImagePagerAdapter);
        mCirclePageIndicator.setViewPager(mAutoScrollViewPager);
        // The same interval is used between pages and when starting the auto scroll.
        mAutoScrollViewPager.setInterval(Constant.AUTO_SCROLLSCANAPAN);
        mAutoScrollViewPager.startAutoScroll(Constant.AUTO_SCROLLSCANAPAN);

        mImagePagerAdapter.setPagerOnClickListener(new PagerOnClickListener() {
            @Override
            public void onClick(int pageIndex, Advertise item) {

                // The page index comes from the pager rather than the callback's pageIndex, and is
                // used as a direct index into mImageLists.
                int position = mAutoScrollViewPager.getCurrentItem();
                if (mImageLists != null) {
                    Advertise advertise = mImageLists.get(position);
                    if (advertise != null && !TextUtils.isEmpty(advertise.getLinkurl())) {
                        String url = advertise.getLinkurl();
                        if (!url.contains("http://") && !url.contains("https://")) {
                            url = "http://" + url;
                        }
                        // Opened with the generic view action, so the system picks whichever app
                        // handles the address.
                        Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(viewIntent);
                    } else {
                        // Without a link, the ad's title and content are shown in a local screen
                        // instead.
                        Intent viewIntent = new Intent(context, AdvertEmptyUrlActivity.class);
                        viewIntent.putExtra("title", advertise.getTitle());
                        viewIntent.putExtra("text", advertise.getContent());
                        startActivity(viewIntent);
                    }
                }
            }
        });
        mCirclePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // isLast tracks whether the pager reached idle without settling. Dragging sets it
                // true; settling after a page turn clears it, and the idle that follows only
                // resets it to true. Idle reached while it is still true means a drag ended
                // without a turn, so the pager wraps: from page 0 to the last ad, and from any
                // other page to page 0.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {//滑动后自然沉降
                    isLast = false;
                } else if (state == ViewPager.SCROLL_STATE_IDLE && isLast) {//空闲且未发生翻页，首尾循环
                    LogUtils.e("", " msg ====  ");
                    int currentPage = mAutoScrollViewPager.getCurrentItem();
                    if (currentPage == 0)
                        mAutoScrollViewPager
                                .setCurrentItem(mImageLists.size() - 1);
                    else
                        mAutoScrollViewPager
                                .setCurrentItem(0);
                } else
                    isLast = true;
            }

            @Override
            public void onPageSelected(int position) {

            }


        });
    }

    /**
     * 获取广告信息
     */
    void getAdvertise() {
        // The callback only packs the result into a Message and posts it, so parsing and adapter
        // updates run on the handler's thread.
        BusApis.GetAdvertise(0, new WebServiceUtil.OnWebCallBack() {
            @Override
            public void onResponse(boolean isSuc, String jsonString) {
                Message msg = new Message();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putBoolean("state", isSuc);
                bundle.putString("json", jsonString);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that builds
     * the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The json string is read before the switch because it serves both as the reply body
            // and, on failure, as the message shown to the user.
            String json = msg.getData().getString("json");
            LogUtils.i("", "msg ==  " + json);
            switch (msg.what) {
                case 1: {
                    boolean isSuc = msg.getData().getBoolean("state");
                    if (isSuc) {
                        // Parses into the generic wrapper with a TypeReference so the element type
                        // Advertise survives type erasure.
                        ResponseData<ArrayList<Advertise>> responseData = JSON.parseObject(json, new TypeReference<ResponseData<ArrayList<Advertise>>>() {
                        });
                        // Only a reply whose state equals HTTP_OK replaces the list and the
                        // adapter data; a null parse or any other state keeps the current ads.
                        if (responseData != null && responseData.getState() == Constant.HTTP_OK) {
                            mImageLists = responseData.getData();
                            mImagePagerAdapter.setDatas(mImageLists);
                        }
                    } else {
                        ToastUtils.show(context, json);
                    }
                }
                break;
            }
        }
    };

    /**
     * Starts true so an idle reached before any settling is treated as an edge drag; see
     * onPageScrollStateChanged.
     */
    boolean isLast = true;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.bus_coming:
                // Each button first reports a visit count with its own code before navigating.
                BusApis.CountVisitor(1);
                intent.setClass(context, MainActivity.class);
                // MainActivity receives index 1; the suggestion button passes 4 through
                // isLoginIntent.
                intent.putExtra("index", 1);
                startActivity(intent);
                break;
            case R.id.main_bus_suggestion_button:
                BusApis.CountVisitor(6);
                isLoginIntent(InteractionActivity.class, 4);
                break;
            case R.id.ssgg:
                BusApis.CountVisitor(5);
                Intent noticeIntent = new Intent(context, WebViewPublicActivity.class);
                noticeIntent.putExtra("title", "实时公告");
                noticeIntent.putExtra("url", Constant.URL_NOTICE);
                startActivity(noticeIntent);
                break;
        }
    }

    void isLoginIntent(Class<?> ca, int index) {
        // The login flag defaults to false, so a missing key sends the user to LoginActivity, and
        // in that case the index extra is dropped.
        if (preferences.getBoolean(Constant.PREF_IS_LOGIN, false)) {
            Intent intent = new Intent(context, ca);
            intent.putExtra("index", index);
            startActivity(intent);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 启动百度地图，标注当前位置
     */
    public void startPoiNearbySearch() {
        // Checks run in order and stop at the first failure: network, map app installed, a fix,
        // then a non-empty address. Each failure shows a toast or the install dialog and returns.
        if (!CommonUtils.isNetWorkConnected(context)) {
            ToastUtils.show(context, "请检查网络...");
            return;
        }
        if (!isAvilible(context, "com.baidu.BaiduMap")) {
            showDialog();
            return;
        }
        if (mCurrentBDLocation == null) {
            ToastUtils.show(context, "正在定位...");
            return;
        }

        String currentAddr = mCurrentBDLocation.getAddrStr();
        if (TextUtils.isEmpty(currentAddr)) {
            ToastUtils.show(context, "正在定位...");
            return;
        }

        Intent intent;
        try {
            // Builds an intent URI that marks the fix's latitude and longitude in the map app,
            // using the current address as both title and content.
            intent = Intent
                    .getIntent("intent://map/marker?"
                            + "location="
                            + mCurrentBDLocation.getLatitude()
                            + ","
                            + mCurrentBDLocation.getLongitude()
                            + "&title="
                            + currentAddr
                            + "&content="
                            + currentAddr
                            +
                            "&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            startActivity(intent);
        } catch (URISyntaxException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 启动百度地图检索详情
     */
    public void startPoiDetails() {
        PoiParaOption para = new PoiParaOption()
                .uid("65e1ee886c885190f60e77ff");
        try {
            BaiduMapPoiSearch.openBaiduMapPoiDetialsPage(para, context);
        } catch (Exception e) {
            e.printStackTrace();
            showDialog();
        }
    }

    /**
     * 如果未安装百度地图app或app版本过低，点击将选择安装
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirming hands off to the map SDK's helper for getting the latest map
                        // app.
                        OpenClientUtil.getLatestBaiduMapApp(context);
                    }
                });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * 判断是否安装目标应用
     *
     * @param context 用于获取PackageManager的上下文
     * @param packageName 目标应用安装后的包名
     * @return 是否已安装目标应用
     */
    private boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Flag 0 asks for basic package info only, which is enough for package names.
        List<PackageInfo> packageInfos = packageManager
                .getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> packageNames = new ArrayList<String>();// 用于存储所有已安装程序的包名

        // 从packageInfos中将包名逐一取出，压入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        // 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        mLocClient.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping halts the periodic location requests until the next resume.
        mLocClient.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
