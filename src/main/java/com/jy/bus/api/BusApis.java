/*
 * Builds one SOAP request for each remote operation of a single bus-information web service and
 * hands it off. Each static method creates a SoapObject for an operation and adds its arguments as
 * named properties. It then passes the request to the conn method of a new WebServiceUtil,
 * together with the shared endpoint, a SOAP action made of the namespace plus the operation name,
 * and the caller's callback. Nothing is shared between calls, since every method builds its own
 * request and WebServiceUtil, so calls need no particular order. Results reach callers only
 * through the callback, and the two counting methods pass null for it.
 */
package com.jy.bus.api;

import com.jy.bus.webservice.WebServiceUtil;

import org.ksoap2.serialization.SoapObject;

/**
 * Has no fields and only static methods, so callers never need an instance.
 */
public class BusApis {
	public static void CheckLogin(String userName, String password,
			WebServiceUtil.OnWebCallBack callback) {
		// The operation name here is paired with a SOAP action built from the same namespace and
		// name further down, so keep the two in step when renaming an operation.
		SoapObject request = new SoapObject("http://tempuri.org/",
				"CheckLogin");
		// Property keys are the names the service sees, not the Java parameter names, so they must
		// be spelled exactly as here.
		request.addProperty("userName", userName);
		request.addProperty("password", password);
		WebServiceUtil web = new WebServiceUtil();
		// conn receives the endpoint, the action and the callback, and this method returns nothing
		// of its own.
		web.conn(request, "http://www.bus-data.example:1881/ICWebService1/DataLayer.asmx",
				"http://tempuri.org/CheckLogin", callback);
	}

	/**
	 * 查询附近线路
	 * 
	 * @param la纬度
	 * @param lo经度
	 * @param callback回调
	 */
	public static void getNearLines(String la, String lo,
			WebServiceUtil.OnWebCallBack callback) {
		// The Java name says near lines, but the operation called is GetRoundLines, and la and lo
		// are sent as strings exactly as passed, with no parsing or range check here.
		SoapObject request = new SoapObject("http://tempuri.org/",
				"GetRoundLines");
		request.addProperty("la", la);
		request.addProperty("lo", lo);
		WebServiceUtil web = new WebServiceUtil();
		web.conn(request, "http://www.bus-data.example:1881/ICWebService1/DataLayer.asmx", "http://tempuri.org/GetRoundLines", callback);
	}

	/**
	 * 查询附近站点
	 * 
	 * @param la纬度
	 * @param lo经度
	 * @param callback回调
	 */
	public static void getNearStations(String la, String lo,
			WebServiceUtil.OnWebCallBack callback) {
		// Same coordinate keys as getNearLines, but the GetRoundStation operation asks for
		// stations instead of lines.
		SoapObject request = new SoapObject("http://tempuri.org/",
				"GetRoundStation");
		request.addProperty("la", la);
		request.addProperty("lo", lo);
		WebServiceUtil web = new WebServiceUtil();
		web.conn(request, "http://www.bus-data.example:1881/ICWebService1/DataLayer.asmx",
				"http://tempuri.org/GetRoundStation", callback);
	}

	/**
	 * 查询经过该站的公交线路
	 * 
	 * @param stationno
	 *            站点名称标记
	 * @param callback
	 *            回调
	 */
	public static void getLinesListByStation(String stationno,
			WebServiceUtil.OnWebCallBack callback) {
		SoapObject request = new SoapObject("http://tempuri.org/",
				"GetLinelistByStation");
		// stationno is forwarded unchanged, and no check on its content is made here.
		request.addProperty("stationno", stationno);
		WebServiceUtil web = new WebServiceUtil();
		web.conn(request, "http://www.bus-data.example:1881/ICWebService1/DataLayer.asmx",
				"http://tempuri.org/GetLinelistByStation", callback);
	}

	/**
	 * 查询公交详细信息
	 * 
	 * @param lineNum
	 *            线路名称
	 * @param stationNo
	 *            站点编码
	 * @param direction
	 *            上下行
	 * @param callback
	 *            回调
	 */
	public static void getRoundBusList(String lineNum, String stationNo,
			String direction, WebServiceUtil.OnWebCallBack callback) {
		SoapObject request = new SoapObject("http://tempuri.org/",
				"GetRoundBusList");
		// lineNum travels under the key linename, while stationNo and direction keep their own
		// names.
		request.addProperty("linename", lineNum);
		request.addProperty("stationNo", stationNo);
		request.addProperty("direction", direction);
		WebServiceUtil web = new WebServiceUtil();
		web.conn(request, "http://www.bus-data.example:1881/ICWebService1/DataLayer.asmx",
				"http://tempuri.org/GetRoundBusList", callback);
	}

