package com.jy.bus.fragment;

import static com.jy.bus.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jy.bus.R;
import com.jy.bus.TestSupport;
import com.jy.bus.bean.LineInfo;
import com.jy.bus.ui.LiveBusActivity;
import com.jy.bus.ui.MainActivity;
import com.jy.bus.ui.NearStationLinesActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import busdata.BusDataService;

/** WaitBusFragment, MainActivity's first tab: nearby lines and stations and a station's way on. */
@RunWith(RobolectricTestRunner.class)
public class WaitBusTest {

	private MainActivity main;
	private ListView lines, stations;

	@BeforeClass
	public static void service() {
		BusDataService.start();
	}

	private void open(double la, double lo) {
		TestSupport.placeDevice(la, lo);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		lines = main.findViewById(R.id.around_lines_listview);
		stations = main.findViewById(R.id.around_stations_listview);
	}

	/** The text of a view in the row the list shows at that position (the pull header counts). */
	public static String text(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** A finger pulls the list down from its top and lets go. */
	public static void pull(View list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 40; y <= 400; y += 30) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 450, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	public static String hint(View list) {
		return ((TextView) list.findViewById(R.id.xlistview_header_hint_textview)).getText().toString();
	}

	/** The lists for the device's place, the tabs by tap and by swipe, a line and a station open their screens. */
	@Test
	public void nearbyLinesAndStations() {
		open(30.390928, 104.560164);
		waitUntil(() -> lines.getCount() > 1 && stations.getCount() > 1);
		assertEquals("1路", text(lines, 1, R.id.list_textview));
		assertEquals("政府广场 距30m", text(lines, 1, R.id.near_current_station));
		assertEquals("东门桥", text(lines, 1, R.id.near_next_station));
		assertEquals("城东客运站", text(lines, 1, R.id.near_line_endstation));
		assertEquals("政府广场", text(stations, 1, R.id.near_station_stationname));
		assertEquals("1路,2路", text(stations, 1, R.id.near_station_lines));
		assertEquals("30m", text(stations, 1, R.id.near_station_dist));

		android.support.v4.view.ViewPager pager = main.findViewById(R.id.around_viewPager);
		TextView linesTab = main.findViewById(R.id.around_lines_textview);
		TextView stationsTab = main.findViewById(R.id.around_stations_textview);
		int theme = main.getResources().getColor(R.color.color_theme);
		main.findViewById(R.id.around_stations_tab).performClick();
		waitUntil(() -> true);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(theme, stationsTab.getCurrentTextColor());
		assertEquals(View.VISIBLE, main.findViewById(R.id.wait_bus_tab_right_view).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.wait_bus_tab_left_view).getVisibility());
		// a swipe to the right brings back the lines page and its tab
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 200, 0));
		for (int x = 40; x <= 300; x += 20) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 200, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 320, MotionEvent.ACTION_UP, 300, 200, 0));
		waitUntil(() -> true);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(theme, linesTab.getCurrentTextColor());
		assertEquals(View.VISIBLE, main.findViewById(R.id.wait_bus_tab_left_view).getVisibility());

		// the second line row (1路 the other way) opens the live bus screen with that line
		lines.performItemClick(null, 2, 2);
		Intent live = shadowOf(main).getNextStartedActivity();
		assertEquals(LiveBusActivity.class.getName(), live.getComponent().getClassName());
		LineInfo line = (LineInfo) live.getSerializableExtra("line");
		assertEquals("1", line.getLinename());
		assertEquals("2", line.getLinetype());
		assertEquals("火车站", line.getEndstation());
		stations.performItemClick(null, 1, 1);
		Intent near = shadowOf(main).getNextStartedActivity();
		assertEquals(NearStationLinesActivity.class.getName(), near.getComponent().getClassName());
		assertEquals("1004", near.getStringExtra("stationno"));
		assertEquals("政府广场", near.getStringExtra("stationname"));
	}

	/** A pull locates again and reloads both lists; offline it toasts and the spinner stops; outside the area the service's messages. */
	@Test
	public void pullToRefreshAndRefusals() {
		open(30.390928, 104.560164);
		waitUntil(() -> stations.getCount() > 1);
		TestSupport.placeDevice(30.3800, 104.5420);
		pull(stations);
		assertEquals("正在加载...", hint(stations));
		waitUntil(() -> "火车站".equals(text(stations, 1, R.id.near_station_stationname))
				&& "火车站 距0m".equals(text(lines, 1, R.id.near_current_station)));
		assertEquals("下拉刷新", hint(stations));

		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		pull(lines);
		assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
		assertEquals("下拉刷新", hint(lines));

		ShadowToast.reset();
		open(30.0, 104.0);
		waitUntil(() -> ShadowToast.shownToastCount() == 2);
		assertTrue(ShadowToast.showedToast("附近没有公交线路"));
		assertTrue(ShadowToast.showedToast("附近没有公交站点"));
		assertEquals(1, lines.getCount());
		assertEquals(1, stations.getCount());
	}
}
