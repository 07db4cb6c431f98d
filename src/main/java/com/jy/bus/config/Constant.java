/*
 * Collects the app's fixed values in one holder: the web-service endpoint and SOAP namespace, the
 * names of remote methods, page addresses built on HOST, shared-preference keys, broadcast action
 * strings, default location values and small integer codes. Nearly every field is a compile-time
 * constant. LocationCity and LocationCityCode are plain static fields that the home screen's
 * location listener overwrites at runtime, so readers see whatever value was last written.
 */
package com.jy.bus.config;

public class Constant {
	public static final String HOST = "http://www.busapp.example:1881/";
	/**
	 * The service endpoint is HOST with the service path appended; HOST already ends with a slash,
	 * so the path is added without one.
	 */
	public static final String URL = HOST+"ICWebService1/DataLayer.asmx";
	/**
	 * Milliseconds used by the home ad carousel, passed both to setInterval and to
	 * startAutoScroll.
	 */
	public static final int AUTO_SCROLLSCANAPAN = 5000;
	
	public static final String NAME_SPACE = "http://tempuri.org/";
	public static final String SOAPACTION = "http://tempuri.org/";
	public static final String LOCATION_ACTION = "com.jy.bus.service.location.action";
//webservice methods
	public static final String GetAdvertise = "GetAdvertise";// 加载广告信息
	public static final String CheckLogin = "CheckLogin";// 用户登录验证
	public static final String GetRoundStation = "GetRoundStation";// 获得环线上所有站
	public static final String GetBusSolution = "GetBusSolution";// 获取换乘方案
	public static final String GetDetailPlace = "GetDetailPlace";// 获取人行地下通道所有地址信息
	public static final String GetBusAndStaion = "GetBusAndStaion";// 获取所有公交和站点列表,可按站点排序
	public static final String GetLatestStation = "GetLatestStation";// 获取距离某点最近的站点
	public static final String GetRoundBusList = "GetRoundBusList";// 获得环线上车辆位置
	public static final String GetLinelistByStation = "GetLinelistByStation";// 根据站点名称，获取线路列表，可用于根据线路查询站点
	public static final String GetLineInfo = "GetLineInfo";// 根据线路名称，获取线路的详细信息
	public static final String GetLineDetail = "GetLineDetail";// 获取公交线路上的车位置信息
	public static final String GetRoundLines = "GetRoundLines";// 获得环线路数量，如果为2则有顺时针，逆时针之分。
	public static final String GetPlaces = "GetPlaces";// 获取景点信息
	public static final String GetCheckImage = "GetCheckImage";
	public static final String CheckUpdate = "CheckUpdate";//版本检测
	public static final String ChangePassword = "ChangePassword";//用户手机修改密码
	public static final String ResetPassword = "ResetPassword";//用户忘记密码，手机重置密码 

	public static final String GetInteractive = "GetInteractive";// 获取所有交互信息或反馈信息		
	public static final String AddInteractive = "AddInteractive";//用户反馈信息(用户手机)  
	public static final String AddUser = "AddUser";//用户手机注册  
	public static final String AddChartered = "AddChartered";//用户包车预约，手机提交  
	public static final String CountAdver = "CountAdver";//广告点击次数加一  
	public static final String CountVisitor = "CountVisitor";//用户点击次数加一
	public static final String GetHotAdvertise = "GetHotAdvertise";// 获取热门广告信息列表
	/**
	 * The home screen replaces its ad list only when the parsed reply's state equals this value;
	 * any other state leaves the old list in place.
	 */
	public static final int HTTP_OK = 101;// 返回值101为访问成功
	public static final String ICSerch= "ICSerch";//获取最新投放点和历史消费记录
	public final static String URL_RECHARGE_ADDR = HOST + "/app/icplace.aspx";
	/**
	 * Ends with an open query parameter, so callers append the user value directly to this string.
	 */
	public final static String URL_APPRAISE = HOST +"/App/pingjia.aspx?user=";
	public final static String URL_NOTICE = HOST+"/App/notice.aspx";
	public final static String URL_WEATHER = "http://m.weather.com.cn/mweather/";//天气接口
	public final static String URL_BUS_TIME = HOST + "/App/sendtime.aspx";
	//积分相关
	public final static String URL_JFDH = "http://points.example";//积分兑换
	public final static String URL_JFGZ = HOST+"app/rules.aspx";//积分规则
	public final static String QiangXy = "http://www.shop.example/taobao.html";
	public final static String Cheyh = HOST+"app/PublicAdver.aspx?id=51";//车友互助跳转地址
	public final static String GuanYwm = HOST+"app/PublicAdver.aspx?id=61";//关于我们跳转地址


	//**********SP******************//
	public final static String USER_PREFERENCES = "Jy_data";
	/**
	 * Keys into the preferences file named by USER_PREFERENCES.
	 */
	public final static String PREF_USERNAME = "pref_username";
	public final static String PREF_PASSWORD = "pref_password";
	public final static String PREF_WEATHER = "pref_weather";
	public final static String PREF_USERPHONE = "pref_userphone";
	public final static String PREF_USERTIME = "pref_usertime";
	/**
	 * Read with a default of false, so a missing key is treated as logged out.
	 */
	public final static String PREF_IS_LOGIN = "pref_is_login";
    //****************广播********************//
	public final static String LIVEBUS_CURRENT_LOCATION = "live.bus.current.location";
	public final static String JY_LAT = "30.390928";
	public final static String JY_LON = "104.560164";
	public final static String CITY = "资阳市";
	/**
	 * Not final: when a fix reports a different trimmed city name, the location listener replaces
	 * this value and then fetches a matching code on a background thread.
	 */
	public static String LocationCity = "简阳";
	/**
	 * Overwritten from that background thread with the result of WebServiceUtil.getCityCode, so it
	 * can lag behind LocationCity until the lookup returns.
	 */
	public static String LocationCityCode = "101271304";
	
	public static final int SCANSPAN = 5000;//设置发起定位请求的间隔时间为5000ms
	
	public static final int OPEN_CAREAM = 1;
	public static final int OPEN_AMBLUE = 2;
	public static final int CLIP_PICTURE = 3;
	
	
}