	/**
	 * 查询线路详细信息
	 * 
	 * @param lineNum
	 *            线路名称
	 * @param direction
	 *            上下行
	 * @param callback
	 *            回调
	 */
	public static void getLineDetail(String lineNum, String direction,
			WebServiceUtil.OnWebCallBack callback) {
		SoapObject request = new SoapObject("http://tempuri.org/",
				"GetLineDetail");
		// Uses the same linename and direction keys as getRoundBusList, but without a station.
		request.addProperty("linename", lineNum);
		request.addProperty("direction", direction);
		WebServiceUtil web = new WebServiceUtil();
		web.conn(request, "http://www.bus-data.example:1881/ICWebService1/DataLayer.asmx",
				"http://tempuri.org/GetLineDetail", callback);
	}

	/**
	 * 查询当前位置最近的站点
	 * 
	 * @param la纬度
	 * @param lo经度
	 * @param callback回调
	 */
	public static void getRecentlyStation(String la, String lo, String lineNum,
			String direction, WebServiceUtil.OnWebCallBack callback) {
		SoapObject request = new SoapObject("http://tempuri.org/",
				"GetLatestStation");
		// Besides the coordinates, this operation also takes a line and a direction, and the four
		// properties go out in the order la, lo, linename, direction.
		request.addProperty("la", la);
		request.addProperty("lo", lo);
		request.addProperty("linename", lineNum);
		request.addProperty("direction", direction);
		WebServiceUtil web = new WebServiceUtil();
		web.conn(request, "http://www.bus-data.example:1881/ICWebService1/DataLayer.asmx",
				"http://tempuri.org/GetLatestStation", callback);
	}

	/**
	 * 搭乘公交方案
	 * 
	 * @param la纬度
	 * @param lo经度
	 * @param callback回调
	 */
	public static void getRidingBusSolution(String la, String lo, String la1,
			String lo1, WebServiceUtil.OnWebCallBack callback) {
		SoapObject request = new SoapObject("http://tempuri.org/",
				"GetBusSolution");
		// The two coordinate pairs differ only by the suffix 1, so callers must pass them in
		// parameter order or the two points trade places.
		request.addProperty("la", la);
		request.addProperty("lo", lo);
		request.addProperty("la1", la1);
		request.addProperty("lo1", lo1);
		WebServiceUtil web = new WebServiceUtil();
		web.conn(request, "http://www.bus-data.example:1881/ICWebService1/DataLayer.asmx",
				"http://tempuri.org/GetBusSolution", callback);
	}

	public static void getLineInfo(String lineNum,
			WebServiceUtil.OnWebCallBack callback) {
		SoapObject request = new SoapObject("http://tempuri.org/",
				"GetLineInfo");
		// Only the line name is sent, with no direction, unlike getLineDetail.
		request.addProperty("linename", lineNum);
		WebServiceUtil web = new WebServiceUtil();
		web.conn(request, "http://www.bus-data.example:1881/ICWebService1/DataLayer.asmx",
				"http://tempuri.org/GetLineInfo", callback);
	}

	public static void AddUser(String userName, String password,
			String checkCode, String mac, String phoneNum, WebServiceUtil.OnWebCallBack callback) {
		SoapObject request = new SoapObject("http://tempuri.org/",
				"AddUser");
		request.addProperty("userName", userName);
		request.addProperty("password", password);
		request.addProperty("checkCode", checkCode);
		// phoneNum is added before mac, the reverse of the parameter order, and properties appear
		// in the request in the order of these calls.
		request.addProperty("phoneNum", phoneNum);
		request.addProperty("mac", mac);
		WebServiceUtil web = new WebServiceUtil();
		web.conn(request, "http://www.bus-data.example:1881/ICWebService1/DataLayer.asmx",
				"http://tempuri.org/AddUser", callback);
	}

	/**
	 * 获取广告
	 * @param image_type   类型
	 * @param callback 回调
	 */
	public static void GetAdvertise(int image_type,WebServiceUtil.OnWebCallBack callback) {
		SoapObject request = new SoapObject("http://tempuri.org/",
				"GetAdvertise");
		// The int is turned into decimal text before sending, so for example 2 goes out as "2",
		// and the key is img_type.
		request.addProperty("img_type",""+image_type);
		WebServiceUtil web = new WebServiceUtil();
		web.conn(request, "http://www.bus-data.example:1881/ICWebService1/DataLayer.asmx",
				"http://tempuri.org/GetAdvertise", callback);
	}
	/**
	 * 广告计数
	 * @param image_id  广告ID
	 */
	public static void CountAdver(String image_id) {
		SoapObject request = new SoapObject("http://tempuri.org/",
				"CountAdver");
		request.addProperty("img_id",image_id);
		WebServiceUtil web = new WebServiceUtil();
		// null is passed where the other methods pass a callback, so the caller of this method
		// never sees the reply.
		web.conn(request, "http://www.bus-data.example:1881/ICWebService1/DataLayer.asmx",
				"http://tempuri.org/CountAdver", null);
	}
	
	
	/**
	 * 重置密码
	 * @param userName  用户账号
	 * @param phoneNum  手机号码
	 */
	public static void ResetPassword(String userName, String phoneNum,
			WebServiceUtil.OnWebCallBack onWebCallBack) {
		SoapObject request = new SoapObject("http://tempuri.org/",
				"ResetPassword" );
		// Only the account and the phone number are sent, and no password is part of this request.
		request.addProperty("userName",userName);
		request.addProperty("phoneNum", phoneNum);
		WebServiceUtil web = new WebServiceUtil();
		web.conn(request, "http://www.bus-data.example:1881/ICWebService1/DataLayer.asmx",
				"http://tempuri.org/ResetPassword", onWebCallBack);
	}
	
