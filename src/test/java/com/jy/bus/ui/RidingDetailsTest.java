package com.jy.bus.ui;

import static com.jy.bus.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Parcel;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.jy.bus.R;
import com.jy.bus.bean.Place;
import com.jy.bus.fragment.RidingTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import busdata.BusDataService;

/** A plan's details and its map, reached from the transfer page. */
@RunWith(RobolectricTestRunner.class)
public class RidingDetailsTest {

	@BeforeClass
	public static void service() {
		BusDataService.start();
	}

	/** An intent as another process gets it: its extras written to a parcel and read back. */
	private static Intent parceled(Intent intent) {
		Parcel p = Parcel.obtain();
		intent.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return copy;
	}

	/** Searches from one picked place to another and opens the first plan's details. */
	private static RidingDetailsActivity details(String from, String fromKey, String to, String toKey) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 1)).setup().get();
		main.findViewById(R.id.riding_transfer_layout).performClick();
		RidingTest.pick(main, R.id.start_location_edittext, fromKey, from);
		RidingTest.pick(main, R.id.end_location_edittext, toKey, to);
		main.findViewById(R.id.transfer_search_button_layout).performClick();
		ListView list = main.findViewById(R.id.riding_result_listview);
		Adapter plans = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitUntil(() -> plans.getCount() > 0);
		list.performItemClick(null, 1, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(RidingDetailsActivity.class, parceled(intent)).setup().get();
	}

	private static List<String> rows(RidingDetailsActivity activity) {
		ListView list = activity.findViewById(R.id.riding_detail_listview);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView next = row.findViewById(R.id.riding_detail_next_station);
			rows.add(((TextView) row.findViewById(R.id.riding_detail_inscription)).getText()
					+ (next.getVisibility() == View.VISIBLE ? " / " + next.getText() : ""));
		}
		return rows;
	}

	/** The map screen the details' map button opens, once the service's places and all routes are drawn. */
	private static BaiduMap map(RidingDetailsActivity details, int polylines) {
		details.findViewById(R.id.title_bar_rightview).performClick();
		Intent intent = shadowOf(details).getNextStartedActivity();
		assertEquals(RidingDetailsMapActivity.class.getName(), intent.getComponent().getClassName());
		RidingDetailsMapActivity map = Robolectric.buildActivity(RidingDetailsMapActivity.class, parceled(intent)).setup()
				.get();
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.map_station_baidumapview)).getMap();
		waitUntil(() -> lines(baiduMap, 0).size() + lines(baiduMap, 0xffff0000).size() == polylines);
		return baiduMap;
	}

	/** The polylines of one colour (0: the bus lines, any colour but the walking red). */
	private static List<List<LatLng>> lines(BaiduMap map, int color) {
		List<List<LatLng>> lines = new ArrayList<>();
		for (OverlayOptions o : map.getOverlays()) {
			if (o instanceof PolylineOptions && (color == 0) == (((PolylineOptions) o).getColor() != 0xffff0000)) {
				lines.add(((PolylineOptions) o).getPoints());
			}
		}
		return lines;
	}

	private static String points(List<LatLng> line) {
		StringBuilder s = new StringBuilder();
		for (LatLng p : line) {
			s.append(String.format("%.4f,%.4f ", p.latitude, p.longitude));
		}
		return s.toString().trim();
	}

	/** A plan with a transfer: its legs, then its map with the bus routes split at the transfer. */
	@Test
	public void transferPlanDetailsAndMap() {
		RidingDetailsActivity details = details("简阳中学", "简阳中学", "体育中心", "体育");
		assertEquals("乘车详情", ((TextView) details.findViewById(R.id.title_bar_textview)).getText().toString());
		List<String> rows = rows(details);
		assertEquals("起点", rows.get(0));
		assertTrue(rows.get(1), rows.get(1).matches("到简阳中学 / 步行\\d+米"));
		assertEquals("乘坐6路 / 在东门桥下车    2站", rows.get(2));
		assertEquals("乘坐1路 / 在体育中心下车    1站", rows.get(3));
		assertEquals("终点", rows.get(rows.size() - 1));

		BaiduMap map = map(details, 4);
		// the two rides: 简阳中学-北门-东门桥 on line 6, 东门桥-体育中心 on line 1
		assertEquals(List.of("30.3958,104.5538 30.3992,104.5583 30.3935,104.5662", "30.3935,104.5662 30.3968,104.5722"),
				List.of(points(lines(map, 0).get(0)), points(lines(map, 0).get(1))));
		// walking in red from the start to the first station and from the last station to the end
		List<String> walks = new ArrayList<>();
		for (List<LatLng> walk : lines(map, 0xffff0000)) {
			walks.add(points(walk));
		}
		assertTrue(walks.toString(), walks.contains("30.3962,104.5530 30.3958,104.5538"));
		assertTrue(walks.toString(), walks.contains("30.3968,104.5722 30.3972,104.5730"));
		// each place is marked and named, the transfer's name in red
		int red = 0, named = 0;
		for (OverlayOptions o : map.getOverlays()) {
			View label = o instanceof MarkerOptions && ((MarkerOptions) o).getIcon() != null
					? ((MarkerOptions) o).getIcon().getView() : null;
			TextView name = label == null ? null : label.findViewById(R.id.map_marker_station_name_textview);
			if (name != null) {
				named++;
				red += name.getCurrentTextColor() == Color.RED ? 1 : 0;
			}
		}
		assertEquals(7, named);
		assertEquals(1, red);
	}

	/** A plan without a transfer: one bus route between the two walks, and no crash. */
	@Test
	public void directPlanMap() {
		RidingDetailsActivity details = details("简阳市实验小学", "实验小学", "体育中心", "体育");
		List<String> rows = rows(details);
		assertEquals("乘坐1路 / 在体育中心下车    2站", rows.get(2));
		BaiduMap map = map(details, 3);
		assertEquals(1, lines(map, 0).size());
		assertEquals("30.3907,104.5600 30.3935,104.5662 30.3968,104.5722", points(lines(map, 0).get(0)));
		assertEquals(2, lines(map, 0xffff0000).size());
	}

	/** Plans the service may send: one stop between the walks; a transfer whose last ride has one place (the code's example). */
	@Test
	public void shortRidesAreDrawn() {
		RidingDetailsMapActivity activity = Robolectric.buildActivity(RidingDetailsMapActivity.class).setup().get();
		waitUntil(() -> ShadowToast.shownToastCount() > 0);
		BaiduMap map = ((MapView) activity.findViewById(R.id.map_station_baidumapview)).getMap();
		activity.splitRidingData(places("起点", "政府广场", "终点"));
		waitUntil(() -> true);
		assertEquals(2, lines(map, 0xffff0000).size());
		// the ride, from that stop to itself, is found
		assertFalse(ShadowToast.showedToast("抱歉，未找到结果"));

		activity = Robolectric.buildActivity(RidingDetailsMapActivity.class).setup().get();
		waitUntil(() -> ShadowToast.shownToastCount() > 1);
		map = ((MapView) activity.findViewById(R.id.map_station_baidumapview)).getMap();
		activity.splitRidingData(places("起点", "a", "b", "c(转2路)", "c", "d(转3路)", "d", "终点"));
		waitUntil(() -> true);
		assertEquals(2, lines(map, 0).size());
		assertFalse(ShadowToast.showedToast("抱歉，未找到结果"));
	}

	private static ArrayList<Place> places(String... names) {
		ArrayList<Place> places = new ArrayList<>();
		for (int i = 0; i < names.length; i++) {
			Place p = new Place();
			p.setPlacename(names[i]);
			p.setLatitude(30.38 + i * 0.002);
			p.setLongitude(104.54 + i * 0.002);
			places.add(p);
		}
		return places;
	}
}
