/*
 * Robolectric tests of NearStationLinesActivity, which is opened with a station number and name as
 * extras. The test waits for the service's lines for a station, then checks the text of each row.
 * It swaps in its own adapter listener to show that only the direction mark's tap reaches it. It
 * then taps a row to start LiveBusActivity with that row's LineInfo, and finally opens a station
 * that no line passes.
 */
package com.jy.bus.ui;

import static com.jy.bus.TestSupport.waitUntil;
import static com.jy.bus.fragment.WaitBusTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jy.bus.R;
import com.jy.bus.apt.NearStationLinesAdapter;
import com.jy.bus.bean.LineDetails;
import com.jy.bus.bean.LineInfo;
import com.jy.bus.iface.AdapterOnClickListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import busdata.BusDataService;

/** NearStationLinesActivity: the lines through a nearby station, each opening the live bus screen. */
@RunWith(RobolectricTestRunner.class)
public class NearStationLinesTest {

	@BeforeClass
	public static void service() {
		BusDataService.start();
	}

	/**
	 * Both extras are required input: "stationno" keys the lookup and "stationname" becomes the
	 * title.
	 */
	private static NearStationLinesActivity open(String no, String name) {
		Intent intent = new Intent().putExtra("stationno", no).putExtra("stationname", name);
		return Robolectric.buildActivity(NearStationLinesActivity.class, intent).setup().get();
	}

	/** The station's name as title, one row per line and direction, a row opens LiveBusActivity. */
	@Test
	public void linesThroughAStation() {
		NearStationLinesActivity activity = open("1011", "南门");
		ListView list = activity.findViewById(R.id.near_station_lines_lisview);
		assertEquals("南门", ((TextView) activity.findViewById(R.id.title_bar_textview)).getText().toString());
		// Rows arrive asynchronously from the service; station 1011 yields five rows, one for each
		// line and direction.
		waitUntil(() -> list.getCount() == 5);
		assertEquals("2路", text(list, 0, R.id.near_station_line_linename));
		assertEquals("汽车北站", text(list, 0, R.id.near_station_line_startstation));
		assertEquals("工业园区", text(list, 0, R.id.near_station_line_endstation));
		assertEquals("河东公园", text(list, 0, R.id.near_station_line_nextstation));
		// The first and last times are joined with fixed spacing: two spaces after each label and
		// four between the two parts.
		assertEquals("首  06:00    末  22:00", text(list, 0, R.id.near_station_line_time));
		assertEquals("6路", text(list, 4, R.id.near_station_line_linename));
		// the adapter's listener hears a tap on a row's direction mark, not the binding of rows
		List<LineInfo> tapped = new ArrayList<>();
		NearStationLinesAdapter adapter = (NearStationLinesAdapter) list.getAdapter();
		// Replaces the activity's listener, so only the test records taps; both OnClick overloads
		// must be implemented, and the LineDetails one is left empty.
		adapter.setmAdapterOnClickListener(new AdapterOnClickListener() {
			@Override
			public void OnClick(LineInfo lineInfo) {
				tapped.add(lineInfo);
			}

			@Override
			public void OnClick(LineDetails details) {
			}
		});
		View row = adapter.getView(4, null, list);
		// Binding a row through getView must not call the listener.
		assertEquals(0, tapped.size());
		row.findViewById(R.id.convert_direction_imageview).performClick();
		// The direction mark passes exactly that row's item, once.
		assertEquals(List.of(adapter.getItem(4)), tapped);

		list.performItemClick(null, 4, 4);
		Intent live = shadowOf(activity).getNextStartedActivity();
		assertEquals(LiveBusActivity.class.getName(), live.getComponent().getClassName());
		LineInfo line = (LineInfo) live.getSerializableExtra("line");
		assertEquals("6", line.getLinename());
		assertEquals("3", line.getLinetype());

		// The left title-bar view closes the screen.
		activity.findViewById(R.id.title_bar_leftview).performClick();
		assertTrue(activity.isFinishing());

		// a station no line passes: the service's message, no rows
		NearStationLinesActivity none = open("9999", "无");
		// Waits for the service's reply toast, since the empty list alone cannot show that the
		// answer has arrived.
		waitUntil(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("没有经过该站点的线路", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) none.findViewById(R.id.near_station_lines_lisview)).getCount());
	}
}
