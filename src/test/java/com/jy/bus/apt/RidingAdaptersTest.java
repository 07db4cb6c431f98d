package com.jy.bus.apt;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jy.bus.R;
import com.jy.bus.bean.LineInfo;
import com.jy.bus.bean.RidingBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the riding lists show their rows by: times, distances, legs, line names. */
@RunWith(RobolectricTestRunner.class)
public class RidingAdaptersTest {

	private final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

	private static String text(View row, int id) {
		TextView v = row.findViewById(id);
		return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "-";
	}

	private static RidingBean plan(String name, int minutes, int total, int walk) {
		RidingBean b = new RidingBean();
		b.setPlanname(name);
		b.setTotalTime(minutes);
		b.setTotaldistance(total);
		b.setWalkdistance(walk);
		return b;
	}

	private static RidingBean.Plandetail leg(String bus, String dist, String to) {
		RidingBean.Plandetail d = new RidingBean.Plandetail();
		d.setBus(bus);
		d.setDist(dist);
		d.setTo(to);
		return d;
	}

	/** Minutes below an hour, hours and minutes from 60; metres below 1000, kilometres with one decimal from 1000. */
	@Test
	public void planRows() {
		RidingApadter adapter = new RidingApadter(RuntimeEnvironment.getApplication());
		adapter.setList(new ArrayList<>(List.of(plan("1路", 59, 999, 0), plan("2路转3路", 135, 1000, 1540))));
		View first = adapter.getView(0, null, parent);
		assertEquals("1    1路|59分钟|999m|0m", text(first, R.id.huan_cheng_item_main_titleTv) + "|"
				+ text(first, R.id.huan_cheng_item_main_timeTv) + "|" + text(first, R.id.huan_cheng_item_main_distanceTv)
				+ "|" + text(first, R.id.huan_cheng_item_main_walkTv));
		View second = adapter.getView(1, first, parent);
		assertEquals("2    2路转3路|2时15分|1.0km|1.5km", text(second, R.id.huan_cheng_item_main_titleTv) + "|"
				+ text(second, R.id.huan_cheng_item_main_timeTv) + "|" + text(second, R.id.huan_cheng_item_main_distanceTv)
				+ "|" + text(second, R.id.huan_cheng_item_main_walkTv));
		adapter.setList(null);
		assertEquals(0, adapter.getCount());
	}

	/** Start and end rows, walking and bus legs; a leg named like the start or the end is dropped. */
	@Test
	public void legRows() {
		RidingDetailAdapter adapter = new RidingDetailAdapter(RuntimeEnvironment.getApplication());
		RidingBean plan = new RidingBean();
		plan.setPlandetail(new ArrayList<>(List.of(leg(null, null, "起点"), leg("0", "0", "起点"), leg("0", "120", "北门"),
				leg("2", "3", "南门"), leg("0", "80", "终点"), leg(null, null, "终点"))));
		adapter.setDatas(plan);
		List<String> rows = new ArrayList<>();
		View row = null;
		for (int i = 0; i < adapter.getCount(); i++) {
			// one row view bound again and again, as a list recycles it
			row = adapter.getView(i, row, parent);
			rows.add(text(row, R.id.riding_detail_inscription) + "|" + text(row, R.id.riding_detail_next_station));
		}
		assertEquals(List.of("起点|-", "到北门|步行120米", "乘坐2路|在南门下车    3站", "终点|-"), rows);

		// up to four legs nothing is dropped
		plan.setPlandetail(new ArrayList<>(List.of(leg(null, null, "起点"), leg("0", "0", "起点"), leg(null, null, "终点"))));
		adapter.setDatas(plan);
		assertEquals(3, adapter.getCount());
	}

	/** 路 is added only when missing; the loop badge shows for type 3 only, also on a recycled row. */
	@Test
	public void lineRows() {
		SearchLineAdapter adapter = new SearchLineAdapter(RuntimeEnvironment.getApplication());
		LineInfo loop = new LineInfo();
		loop.setLinename("6路");
		loop.setLinetype("3");
		LineInfo line = new LineInfo();
		line.setLinename("12");
		line.setLinetype("1");
		adapter.setDatas(new ArrayList<>(List.of(loop, line)));
		View row = adapter.getView(0, null, parent);
		assertEquals("6路|环线", text(row, R.id.line_textview) + "|" + text(row, R.id.circle_bus_textview));
		row = adapter.getView(1, row, parent);
		assertEquals("12路|-", text(row, R.id.line_textview) + "|" + text(row, R.id.circle_bus_textview));
		adapter.setDatas(new ArrayList<>());
		assertEquals(2, adapter.getCount());
	}
}
