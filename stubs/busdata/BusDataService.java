/*
 * Stand-in for the bus company's SOAP data service (.../ICWebService1/DataLayer.asmx, SOAP 1.1,
 * namespace http://tempuri.org/), listening on 127.0.0.1:1881. Each method's result is the JSON
 * {"state":101,"msg":...,"data":...}, or state 102 with the reason when the request can't be met,
 * computed from busdata.json and from what it was told (users, captcha codes, feedback, charter
 * orders), which it keeps in memory. GetCheckImage's data is the captcha PNG in base64.
 * Run it alone: java -cp target/classes:<fastjson jar> busdata.BusDataService
 */
package busdata;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import busdata.BusData.Ride;
import busdata.BusData.Route;
import busdata.BusData.Station;

public final class BusDataService {
	public static final String PATH = "/ICWebService1/DataLayer.asmx";

	private static HttpServer server;
	private static BusData data;
	private static final Random random = new Random();
	// what it was told
	private static final Map<String, JSONObject> users = new ConcurrentHashMap<>();
	// one map per JVM, not per Robolectric sandbox's copy of this class: captchaFor must see the codes
	// drawn by the copy that serves the port
	@SuppressWarnings("unchecked")
	private static final Map<String, String> captchas = (Map<String, String>) System.getProperties()
			.computeIfAbsent("busdata.captchas", k -> new ConcurrentHashMap<String, String>());
	private static final List<JSONObject> interactions = new CopyOnWriteArrayList<>();
	private static final List<JSONObject> charters = new CopyOnWriteArrayList<>();
	private static final Map<String, Integer> advertClicks = new ConcurrentHashMap<>();
	private static final Map<String, Integer> visitors = new ConcurrentHashMap<>();

	/** A request that can't be met: answered with state 102 and this message. */
	private static final class Refused extends RuntimeException {
		Refused(String msg) {
			super(msg);
		}
	}

