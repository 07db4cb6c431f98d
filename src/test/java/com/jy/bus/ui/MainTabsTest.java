/*
 * Robolectric tests of MainActivity's bottom tabs and title bar, with the bus data service started
 * once for the class. Each test builds its own MainActivity, sometimes with an "index" extra that
 * picks the opening tab. The tests check that tabs hide and show one fragment instead of replacing
 * it, and that the charter and card tabs go through login for a result. They also check that a
 * cancelled result falls back to the waiting tab, that recreation restores fragments without
 * adding new ones, and that a non-back key is left unhandled.
 */
package com.jy.bus.ui;

import static com.jy.bus.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jy.bus.R;
import com.jy.bus.TestSupport;
import com.jy.bus.fragment.WaitBusFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import busdata.BusDataService;

/** MainActivity's tabs and title button. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

	@BeforeClass
	public static void service() {
		BusDataService.start();
	}

	/**
	 * Consumes the next started intent, so two calls in a row see two different starts.
	 */
	private static String startedClass(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** The waiting tab first, the tabs switch the fragments and title, the title button opens login or user info. */
	@Test
	public void tabsAndTitleButton() {
		TestSupport.placeDevice(30.390928, 104.560164);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView title = main.findViewById(R.id.main_title_busSearchTv);
		RadioButton wait = main.findViewById(R.id.wait_bus_radiobutton);
		assertTrue(wait.isChecked());
		assertEquals("等车", title.getText().toString());
		// Kept as one instance so that the isHidden checks below prove the tab switch hides and
		// shows the same fragment.
		Fragment waitFragment = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		assertTrue(waitFragment instanceof WaitBusFragment);

		main.findViewById(R.id.riding_bus_radiobutton).performClick();
		// An always-true condition, used only so that queued work from the click runs before the
		// title is read.
		waitUntil(() -> true);
		assertEquals("乘车", title.getText().toString());
		assertTrue(waitFragment.isHidden());
		wait.performClick();
		waitUntil(() -> true);
		assertEquals("等车", title.getText().toString());
		assertFalse(waitFragment.isHidden());

		// The title's user button opens login when logged out and UserInfoActivity once
		// TestSupport.loggedIn has run.
		main.findViewById(R.id.main_title_userInfo).performClick();
		assertEquals(LoginActivity.class.getName(), startedClass(main));
		TestSupport.loggedIn("jyuser", "123456");
		main.findViewById(R.id.main_title_userInfo).performClick();
		assertEquals(UserInfoActivity.class.getName(), startedClass(main));

		// opened on the riding tab (the "index" extra)
		MainActivity riding = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 1)).setup().get();
		// An "index" of 1 opens directly on the riding tab and sets the riding title.
		assertTrue(((RadioButton) riding.findViewById(R.id.riding_bus_radiobutton)).isChecked());
		assertEquals("乘车", ((TextView) riding.findViewById(R.id.main_title_busSearchTv)).getText().toString());
	}

	/** Logged out, the charter and my-card tabs open login for a result and fall back to the waiting tab; logged in, 包车 opens the charter screen. */
	@Test
	public void charterAndCardAskForLogin() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RadioButton wait = main.findViewById(R.id.wait_bus_radiobutton);
		// Each pair holds a tab's button id and the request code its login is started with: 102
		// for charter, 103 for my card.
		int[][] tabs = { { R.id.charter_bus_radiobutton, 102 }, { R.id.mycard_radiobutton, 103 } };
		for (int[] tab : tabs) {
			RadioButton button = main.findViewById(tab[0]);
			button.performClick();
			ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
			assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
			assertEquals(tab[1], login.requestCode);
			// While login is pending, the tapped tab does not stay checked.
			assertFalse(button.isChecked());
			// Delivering RESULT_CANCELED for the login request must bring the selection back to
			// the waiting tab.
			shadowOf(main).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
			waitUntil(() -> true);
			assertTrue(wait.isChecked());
		}
		// logged in, 包车 opens the charter screen; leaving it returns to the waiting tab
		TestSupport.loggedIn("jyuser", "123456");
		RadioButton charter = main.findViewById(R.id.charter_bus_radiobutton);
		charter.performClick();
		// Logged in, the charter tab stays checked while CharteredBusActivity starts, under the
		// same request code 102 as its login path.
		assertTrue(charter.isChecked());
		ShadowActivity.IntentForResult screen = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CharteredBusActivity.class.getName(), screen.intent.getComponent().getClassName());
		assertEquals(102, screen.requestCode);
		shadowOf(main).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
		waitUntil(() -> true);
		assertTrue(wait.isChecked());
		assertFalse(charter.isChecked());
		// After the charter screen is left, the fragment in the container is shown again rather
		// than staying hidden.
		assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).isHidden());
	}

	/** Recreated (a rotation), the screen keeps its restored tabs instead of adding new ones; keys other than back stay the system's. */
	@Test
	public void recreatedAndKeys() {
		TestSupport.placeDevice(30.390928, 104.560164);
		// Opening on riding and then tapping waiting means both tab fragments exist before
		// recreation.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("index", 1)).setup();
		controller.get().findViewById(R.id.wait_bus_radiobutton).performClick();
		waitUntil(() -> true);
		MainActivity main = controller.recreate().get();
		waitUntil(() -> true);
		ViewGroup container = main.findViewById(R.id.fragment_container);
		// Counts the container's visible children to prove that only one tab's fragment shows
		// after the restore.
		int shown = 0;
		for (int i = 0; i < container.getChildCount(); i++) {
			shown += container.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		// Two children means the restored fragments were reused; adding fresh ones would make
		// four.
		assertEquals(2, container.getChildCount());
		assertEquals(1, shown);

		KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
		// Returning false for volume-up passes the key on to the system, and the activity keeps
		// running.
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));
		assertFalse(main.isFinishing());
	}
}
