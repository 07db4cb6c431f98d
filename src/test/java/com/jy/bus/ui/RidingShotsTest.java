package com.jy.bus.ui;

import static com.jy.bus.TestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Parcel;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.jy.bus.R;
import com.jy.bus.fragment.RidingTest;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import busdata.BusDataService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RidingShotsTest {
	static void shot(View screen, String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		save(bitmap, name);
	}
	static void save(Bitmap bitmap, String name) throws Exception {
		try (FileOutputStream out = new FileOutputStream("/tmp/ride-" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
	static void pause(long ms) {
		long end = System.currentTimeMillis() + ms;
		waitUntil(() -> System.currentTimeMillis() > end);
	}
	private static Intent parceled(Intent intent) {
		Parcel p = Parcel.obtain();
		intent.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return copy;
	}

	@Test
	public void shots() throws Exception {
		BusDataService.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 1)).setup().get();
		pause(800);
		((EditText) main.findViewById(R.id.lines_search_edittext)).setText("1");
		main.findViewById(R.id.lines_search_button).performClick();
		pause(800);
		shot(main.getWindow().getDecorView(), "lines");
		main.findViewById(R.id.riding_station_layout).performClick();
		pause(300);
		shot(main.getWindow().getDecorView(), "timetable");
		main.findViewById(R.id.riding_transfer_layout).performClick();
		pause(300);
		shot(main.getWindow().getDecorView(), "transfer-empty");

		// search screen
		main.findViewById(R.id.start_location_edittext).performClick();
		Intent req = shadowOf(main).getNextStartedActivityForResult().intent;
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, req).setup().get();
		((EditText) search.findViewById(R.id.keyword_edittextt)).setText("公园");
		pause(800);
		shot(search.getWindow().getDecorView(), "search");

		RidingTest.pick(main, R.id.start_location_edittext, "简阳中学", "简阳中学");
		RidingTest.pick(main, R.id.end_location_edittext, "体育", "体育中心");
		main.findViewById(R.id.transfer_search_button_layout).performClick();
		pause(800);
		shot(main.getWindow().getDecorView(), "transfer");

		ListView list = main.findViewById(R.id.riding_result_listview);
		list.performItemClick(null, 1, 0);
		RidingDetailsActivity details = Robolectric.buildActivity(RidingDetailsActivity.class,
				parceled(shadowOf(main).getNextStartedActivity())).setup().get();
		pause(300);
		shot(details.getWindow().getDecorView(), "details");
		details.findViewById(R.id.title_bar_rightview).performClick();
		RidingDetailsMapActivity map = Robolectric.buildActivity(RidingDetailsMapActivity.class,
				parceled(shadowOf(details).getNextStartedActivity())).setup().get();
		pause(1000);
		shot(map.getWindow().getDecorView(), "map");
		BaiduMap bm = ((MapView) map.findViewById(R.id.map_station_baidumapview)).getMap();
		int n = 0;
		for (OverlayOptions o : bm.getOverlays()) {
			if (o instanceof MarkerOptions && ((MarkerOptions) o).getIcon() != null && ((MarkerOptions) o).getIcon().getBitmap() != null) {
				save(((MarkerOptions) o).getIcon().getBitmap(), "marker" + (n++));
			}
			System.out.println("OVERLAY " + o.getClass().getSimpleName());
		}
	}
}
