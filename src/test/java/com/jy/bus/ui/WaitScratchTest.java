package com.jy.bus.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jy.bus.R;
import com.jy.bus.TestSupport;
import com.jy.bus.bean.LineInfo;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import busdata.BusDataService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaitScratchTest {

	static void shot(Activity a, String name) throws Exception {
		View screen = a.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File("/tmp/wait-" + name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== " + name);
		print(screen, "");
	}

	static void print(View view, String in) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) System.out.println(in + ((TextView) view).getText());
		if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), in + " ");
	}

	static void pause(long ms) {
		long end = System.currentTimeMillis() + ms;
		TestSupport.waitUntil(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void run() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		BusDataService.start();
		TestSupport.placeDevice(30.390928, 104.560164);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		pause(2000);
		shot(main, "main");
		main.findViewById(R.id.around_stations_tab).performClick();
		pause(500);
		shot(main, "main-stations");
		ListView st = (ListView) main.findViewById(R.id.around_stations_listview);
		st.performItemClick(null, 1, 0);
		Intent i = shadowOf(main).getNextStartedActivity();
		System.out.println(i + " " + i.getExtras());
		NearStationLinesActivity near = Robolectric.buildActivity(NearStationLinesActivity.class, i).setup().get();
		ListView nl = (ListView) near.findViewById(R.id.near_station_lines_lisview);
		pause(1500);
		System.out.println("count " + nl.getAdapter().getCount() + " " + ShadowToast.getTextOfLatestToast());
		shot(near, "near");
		nl.performItemClick(null, 0, 0);
		i = shadowOf(near).getNextStartedActivity();
		LineInfo line = (LineInfo) i.getSerializableExtra("line");
		System.out.println(line.getLinename() + " " + line.getLinetype());
		LiveBusActivity live = Robolectric.buildActivity(LiveBusActivity.class, i).setup().get();
		pause(3000);
		shot(live, "live");
		live.findViewById(R.id.title_bar_rightview).performClick();
		pause(300);
		shot(live, "live-map");
		System.out.println(ShadowToast.getTextOfLatestToast());
	}
}