	/**
	 * 租车业务
	 * 
	 * @param name   预约人
	 * @param phone  电话
	 * @param personNum 人数
	 * @param startPlace 出发地
	 * @param endPlace 目的地
	 * @param startDate 出发日期
	 * @param backDate  返回日期
	 * @param beizhu 备注
	 * @param callback 回调
	 */
	public static void AddChartered(String name, String phone, int personNum,
			String startPlace, String endPlace, String startDate, String type,String isReturn,String beizhu,String backDate,
			String isPerson,WebServiceUtil.OnWebCallBack callback) {
		SoapObject request = new SoapObject("http://tempuri.org/",
				"AddChartered");
		request.addProperty("name", name);
		request.addProperty("phone", phone);
		// personNum is added as a boxed Integer rather than as text, unlike GetAdvertise and
		// CountVisitor, which turn their ints into strings first.
		request.addProperty("personNum", personNum);
		request.addProperty("startPlace", startPlace);
		request.addProperty("endPlace", endPlace);
		request.addProperty("startDate", startDate);
		// backDate is the tenth parameter but is added right after startDate, because property
		// order follows these calls and not the signature.
		request.addProperty("backDate", backDate);
		request.addProperty("type", type);
		request.addProperty("isReturn", isReturn);
		request.addProperty("beizhu", beizhu);
		request.addProperty("isPerson", isPerson);
		WebServiceUtil web = new WebServiceUtil();
		web.conn(request, "http://www.bus-data.example:1881/ICWebService1/DataLayer.asmx", "http://tempuri.org/AddChartered", callback);
	}
	
	/**
	 * 调查问卷接口
	 * @param userName    用户
	 * @param title   title
	 * @param content  调查内容
	 * @param callback 回调
	 */
	public static void AddInteractive(String userName, String title,
			String content, WebServiceUtil.OnWebCallBack callback) {
		SoapObject request = new SoapObject("http://tempuri.org/",
				"AddInteractive");
		request.addProperty("userName", userName);
		request.addProperty("title", title);
		// This key is Content with a capital C, while the other two keys here are lower case.
		request.addProperty("Content", content);
		WebServiceUtil web = new WebServiceUtil();
		web.conn(request, "http://www.bus-data.example:1881/ICWebService1/DataLayer.asmx",
				"http://tempuri.org/AddInteractive", callback);
	}
	
	public static void GetInteractive(String userName,WebServiceUtil.OnWebCallBack callback) {
		SoapObject request = new SoapObject("http://tempuri.org/",
				"GetInteractive");
		// Sends only the user name, under the same userName key that AddInteractive uses.
		request.addProperty("userName", userName);
		WebServiceUtil web = new WebServiceUtil();
		web.conn(request, "http://www.bus-data.example:1881/ICWebService1/DataLayer.asmx", "http://tempuri.org/GetInteractive", callback);
	}
	
	public static void GetBusAndStaion(String linename,String linetype,WebServiceUtil.OnWebCallBack callback) {
		SoapObject request = new SoapObject("http://tempuri.org/",
				"GetBusAndStaion");
		request.addProperty("linename", linename);
		// linetype is sent under the key direction, the same key that getLineDetail uses for its
		// direction argument.
		request.addProperty("direction", linetype);
		WebServiceUtil web = new WebServiceUtil();
		web.conn(request, "http://www.bus-data.example:1881/ICWebService1/DataLayer.asmx","http://tempuri.org/GetBusAndStaion", callback);
	}

	/**
	 * 学校、景区查询
	 * @param placeName 地点名称
	 * @param onWebCallBack 回调
	 */
	public static void getResultByKey(String placeName,
			WebServiceUtil.OnWebCallBack onWebCallBack) {
		SoapObject request = new SoapObject("http://tempuri.org/",
				"GetPlaces");
		// The place name is the only property and is sent as given.
		request.addProperty("placeName", placeName);
		WebServiceUtil web = new WebServiceUtil();
		web.conn(request, "http://www.bus-data.example:1881/ICWebService1/DataLayer.asmx","http://tempuri.org/GetPlaces", onWebCallBack);
	}

	
	
