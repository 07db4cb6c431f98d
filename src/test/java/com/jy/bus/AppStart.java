package com.jy.bus;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jy.bus.ui.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import busdata.BusDataService;

/**
 * The start (README): the host's part and no more. Starts the stand-in data service, places the device
 * (-Dlocation=la,lo, or the service's town), starts HomeActivity, lets it run, then writes
 * target/home.png and prints the texts on the screen. Left out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		BusDataService.start();
		String[] at = System.getProperty("location", "30.390928,104.560164").split(",");
		TestSupport.placeDevice(Double.parseDouble(at[0]), Double.parseDouble(at[1]));
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		long end = System.currentTimeMillis() + 3000;
		TestSupport.waitUntil(() -> System.currentTimeMillis() > end);

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("user.dir"), "target/home.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png);
		printTexts(screen);
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
