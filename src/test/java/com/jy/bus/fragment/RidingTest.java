package com.jy.bus.fragment;

import static com.jy.bus.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jy.bus.R;
import com.jy.bus.TestSupport;
import com.jy.bus.bean.LineInfo;
import com.jy.bus.bean.Place;
import com.jy.bus.bean.RidingBean;
import com.jy.bus.ui.LiveBusActivity;
import com.jy.bus.ui.MainActivity;
import com.jy.bus.ui.SearchActivity;
import com.jy.bus.ui.WebViewPublicActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import busdata.BusDataService;

/** The riding tab of MainActivity: the transfer page, the line search and the timetable. */
@RunWith(RobolectricTestRunner.class)
public class RidingTest {

	private MainActivity main;

	@BeforeClass
	public static void service() {
		BusDataService.start();
	}

	/** MainActivity opened on its riding tab, as the home button does, then on the transfer page. */
	private void openTransferPage() {
		main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 1)).setup().get();
		main.findViewById(R.id.riding_transfer_layout).performClick();
		waitUntil(() -> true);
	}

	/** Taps a place field, types in SearchActivity, picks the named row and hands the choice back. */
	public static List<String> pick(MainActivity main, int field, String key, String name) {
		main.findViewById(field).performClick();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SearchActivity.class.getName(), request.intent.getComponent().getClassName());
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, request.intent).setup().get();
		((EditText) search.findViewById(R.id.keyword_edittextt)).setText(key);
		ListView list = search.findViewById(R.id.suggestion_result_listview);
		waitUntil(() -> names(list.getAdapter()).contains(name));
		waitUntil(() -> true);
		List<String> names = names(list.getAdapter());
		list.performItemClick(null, names.indexOf(name), 0);
		assertTrue(search.isFinishing());
		shadowOf(main).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		return names;
	}

	public static List<String> names(Adapter adapter) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((Place) adapter.getItem(i)).getPlacename());
		}
		return names;
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private Adapter plans() {
		return ((HeaderViewListAdapter) ((ListView) main.findViewById(R.id.riding_result_listview)).getAdapter())
				.getWrappedAdapter();
	}

	/** The first plan row's texts: title, time, total and walking distance. */
	private String firstRow() {
		View row = plans().getView(0, null, main.findViewById(R.id.riding_result_listview));
		StringBuilder s = new StringBuilder();
		for (int id : new int[] {R.id.huan_cheng_item_main_titleTv, R.id.huan_cheng_item_main_timeTv,
				R.id.huan_cheng_item_main_distanceTv, R.id.huan_cheng_item_main_walkTv}) {
			s.append(s.length() > 0 ? "|" : "").append(((TextView) row.findViewById(id)).getText());
		}
		return s.toString();
	}

	private void search() {
		main.findViewById(R.id.transfer_search_button_layout).performClick();
	}

	/** The transfer page: hot header, empty fields, picking start and end, swap, search lists the plans. */
	@Test
	public void transferPage() {
		openTransferPage();
		assertEquals(View.VISIBLE, main.findViewById(R.id.riding_left_tab).getVisibility());
		ListView list = main.findViewById(R.id.riding_result_listview);
		View header = ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
		waitUntil(() -> header.getVisibility() == View.VISIBLE);
		GridView grid = header.findViewById(R.id.hot_recommand_gridview);
		assertEquals(4, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		Intent hot = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewPublicActivity.class.getName(), hot.getComponent().getClassName());
		assertEquals("三岔湖", hot.getStringExtra("title"));
		assertTrue(hot.getStringExtra("url").endsWith("PublicAdver.aspx?id=31"));

		search();
		assertEquals("请选择起点站", ShadowToast.getTextOfLatestToast());
		// "当前位置" first, then the service's places, then the POI stand-in's places in the city
		List<String> rows = pick(main, R.id.start_location_edittext, "公园", "河东公园");
		assertEquals(List.of("当前位置", "河东公园", "滨江公园", "简阳滨江公园", "东溪公园"), rows);
		assertEquals("河东公园", text(R.id.start_location_edittext));
		search();
		assertEquals("请选择终点站", ShadowToast.getTextOfLatestToast());
		pick(main, R.id.end_location_edittext, "简阳中学", "简阳中学");

		main.findViewById(R.id.transfer_riding_button).performClick();
		assertEquals("简阳中学", text(R.id.start_location_edittext));
		assertEquals("河东公园", text(R.id.end_location_edittext));
		search();
		waitUntil(() -> plans().getCount() > 0);
		// 简阳中学 (station 简阳中学) to 河东公园 (station 河东公园): line 3 rides straight there
		assertEquals("1    3路|11分钟|2.8km|173m", firstRow());
	}

	/** "当前位置" waits for the device's fix and then searches from there. */
	@Test
	public void currentLocationWaitsForTheFix() {
		openTransferPage();
		List<String> rows = pick(main, R.id.start_location_edittext, "体育", "当前位置");
		assertEquals("当前位置", rows.get(0));
		pick(main, R.id.end_location_edittext, "体育", "体育中心");
		// the device stands by 政府广场, on line 1 with 体育中心
		TestSupport.placeDevice(30.3909, 104.5601);
		search();
		waitUntil(() -> plans().getCount() > 0);
		assertEquals("1路", ((RidingBean) plans().getItem(0)).getPlanname());
		assertEquals("当前位置", text(R.id.start_location_edittext));
	}

	/**
	 * The swap and pick rules: a lone place moves with its coordinates to the other side; "当前位置" on
	 * both sides keeps it on the newly picked side only.
	 */
	@Test
	public void swapAndCurrentLocationRules() {
		openTransferPage();
		pick(main, R.id.end_location_edittext, "简阳中学", "简阳中学");
		main.findViewById(R.id.transfer_riding_button).performClick();
		assertEquals("简阳中学", text(R.id.start_location_edittext));
		assertEquals("", text(R.id.end_location_edittext));
		search();
		assertEquals("请选择终点站", ShadowToast.getTextOfLatestToast());
		pick(main, R.id.end_location_edittext, "公园", "河东公园");
		search();
		waitUntil(() -> plans().getCount() > 0);
		assertEquals("3路", ((RidingBean) plans().getItem(0)).getPlanname());

		pick(main, R.id.start_location_edittext, "体育", "当前位置");
		pick(main, R.id.end_location_edittext, "体育", "当前位置");
		assertEquals("", text(R.id.start_location_edittext));
		assertEquals("当前位置", text(R.id.end_location_edittext));
		// the search screen shows an earlier "当前位置" as a hint only, another place as its text
		main.findViewById(R.id.end_location_edittext).performClick();
		Intent end = shadowOf(main).getNextStartedActivityForResult().intent;
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, end).setup().get();
		EditText key = search.findViewById(R.id.keyword_edittextt);
		assertEquals("", key.getText().toString());
		assertEquals("输入终点", key.getHint().toString());
	}

	/** The line search replaces the history list; a result opens the live bus screen. */
	@Test
	public void lineSearch() {
		main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 1)).setup().get();
		// opened from the riding button, the tab starts on the line search
		assertEquals(View.VISIBLE, main.findViewById(R.id.riding_center_tab).getVisibility());
		main.findViewById(R.id.lines_search_button).performClick();
		assertEquals("请输入线路名称", ShadowToast.getTextOfLatestToast());
		ListView results = main.findViewById(R.id.lines_search_result_listview);
		((EditText) main.findViewById(R.id.lines_search_edittext)).setText("2");
		main.findViewById(R.id.lines_search_button).performClick();
		waitUntil(() -> results.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.lines_history_listview).getVisibility());
		Adapter lines = ((HeaderViewListAdapter) results.getAdapter()).getWrappedAdapter();
		assertEquals(2, lines.getCount());
		View row = lines.getView(0, null, results);
		assertEquals("2路", ((TextView) row.findViewById(R.id.line_textview)).getText().toString());
		assertEquals("汽车北站－工业园区", ((TextView) row.findViewById(R.id.station_textview)).getText().toString());
		assertEquals("06:00", ((TextView) row.findViewById(R.id.first_bus_time_textview)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.circle_bus_textview).getVisibility());
		// position 0 is the hot recommendation header
		results.performItemClick(null, 1, 0);
		Intent live = shadowOf(main).getNextStartedActivity();
		assertEquals(LiveBusActivity.class.getName(), live.getComponent().getClassName());
		assertEquals("2", ((LineInfo) live.getSerializableExtra("line")).getLinename());

		// a name no line has: the service's message, the results stay
		((EditText) main.findViewById(R.id.lines_search_edittext)).setText("99");
		main.findViewById(R.id.lines_search_button).performClick();
		waitUntil(() -> "没有找到该线路".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, lines.getCount());
	}

	/** The timetable page loads its page; back goes back in it before it leaves. */
	@Test
	public void timetableBack() {
		main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 1)).setup().get();
		main.findViewById(R.id.riding_station_layout).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.riding_right_tab).getVisibility());
		WebView web = main.findViewById(R.id.place_map_webview);
		String timetable = shadowOf(web).getLastLoadedUrl();
		assertTrue(timetable.endsWith("/App/sendtime.aspx"));
		// the page was shown, then a link on it followed
		shadowOf(web).pushEntryToHistory(timetable);
		shadowOf(web).pushEntryToHistory("http://www.bus-service.example:1881/App/line.aspx?id=1");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(main.isFinishing());
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}
}