	/** Starts the service, once per JVM; later calls do nothing. */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		System.setProperty("java.awt.headless", "true");
		try (InputStream in = BusDataService.class.getResourceAsStream("/busdata/busdata.json")) {
			data = new BusData(in);
			for (Object o : data.json.getJSONArray("users")) {
				users.put(((JSONObject) o).getString("name"), (JSONObject) o);
			}
			for (Object o : data.json.getJSONArray("interactions")) {
				interactions.add((JSONObject) o);
			}
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 1881), 0);
			s.createContext(PATH, BusDataService::handle);
			s.createContext("/ICWebService1/Images/", BusDataService::image);
			s.setExecutor(Executors.newFixedThreadPool(4, r -> {
				Thread t = new Thread(r, "busdata");
				t.setDaemon(true);
				return t;
			}));
			// started from a daemon thread, so the server's dispatcher thread is a daemon too and
			// the service never keeps a JVM alive
			Thread t = new Thread(s::start);
			t.setDaemon(true);
			t.start();
			t.join();
			server = s;
		} catch (BindException e) {
			// another Robolectric sandbox's copy of this class already serves the port
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException("bus data service: " + e, e);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("bus data service: http://127.0.0.1:1881" + PATH);
		Thread.currentThread().join();
	}

	/** The code that GetCheckImage last drew for this mac (AddUser expects it), or null. */
	public static String captchaFor(String mac) {
		return captchas.get(mac);
	}

	private static void handle(HttpExchange ex) throws IOException {
		int code = 200;
		String body;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element envelope = f.newDocumentBuilder().parse(ex.getRequestBody()).getDocumentElement();
			Element method = child(child(envelope, "Body"), null);
			Map<String, String> p = new HashMap<>();
			for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					p.put(n.getLocalName(), n.getTextContent());
				}
			}
			String name = method.getLocalName();
			// as ASP.NET's service, the SOAPAction header names the method
			if (!("\"http://tempuri.org/" + name + "\"").equals(ex.getRequestHeaders().getFirst("SOAPAction"))) {
				throw new IllegalArgumentException("Server did not recognize the value of HTTP Header SOAPAction: "
						+ ex.getRequestHeaders().getFirst("SOAPAction"));
			}
			String result;
			try {
				result = call(name, p);
			} catch (Refused r) {
				result = reply(102, r.getMessage(), null);
			}
			body = "<" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>" + esc(result)
					+ "</" + name + "Result></" + name + "Response>";
		} catch (Exception e) {
			code = 500;
			body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + esc(String.valueOf(e.getMessage()))
					+ "</faultstring></soap:Fault>";
		}
		byte[] out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
				+ " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(code, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** The first child element (with that local name, if given). */
	private static Element child(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (name == null || name.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("SOAP 请求有误: " + parent.getLocalName() + " 下没有 " + name);
	}

	private static String call(String method, Map<String, String> p) throws IOException {
		switch (method) {
		case "CheckLogin": {
			JSONObject u = users.get(arg(p, "userName"));
			if (u == null || !u.getString("password").equals(arg(p, "password"))) {
				throw new Refused("用户名或密码错误");
			}
			return ok("登录成功", obj("telphone", u.get("telphone"), "date", u.get("date")));
		}
		case "GetCheckImage": {
			String code = String.format("%04d", random.nextInt(10000));
			captchas.put(arg(p, "mac"), code);
			return ok("成功", Base64.getEncoder().encodeToString(captcha(code)));
		}
		case "AddUser": {
			String name = arg(p, "userName").trim();
			// a code serves one try
			String code = captchas.remove(arg(p, "mac"));
			if (code == null || !code.equals(arg(p, "checkCode").trim())) {
				throw new Refused("验证码错误");
			}
			if (name.isEmpty() || arg(p, "password").isEmpty()) {
				throw new Refused("用户名和密码不能为空");
			}
			if (users.putIfAbsent(name, obj("name", name, "password", arg(p, "password"), "telphone", arg(p, "phoneNum"),
					"date", LocalDate.now().toString())) != null) {
				throw new Refused("用户名已存在");
			}
			return ok("注册成功", new JSONArray());
		}
		case "ChangePassword": {
			JSONObject u = user(arg(p, "user"));
			if (!u.getString("password").equals(arg(p, "oldPass"))) {
				throw new Refused("原密码错误");
			}
			if (arg(p, "newPass").isEmpty()) {
				throw new Refused("新密码不能为空");
			}
			u.put("password", arg(p, "newPass"));
			return ok("密码修改成功", new JSONArray());
		}
		case "ResetPassword": {
			JSONObject u = user(arg(p, "userName"));
			String phone = arg(p, "phoneNum").trim();
			if (!phone.equals(u.getString("telphone")) || phone.length() < 6) {
				throw new Refused("用户名与手机号不匹配");
			}
			u.put("password", phone.substring(phone.length() - 6));
			return ok("密码已重置为手机号后六位", new JSONArray());
		}
		case "GetAdvertise":
			return ok("成功", found(filter("adverts", "img_type", arg(p, "img_type")), "暂无广告"));
		case "CountAdver":
			found(filter("adverts", "id", arg(p, "img_id")), "没有这条广告");
			advertClicks.merge(arg(p, "img_id").trim(), 1, Integer::sum);
			return ok("成功", new JSONArray());
		case "CountVisitor":
			visitors.merge(arg(p, "type").trim(), 1, Integer::sum);
			return ok("成功", new JSONArray());
		case "GetHotAdvertise":
			return ok("成功", found(filter("hot", "page", arg(p, "pageNum")), "没有更多推荐"));
		case "GetRoundLines": {
			double la = num(p, "la"), lo = num(p, "lo");
			List<JSONObject> list = new ArrayList<>();
			for (Route r : data.routes) {
				int i = BusData.nearest(r, la, lo), d = BusData.dist(la, lo, r.stations.get(i));
				if (d <= BusData.RADIUS) {
					JSONObject o = lineInfo(r, i);
					o.put("dist", d);
					list.add(o);
				}
			}
			list.sort(Comparator.comparingInt(o -> o.getIntValue("dist")));
			return ok("成功", found(list, "附近没有公交线路"));
		}
		case "GetRoundStation": {
			double la = num(p, "la"), lo = num(p, "lo");
			List<JSONObject> list = new ArrayList<>();
			for (Station s : data.stations.values()) {
				int d = BusData.dist(la, lo, s);
				if (d <= BusData.RADIUS) {
					list.add(obj("stationno", s.no, "stationname", s.name, "routers", data.routers(s), "dist", d));
				}
			}
			list.sort(Comparator.comparingInt(o -> o.getIntValue("dist")));
			return ok("成功", found(list, "附近没有公交站点"));
		}
		case "GetLinelistByStation": {
			List<JSONObject> list = new ArrayList<>();
			for (Route r : data.routes) {
				int i = r.indexOf(arg(p, "stationno").trim());
				if (i >= 0) {
					list.add(lineInfo(r, i));
				}
			}
			return ok("成功", found(list, "没有经过该站点的线路"));
		}
		case "GetLineInfo": {
			String key = BusData.norm(arg(p, "linename"));
			List<JSONObject> list = new ArrayList<>();
			for (Route r : data.routes) {
				if (!key.isEmpty() && r.line.contains(key)) {
					list.add(lineInfo(r, -1));
				}
			}
			return ok("成功", found(list, "没有找到该线路"));
		}
		case "GetLineDetail": {
			Route r = route(p);
			List<JSONObject> stations = new ArrayList<>();
			for (int i = 0; i < r.stations.size(); i++) {
				stations.add(station(r, i, ""));
			}
			return ok("成功", obj("stations", stations, "startstation", r.start().name, "endstation", r.end().name,
					"starttime", r.starttime, "endtime", r.endtime));
		}
		case "GetBusAndStaion": {
			Route r = route(p);
			List<JSONObject> stations = new ArrayList<>(), buses = new ArrayList<>();
			for (Station s : r.stations) {
				stations.add(obj("latitude", String.valueOf(s.lat), "longitude", String.valueOf(s.lon)));
			}
			for (double b : r.buses) {
				double[] at = r.busPoint(b);
				buses.add(obj("latitude", String.valueOf(at[0]), "longitude", String.valueOf(at[1])));
			}
			return ok("成功", obj("stationlist", stations, "buslist", buses));
		}
		case "GetLatestStation": {
			Route r = route(p);
			double la = num(p, "la"), lo = num(p, "lo");
			int i = BusData.nearest(r, la, lo);
			return ok("成功", List.of(station(r, i, String.valueOf(BusData.dist(la, lo, r.stations.get(i))))));
		}
		case "GetRoundBusList": {
			// the buses at the chosen station or on their way to it, each at the station it is at or last left
			Route r = route(p);
			int k = r.indexOf(arg(p, "stationNo").trim());
			if (k < 0) {
				throw new Refused("该线路不经过此站点");
			}
			List<JSONObject> list = new ArrayList<>();
			for (double b : r.buses) {
				if (b <= k) {
					list.add(station(r, (int) b, ""));
				}
			}
			return ok("成功", list);
		}
		case "GetBusSolution":
			return ok("成功", plans(p));
		case "GetDetailPlace":
			for (JSONObject plan : plans(p)) {
				if (plan.getString("planname").equals(arg(p, "planname"))) {
					return ok("成功", List.of(plan));
				}
			}
			throw new Refused("没有找到该乘车方案");
		case "GetPlaces": {
			List<Object> list = new ArrayList<>();
			for (Object o : data.json.getJSONArray("places")) {
				if (((JSONObject) o).getString("placename").contains(arg(p, "placeName").trim())) {
					list.add(o);
				}
			}
			return ok("成功", found(list, "没有找到相关地点"));
		}
		case "GetInteractive": {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject o : interactions) {
				if (o.getString("userName").equals(arg(p, "userName"))) {
					list.add(0, o);
				}
			}
			return ok("成功", found(list, "暂无反馈信息"));
		}
		case "AddInteractive":
			user(arg(p, "userName"));
			if (arg(p, "title").trim().isEmpty() || arg(p, "Content").trim().isEmpty()) {
				throw new Refused("标题和内容不能为空");
			}
			interactions.add(obj("userName", arg(p, "userName"), "title", arg(p, "title"), "askcontent", arg(p, "Content"),
					"asktime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")), "state", "0",
					"answertime", "", "answercontent", ""));
			return ok("提交成功，感谢您的反馈", new JSONArray());
		case "AddChartered":
			for (String key : new String[] { "name", "phone", "startPlace", "endPlace", "startDate", "isPerson" }) {
				if (arg(p, key).trim().isEmpty()) {
					throw new Refused("预约信息不完整");
				}
			}
			if (Integer.parseInt(arg(p, "personNum").trim()) <= 0) {
				throw new Refused("人数有误");
			}
			charters.add(new JSONObject(new HashMap<>(p)));
			return ok("预约成功，工作人员会尽快与您联系", new JSONArray());
		case "CheckUpdate": {
			JSONObject v = data.json.getJSONObject("version");
			if (v.getIntValue("latest") > Integer.parseInt(arg(p, "current_version").trim())) {
				return ok("发现新版本", obj("isupdate", "1", "url", v.getString("url")));
			}
			return ok("已是最新版本", obj("isupdate", "0"));
		}
		case "ICSerch":
			return ok("成功", card(arg(p, "StrCardNo").trim(), arg(p, "IntNumber").trim()));
		case "GetCityCode": {
			String name = arg(p, "cityName").trim();
			if (name.length() > 2 && (name.endsWith("市") || name.endsWith("县") || name.endsWith("区"))) {
				name = name.substring(0, name.length() - 1);
			}
			String code = data.json.getJSONObject("cities").getString(name);
			if (code == null) {
				throw new Refused("没有找到该城市");
			}
			return ok("成功", code);
		}
		default:
			throw new IllegalArgumentException("没有这个方法: " + method);
		}
	}

	/**
	 * GetBusSolution's plans (RidingBean): from the station nearest the start to the one nearest
	 * the end, fastest first. Legs: walk (bus "0", metres), each ride (line, stop count, alighting
	 * station), walk to the end. Points: start, the stations ridden (the transfer station once
	 * named "...(转N路)" to end the first ride and once plainly to begin the second), end.
	 */
	private static List<JSONObject> plans(Map<String, String> p) {
		double la = num(p, "la"), lo = num(p, "lo"), la1 = num(p, "la1"), lo1 = num(p, "lo1");
		Station a = data.nearest(la, lo), b = data.nearest(la1, lo1);
		if (a == null || b == null) {
			throw new Refused((a == null ? "起点" : "终点") + "附近没有公交站点");
		}
		if (a == b) {
			throw new Refused("起点和终点离得很近，建议步行");
		}
		int walk = BusData.dist(la, lo, a) + BusData.dist(la1, lo1, b);
		List<JSONObject> plans = new ArrayList<>();
		for (List<Ride> rides : data.plans(a, b)) {
			List<JSONObject> legs = new ArrayList<>(), points = new ArrayList<>();
			List<String> names = new ArrayList<>();
			int ride = 0;
			legs.add(leg("0", BusData.dist(la, lo, a), a.name));
			points.add(place("起点", la, lo));
			for (int n = 0; n < rides.size(); n++) {
				List<Station> ss = rides.get(n).stations;
				for (int i = 0; i < ss.size(); i++) {
					boolean transfer = i == ss.size() - 1 && n < rides.size() - 1;
					points.add(place(ss.get(i).name + (transfer ? "(转" + rides.get(n + 1).route.line + "路)" : ""),
							ss.get(i).lat, ss.get(i).lon));
				}
				legs.add(leg(rides.get(n).route.line, ss.size() - 1, ss.get(ss.size() - 1).name));
				names.add(rides.get(n).route.line + "路");
				ride += rides.get(n).metres();
			}
			legs.add(leg("0", BusData.dist(la1, lo1, b), "终点"));
			points.add(place("终点", la1, lo1));
			// 步行每分钟80米，公交每分钟300米（含停站），每次换乘候车5分钟
			int minutes = (int) Math.ceil(walk / 80.0 + ride / 300.0) + 5 * (rides.size() - 1);
			plans.add(obj("planname", String.join("转", names), "totalTime", minutes, "totaldistance", walk + ride,
					"walkdistance", walk, "plandetail", legs, "point", points));
		}
		plans.sort(Comparator.comparingInt(o -> o.getIntValue("totalTime")));
		return found(plans, "没有找到合适的乘车方案");
	}

	/**
	 * ICSerch (IcCardResult rows, latest first): type 1 the rides (count = the ride's number, money =
	 * the fare), type 2 the recharges (count = the recharge's number, money = the balance after it),
	 * else one row with the card's ride count and balance. Counts and balances are summed from the
	 * card's opening balance through its records in time order.
	 */
	private static List<JSONObject> card(String cardno, String type) {
		JSONObject card = null;
		for (Object o : data.json.getJSONArray("cards")) {
			if (((JSONObject) o).getString("cardno").equals(cardno)) {
				card = (JSONObject) o;
			}
		}
		if (card == null) {
			throw new Refused("没有找到该卡");
		}
		List<JSONObject> records = new ArrayList<>(), rides = new ArrayList<>(), recharges = new ArrayList<>();
		records.addAll(card.getJSONArray("consume").toJavaList(JSONObject.class));
		records.addAll(card.getJSONArray("recharge").toJavaList(JSONObject.class));
		records.sort(Comparator.comparing(o -> o.getString("rundate")));
		BigDecimal balance = card.getBigDecimal("opening");
		Object ictype = card.get("ictype");
		for (JSONObject r : records) {
			BigDecimal money = r.getBigDecimal("money");
			if (r.containsKey("linename")) {
				balance = balance.subtract(money);
				rides.add(0, obj("cardno", cardno, "ictype", ictype, "rundate", r.get("rundate"), "linename", r.get("linename"),
						"count", rides.size() + 1, "money", money.toPlainString()));
			} else {
				balance = balance.add(money);
				recharges.add(0, obj("cardno", cardno, "ictype", ictype, "recharge_rundate", r.get("rundate"),
						"recharge_address", r.get("address"), "recharge_money", money.toPlainString(), "recharge_type",
						r.get("type"), "count", recharges.size() + 1, "money", balance.toPlainString()));
			}
		}
		if ("1".equals(type)) {
			return found(rides, "暂无消费记录");
		} else if ("2".equals(type)) {
			return found(recharges, "暂无充值记录");
		}
		return List.of(obj("cardno", cardno, "ictype", ictype, "count", rides.size(), "money", balance.toPlainString()));
	}

	/** LineInfo of a route, at its station i (current and next station) when i >= 0. */
	private static JSONObject lineInfo(Route r, int i) {
		JSONObject o = obj("linename", r.line, "linetype", r.linetype(), "startstation", r.start().name, "endstation",
				r.end().name, "starttime", r.starttime, "endtime", r.endtime);
		if (i >= 0) {
			o.put("currentstation", r.stations.get(i).name);
			o.put("nextstation", r.next(i) == null ? "终点站" : r.next(i).name);
		}
		return o;
	}

	/** LineDetails of station i of a route: its number along the route counts from 1. */
	private static JSONObject station(Route r, int i, String dist) {
		Station s = r.stations.get(i);
		return obj("stationname", s.name, "stationnum", String.valueOf(i + 1), "stationno", s.no, "latitude",
				String.valueOf(s.lat), "longitude", String.valueOf(s.lon), "dist", dist);
	}

	private static JSONObject leg(String bus, int dist, String to) {
		return obj("bus", bus, "dist", String.valueOf(dist), "to", to);
	}

	private static JSONObject place(String name, double la, double lo) {
		return obj("placename", name, "latitude", la, "longitude", lo);
	}

	/** The line and direction asked for (the app sends the name with or without 路). */
	private static Route route(Map<String, String> p) {
		Route r = data.route(arg(p, "linename"), arg(p, "direction"));
		if (r == null) {
			throw new Refused("没有找到该线路");
		}
		return r;
	}

	private static JSONObject user(String name) {
		JSONObject u = users.get(name);
		if (u == null) {
			throw new Refused("用户不存在");
		}
		return u;
	}

	/** Items of a data list whose key has that value. */
	private static List<Object> filter(String list, String key, String value) {
		List<Object> found = new ArrayList<>();
		for (Object o : data.json.getJSONArray(list)) {
			if (((JSONObject) o).getString(key).equals(value.trim())) {
				found.add(o);
			}
		}
		return found;
	}

	private static <T> List<T> found(List<T> list, String none) {
		if (list.isEmpty()) {
			throw new Refused(none);
		}
		return list;
	}

	private static String arg(Map<String, String> p, String key) {
		return p.getOrDefault(key, "");
	}

	private static double num(Map<String, String> p, String key) {
		return Double.parseDouble(arg(p, key).trim());
	}

	private static String ok(String msg, Object data) {
		return reply(101, msg, data);
	}

	private static String reply(int state, String msg, Object data) {
		return obj("state", state, "msg", msg, "data", data).toJSONString();
	}

	private static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The advert and recommendation pictures: a plain placeholder, one solid colour per picture. */
	private static void image(HttpExchange ex) throws IOException {
		BufferedImage img = new BufferedImage(320, 150, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor((ex.getRequestURI().getPath().hashCode() & 0xff) / 255f, 0.5f, 0.85f));
		g.fillRect(0, 0, 320, 150);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		ex.getResponseHeaders().set("Content-Type", "image/png");
		ex.sendResponseHeaders(200, out.size());
		try (OutputStream body = ex.getResponseBody()) {
			out.writeTo(body);
		}
	}

	/** The captcha: the code's digits in random dark colours over a few random lines, 80x30 PNG. */
	private static byte[] captcha(String code) throws IOException {
		BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(235, 240, 245));
		g.fillRect(0, 0, 80, 30);
		for (int i = 0; i < 6; i++) {
			g.setColor(new Color(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
			g.drawLine(random.nextInt(80), random.nextInt(30), random.nextInt(80), random.nextInt(30));
		}
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 22));
		for (int i = 0; i < code.length(); i++) {
			g.setColor(new Color(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
			g.drawString(code.substring(i, i + 1), 6 + i * 18, 21 + random.nextInt(5));
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