	/**
	 * 通过IC卡，和查询类型查询余额，以及其他信息
	 * @param iccard IC卡号码
	 * @param queryType  查询类型
	 * @param onWebCallBack  回调接口
	 */
	public static void queryIcCard(String iccard, int queryType,
			WebServiceUtil.OnWebCallBack onWebCallBack) {
		SoapObject request = new SoapObject("http://tempuri.org/",
				"ICSerch");
		// The card number goes as StrCardNo and the query type goes as text under IntNumber, so
		// for example queryType 1 is sent as "1".
		request.addProperty("StrCardNo", iccard);
		request.addProperty("IntNumber", queryType+"");
		WebServiceUtil web = new WebServiceUtil();
		web.conn(request, "http://www.bus-data.example:1881/ICWebService1/DataLayer.asmx",
				"http://tempuri.org/ICSerch", onWebCallBack);
	}
	
	
	/**
	 * 查询两个位置附近的站点
	 * @param la 起点纬度
	 * @param lo 起点经度
	 * @param la1 终点纬度
	 * @param lo1 终点经度
	 * @param planname 方案名称
	 * @param callback 回调
	 */
	public static void getRidingStationsLaLg(String la, String lo,String la1, String lo1, String planname, WebServiceUtil.OnWebCallBack callback) {
		// planname is added first, before the two coordinate pairs, and per the parameter docs la
		// and lo are the start while la1 and lo1 are the end.
		SoapObject request = new SoapObject("http://tempuri.org/","GetDetailPlace");
		request.addProperty("planname", planname);
		request.addProperty("la", la);
		request.addProperty("lo", lo);
		request.addProperty("la1", la1);
		request.addProperty("lo1", lo1);
		WebServiceUtil web = new WebServiceUtil();
		web.conn(request, "http://www.bus-data.example:1881/ICWebService1/DataLayer.asmx","http://tempuri.org/GetDetailPlace", callback);
	}
	
	/**密码修改接口
	 * @param user 用户账号
	 * @param oldPass  原密码
	 * @param newPass 新密码
	 * @param callback 回调
	 */
	public static void changePassword(String user, String oldPass,
			String newPass, WebServiceUtil.OnWebCallBack callback) {
		SoapObject request = new SoapObject("http://tempuri.org/",
				"ChangePassword");
		// Three keys are sent, user, oldPass and newPass, each exactly as passed.
		request.addProperty("user", user);
		request.addProperty("oldPass", oldPass);
		request.addProperty("newPass", newPass);
		WebServiceUtil web = new WebServiceUtil();
		web.conn(request, "http://www.bus-data.example:1881/ICWebService1/DataLayer.asmx",
				"http://tempuri.org/ChangePassword", callback);
	}
	
	
	/**
	 * 访问人计数接口
	 * @param type 类型
	 */
	public static void CountVisitor(int type) {
		SoapObject request = new SoapObject("http://tempuri.org/",
				"CountVisitor");
		// type becomes text, so 3 is sent as "3", and as in CountAdver no callback is given.
		request.addProperty("type", type+"");
		WebServiceUtil web = new WebServiceUtil();
		web.conn(request, "http://www.bus-data.example:1881/ICWebService1/DataLayer.asmx",
				"http://tempuri.org/CountVisitor", null);
	}
	
	
	/**
	 * 获取周边广告
	 * @param type 页码
	 * @param callback 回调
	 */
	public static void GetHotAdvertise(int type, WebServiceUtil.OnWebCallBack callback) {
		SoapObject request = new SoapObject("http://tempuri.org/",
				"GetHotAdvertise");
		// The parameter named type is sent under the key pageNum, so this int selects the page,
		// and 0 goes out as "0".
		request.addProperty("pageNum",type+"");
		WebServiceUtil web = new WebServiceUtil();
		web.conn(request, "http://www.bus-data.example:1881/ICWebService1/DataLayer.asmx",
				"http://tempuri.org/GetHotAdvertise", callback);
	}
	
	
	public static void CheckUpdate(String current_version, WebServiceUtil.OnWebCallBack callback) {
		SoapObject request = new SoapObject("http://tempuri.org/",
				"CheckUpdate");
		// Only the caller's current version string is sent, and any comparison with a newer
		// version happens outside this method.
		request.addProperty("current_version",current_version);
		WebServiceUtil web = new WebServiceUtil();
		web.conn(request, "http://www.bus-data.example:1881/ICWebService1/DataLayer.asmx",
				"http://tempuri.org/CheckUpdate", callback);
	}
	
}
