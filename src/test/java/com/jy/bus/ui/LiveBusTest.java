package com.jy.bus.ui;

import static com.jy.bus.TestSupport.waitUntil;
import static com.jy.bus.fragment.WaitBusTest.hint;
import static com.jy.bus.fragment.WaitBusTest.pull;
import static com.jy.bus.fragment.WaitBusTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.jy.bus.R;
import com.jy.bus.TestSupport;
import com.jy.bus.bean.LineInfo;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import busdata.BusDataService;

/** LiveBusActivity with a line: stations, the device's station, approaching buses, map, direction. */
@RunWith(RobolectricTestRunner.class)
public class LiveBusTest {

	private ActivityController<LiveBusActivity> controller;
	private LiveBusActivity live;
	private ListView list;

	@BeforeClass
	public static void service() {
		BusDataService.start();
	}

	/** Opens the line as the waiting list hands it on (a LineInfo under "line"), the device at 政府广场. */
	private void open(String name, String type, String start, String end) {
		TestSupport.placeDevice(30.390928, 104.560164);
		LineInfo line = new LineInfo();
		line.setLinename(name);
		line.setLinetype(type);
		line.setStartstation(start);
		line.setEndstation(end);
		controller = Robolectric.buildActivity(LiveBusActivity.class, new Intent().putExtra("line", line)).setup();
		live = controller.get();
		list = live.findViewById(R.id.bus_line_step_list);
	}

	/** The arrival text of the station at list position p (header is 0), or "" when hidden. */
	private String dist(int p) {
		View row = list.getAdapter().getView(p, null, list);
		return row.findViewById(R.id.item_bus_step_right_layout).getVisibility() == View.VISIBLE
				? ((TextView) row.findViewById(R.id.item_bus_step_right_distance)).getText().toString() : "";
	}

	private int nameColor(int p) {
		return ((TextView) list.getAdapter().getView(p, null, list).findViewById(R.id.item_bus_step_name)).getCurrentTextColor();
	}

	private String title(int id) {
		return ((TextView) live.findViewById(id)).getText().toString();
	}

	@After
	public void close() {
		// stops the refresh timer's thread
		controller.pause().stop().destroy();
	}

	/** Stations and times, the device's station marked, the approaching buses, the map, list/map switch. */
	@Test
	public void stationsBusesAndMap() {
		open("1", "1", "火车站", "城东客运站");
		assertEquals("1路", title(R.id.title_bar_textview));
		waitUntil(() -> "距3站".equals(dist(1)));
		assertEquals(8, list.getCount());
		assertEquals("06:30", title(R.id.bus_line_start_time));
		assertEquals("政府广场", text(list, 4, R.id.item_bus_step_name));
		assertEquals(live.getResources().getColor(R.color.color_blue_light), nameColor(4));
		assertEquals(0xff000000, nameColor(5));
		assertEquals("", dist(2));
		assertEquals("距1站", dist(3));
		assertEquals("", dist(5));

		BaiduMap map = ((MapView) live.findViewById(R.id.bus_line_live_map)).getMap();
		List<OverlayOptions> overlays = map.getOverlays();
		assertEquals(7 + 1 + 3, overlays.size());
		assertEquals(R.drawable.ic_map_start, ((MarkerOptions) overlays.get(0)).getIcon().getResourceId());
		assertEquals(R.drawable.ic_map_end, ((MarkerOptions) overlays.get(6)).getIcon().getResourceId());
		assertEquals(7, ((PolylineOptions) overlays.get(7)).getPoints().size());
		assertEquals(R.drawable.ic_running_car, ((MarkerOptions) overlays.get(10)).getIcon().getResourceId());
		// centred on the marker of the device's station (政府广场, the fourth)
		assertEquals(((MarkerOptions) overlays.get(3)).getPosition().latitude, map.getMapStatusUpdate().getTarget().latitude, 1e-9);

		View listLayout = live.findViewById(R.id.live_line_list_container);
		View mapLayout = live.findViewById(R.id.live_line_map_container);
		live.findViewById(R.id.title_bar_rightview).performClick();
		assertEquals(View.GONE, listLayout.getVisibility());
		assertEquals(View.VISIBLE, mapLayout.getVisibility());
		live.findViewById(R.id.title_bar_rightview).performClick();
		assertEquals(View.VISIBLE, listLayout.getVisibility());
		assertEquals(View.GONE, mapLayout.getVisibility());
	}

