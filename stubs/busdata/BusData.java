/*
 * Stand-in for the bus company's SOAP data service: its data, read from busdata.json on the class
 * path (lines, stations, bus positions, places, adverts...), and the sums the service makes over it
 * (distances, nearest stations, riding plans).
 */
package busdata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BusData {
	/** 附近线路、站点和乘车方案的步行半径（米） */
	static final int RADIUS = 1500;

	static final class Station {
		String no, name;
		double lat, lon;
	}

	/** One line in one direction; a loop line has only direction 1 and its last station leads to the first. */
	static final class Route {
		String line;
		boolean loop;
		int direction;
		String starttime, endtime;
		List<Station> stations = new ArrayList<>();
		double[] buses;

		String linetype() {
			return loop ? "3" : String.valueOf(direction);
		}

		Station start() {
			return stations.get(0);
		}

		Station end() {
			return loop ? stations.get(0) : stations.get(stations.size() - 1);
		}

		int indexOf(String stationno) {
			for (int i = 0; i < stations.size(); i++) {
				if (stations.get(i).no.equals(stationno)) {
					return i;
				}
			}
			return -1;
		}

		/** The station after index i, or null at the terminus. */
		Station next(int i) {
			if (i + 1 < stations.size()) {
				return stations.get(i + 1);
			}
			return loop ? stations.get(0) : null;
		}

		/** Stations ridden from index i to index j (both included), or null if the bus doesn't go that way. */
		List<Station> ride(int i, int j) {
			int n = stations.size();
			if (i < 0 || j < 0 || i == j || (!loop && j < i)) {
				return null;
			}
			List<Station> list = new ArrayList<>();
			for (int k = i; ; k = (k + 1) % n) {
				list.add(stations.get(k));
				if (k == j) {
					return list;
				}
			}
		}

		/** Latitude and longitude of a bus at position p (x.5 is half way to the next station). */
		double[] busPoint(double p) {
			int i = (int) Math.floor(p);
			Station a = stations.get(i), b = next(i) == null ? a : next(i);
			double f = p - i;
			return new double[] { a.lat + (b.lat - a.lat) * f, a.lon + (b.lon - a.lon) * f };
		}
	}

	final JSONObject json;
	final Map<String, Station> stations = new LinkedHashMap<>();
	final List<Route> routes = new ArrayList<>();

	BusData(InputStream in) throws IOException {
		json = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
		for (Object o : json.getJSONArray("stations")) {
			JSONObject s = (JSONObject) o;
			Station st = new Station();
			st.no = s.getString("stationno");
			st.name = s.getString("stationname");
			st.lat = s.getDoubleValue("latitude");
			st.lon = s.getDoubleValue("longitude");
			stations.put(st.no, st);
		}
		for (Object o : json.getJSONArray("lines")) {
			JSONObject l = (JSONObject) o;
			for (Object d : l.getJSONArray("directions")) {
				JSONObject dir = (JSONObject) d;
				Route r = new Route();
				r.line = l.getString("linename");
				r.loop = l.getBooleanValue("loop");
				r.direction = dir.getIntValue("direction");
				r.starttime = dir.getString("starttime");
				r.endtime = dir.getString("endtime");
				for (Object no : dir.getJSONArray("stations")) {
					r.stations.add(stations.get(no));
				}
				JSONArray buses = dir.getJSONArray("buses");
				r.buses = new double[buses.size()];
				for (int i = 0; i < r.buses.length; i++) {
					r.buses[i] = buses.getDoubleValue(i);
				}
				routes.add(r);
			}
		}
	}

	/** Line names are compared without 路: the app sends "1" as well as "1路". */
	static String norm(String linename) {
		return linename == null ? "" : linename.replace("路", "").trim();
	}

	/** The line in that direction; a loop line answers to any direction (the app sends 1 or 3). */
	Route route(String linename, String direction) {
		for (Route r : routes) {
			if (r.line.equals(norm(linename)) && (r.loop || String.valueOf(r.direction).equals(direction.trim()))) {
				return r;
			}
		}
		return null;
	}

	/** Distance in metres on the sphere. */
	static int dist(double la1, double lo1, double la2, double lo2) {
		double p1 = Math.toRadians(la1), p2 = Math.toRadians(la2);
		double dp = p2 - p1, dl = Math.toRadians(lo2 - lo1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}

	static int dist(double la, double lo, Station s) {
		return dist(la, lo, s.lat, s.lon);
	}

	/** Index of the station of r nearest to the point. */
	static int nearest(Route r, double la, double lo) {
		int best = 0;
		for (int i = 1; i < r.stations.size(); i++) {
			if (dist(la, lo, r.stations.get(i)) < dist(la, lo, r.stations.get(best))) {
				best = i;
			}
		}
		return best;
	}

	/** The station nearest to the point within RADIUS, or null. */
	Station nearest(double la, double lo) {
		Station best = null;
		for (Station s : stations.values()) {
			if (dist(la, lo, s) <= RADIUS && (best == null || dist(la, lo, s) < dist(la, lo, best))) {
				best = s;
			}
		}
		return best;
	}

	/** The lines (with 路) that stop at a station, e.g. "1路,2路". */
	String routers(Station s) {
		List<String> lines = new ArrayList<>();
		for (Route r : routes) {
			if (r.indexOf(s.no) >= 0 && !lines.contains(r.line + "路")) {
				lines.add(r.line + "路");
			}
		}
		return String.join(",", lines);
	}

	/** One ride of a plan: the route and the stations ridden, boarding and alighting ones included. */
	static final class Ride {
		final Route route;
		final List<Station> stations;

		Ride(Route route, List<Station> stations) {
			this.route = route;
			this.stations = stations;
		}

		/** Metres along the stations. */
		int metres() {
			int d = 0;
			for (int i = 1; i < stations.size(); i++) {
				d += dist(stations.get(i - 1).lat, stations.get(i - 1).lon, stations.get(i));
			}
			return d;
		}
	}

	/**
	 * Riding plans from station a to station b: every direct line, or when there is none, the
	 * shortest one-transfer plan for each pair of lines.
	 */
	List<List<Ride>> plans(Station a, Station b) {
		List<List<Ride>> plans = new ArrayList<>();
		for (Route r : routes) {
			List<Station> ride = r.ride(r.indexOf(a.no), r.indexOf(b.no));
			if (ride != null) {
				plans.add(List.of(new Ride(r, ride)));
			}
		}
		if (plans.isEmpty()) {
			Map<String, List<Ride>> best = new LinkedHashMap<>();
			for (Route r1 : routes) {
				for (Route r2 : routes) {
					for (Station t : r1.stations) {
						List<Station> ride1 = r1.ride(r1.indexOf(a.no), r1.indexOf(t.no));
						List<Station> ride2 = r2.ride(r2.indexOf(t.no), r2.indexOf(b.no));
						if (r1.line.equals(r2.line) || ride1 == null || ride2 == null) {
							continue;
						}
						List<Ride> plan = List.of(new Ride(r1, ride1), new Ride(r2, ride2));
						List<Ride> old = best.get(r1.line + "-" + r2.line);
						if (old == null || ride1.size() + ride2.size() < old.get(0).stations.size() + old.get(1).stations.size()) {
							best.put(r1.line + "-" + r2.line, plan);
						}
					}
				}
			}
			plans.addAll(best.values());
		}
		return plans;
	}
}