	/** Tapping a station's name or row measures to it; a pull and the timer ask again. */
	@Test
	public void tapPullAndTimerRefresh() {
		open("1", "1", "火车站", "城东客运站");
		waitUntil(() -> "距3站".equals(dist(1)));
		// 体育中心 (station 6): a bus stands there, the others 5 and 3 stations away; the map follows
		list.getAdapter().getView(6, null, list).findViewById(R.id.item_bus_step_name).performClick();
		waitUntil(() -> "到站".equals(dist(6)));
		assertEquals("距5站", dist(1));
		assertEquals("距3站", dist(3));
		assertNotEquals(live.getResources().getColor(R.color.color_blue_light), nameColor(4));
		BaiduMap map = ((MapView) live.findViewById(R.id.bus_line_live_map)).getMap();
		assertEquals(((MarkerOptions) map.getOverlays().get(5)).getPosition().latitude, map.getMapStatusUpdate().getTarget().latitude, 1e-9);
		// a tap on the row of 城东客运站 (station 7)
		list.performItemClick(null, 7, 7);
		waitUntil(() -> "距1站".equals(dist(6)));
		assertEquals(live.getResources().getColor(R.color.color_blue_light), nameColor(7));

		pull(list);
		assertEquals("正在加载...", hint(list));
		waitUntil(() -> "下拉刷新".equals(hint(list)));
		assertEquals("距1站", dist(6));

		ShadowToast.reset();
		waitUntil(() -> "正在更新车辆到站信息".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The direction switch reloads the other way; a loop line only toasts; an unknown line the service's message. */
	@Test
	public void directionSwitch() {
		open("1", "1", "火车站", "城东客运站");
		waitUntil(() -> "距3站".equals(dist(1)));
		live.findViewById(R.id.bus_line_exchange).performClick();
		waitUntil(() -> "城东客运站".equals(text(list, 1, R.id.item_bus_step_name)) && "距2站".equals(dist(2)));
		assertEquals("城东客运站", title(R.id.bus_line_start_point));
		assertEquals("火车站", title(R.id.bus_line_end_point));
		assertEquals("政府广场", text(list, 4, R.id.item_bus_step_name));
		assertEquals(live.getResources().getColor(R.color.color_blue_light), nameColor(4));
		controller.pause().stop().destroy();

		open("6", "3", "北门", "北门");
		waitUntil(() -> list.getCount() == 8);
		live.findViewById(R.id.bus_line_exchange).performClick();
		assertEquals("环线", ShadowToast.getTextOfLatestToast());
		waitUntil(() -> true);
		assertEquals("北门", text(list, 1, R.id.item_bus_step_name));
		controller.pause().stop().destroy();

		// closed before the service answers: the answers change nothing
		LineInfo line = new LineInfo();
		line.setLinename("1");
		line.setLinetype("1");
		ActivityController<LiveBusActivity> closed = Robolectric.buildActivity(LiveBusActivity.class,
				new Intent().putExtra("line", line)).create();
		BaiduMap map = ((MapView) closed.get().findViewById(R.id.bus_line_live_map)).getMap();
		closed.destroy();
		long end = System.currentTimeMillis() + 1500;
		waitUntil(() -> System.currentTimeMillis() > end);
		assertEquals(0, map.getOverlays().size());

		open("99", "1", "", "");
		waitUntil(() -> "没有找到该线路".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, list.getCount());
	}
}
