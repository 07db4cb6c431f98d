/*
 * Robolectric tests of the launcher screen, HomeActivity, run against the local bus data service.
 * launch() sets the shared activity and pager fields and waits for the adverts to arrive, and each
 * test but recreatedKeepsItsPages starts with it. next() reads started intents from that activity
 * while skipping download pages, because the version check may open one at any moment. The tests
 * cover the default tab, the version check, the home buttons, the auto-turning adverts, recreation
 * and the double back press.
 */
package com.jy.bus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.jy.bus.R;
import com.jy.bus.TestSupport;
import com.jy.bus.autoview.AutoScrollViewPager;
import com.jy.bus.config.Constant;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import busdata.BusDataService;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@BeforeClass
	public static void service() {
		// Runs once before any test in the class, so every activity built here talks to the same
		// running service.
		BusDataService.start();
	}

	/**
	 * Replaced on each launch(), so next() and the assertions always look at the most recent
	 * activity.
	 */
	private HomeActivity activity;
	private AutoScrollViewPager pager;

	/** Starts the launcher and waits for the adverts of GetAdvertise(0) (three in the service's data). */
	private void launch() {
		activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		pager = (AutoScrollViewPager) activity.findViewById(R.id.main_bus_autoviewpager);
		// Adverts load asynchronously, so pager checks made before the count reaches 3 would race
		// the load.
		TestSupport.waitUntil(() -> pager.getAdapter().getCount() == 3);
	}

	/** The started activity, skipping the update page that the version check may open meanwhile. */
	private Intent next() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Skips an ACTION_VIEW intent whose data ends in ".apk". For example, a queue holding the
		// update page and then MainActivity yields MainActivity; an empty queue yields null.
		while (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())
				&& intent.getDataString().endsWith(".apk")) {
			intent = shadowOf(activity).getNextStartedActivity();
		}
		return intent;
	}

	@Test
	public void launchShowsHomeTabAdvertsAndChecksVersion() {
		launch();
		assertTrue(((RadioButton) activity.findViewById(R.id.main_home_radiobutton)).isChecked());
		assertTrue(activity.findViewById(R.id.bus_coming).isShown());
		// versionCode 1 is older than the service's 2: isupdate "1" opens the download url
		TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		// The peek above leaves the intent queued; this get removes it, so it is the update intent
		// that gets checked.
		Intent update = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, update.getAction());
		assertEquals("http://downloads.example:1881/app/Download/JyBus.apk", update.getDataString());

		// an up-to-date version gets isupdate "0": nothing opens
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
		// A new activity runs the check again, now with versionCode 2.
		launch();
		// Absence cannot be awaited, so 1.5 s of wall-clock time passes through waitUntil before
		// the queue is checked.
		long end = System.currentTimeMillis() + 1500;
		TestSupport.waitUntil(() -> System.currentTimeMillis() > end);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void homeButtonsOpenTheirScreens() {
		launch();
		activity.findViewById(R.id.bus_coming).performClick();
		Intent intent = next();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// Index 1 selects MainActivity's riding tab, as MainTabsTest shows.
		assertEquals(1, intent.getIntExtra("index", -1));

		activity.findViewById(R.id.main_bus_suggestion_button).performClick();
		// Logged out, the suggestion button opens login; after TestSupport.loggedIn the same
		// button opens InteractionActivity.
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
		TestSupport.loggedIn("jyuser", "123456");
		activity.findViewById(R.id.main_bus_suggestion_button).performClick();
		assertEquals(InteractionActivity.class.getName(), next().getComponent().getClassName());

		activity.findViewById(R.id.ssgg).performClick();
		intent = next();
		assertEquals(WebViewPublicActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("实时公告", intent.getStringExtra("title"));
		assertEquals(Constant.URL_NOTICE, intent.getStringExtra("url"));
	}

	@Test
	public void advertsTurnOnTheirOwnAndOpenLinkOrText() {
		launch();
		assertEquals(0, pager.getCurrentItem());
		// Advances the main looper's clock by one scroll interval plus a 100 ms margin, so the
		// pager moves from page 0 to page 1 exactly once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constant.AUTO_SCROLLSCANAPAN + 100));
		assertEquals(1, pager.getCurrentItem());
		// Two more intervals go 1→2 and then wrap 2→0, since there are three pages.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constant.AUTO_SCROLLSCANAPAN * 2));
		assertEquals("after the last page the first", 0, pager.getCurrentItem());

		// page 0 has a link: the browser
		pager.getChildAt(0).performClick();
		Intent intent = next();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.busapp.example:1881/app/PublicAdver.aspx?id=11", intent.getDataString());
		// page 1 has none: its title and text
		pager.setCurrentItem(1, false);
		// The jump has no animation, and the click on child 0 is taken as a tap on the page now
		// shown.
		pager.getChildAt(0).performClick();
		intent = next();
		assertEquals(AdvertEmptyUrlActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("IC卡充值网点调整", intent.getStringExtra("title"));
		assertTrue(intent.getStringExtra("text").startsWith("自下月起"));
		// page 2's link is https: opened as it is
		pager.setCurrentItem(2, false);
		pager.getChildAt(0).performClick();
		assertEquals("https://www.busapp.example:1881/App/notice.aspx", next().getDataString());
	}

	/** Recreated (a rotation) on the My tab, the screen keeps its two restored pages and adds none. */
	@Test
	public void recreatedKeepsItsPages() {
		TestSupport.loggedIn("jyuser", "123456");
		// The controller is kept so that recreate() can rebuild the activity from its saved state.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		controller.get().findViewById(R.id.main_personal_radiobutton).performClick();
		// Used only for waitUntil's settling, so the tab click's pending work runs before
		// recreation.
		TestSupport.waitUntil(() -> true);
		activity = controller.recreate().get();
		TestSupport.waitUntil(() -> true);
		ViewGroup container = activity.findViewById(R.id.main_fragment_container);
		// Exactly the two restored pages; adding fresh ones on recreation would raise the count.
		assertEquals(2, container.getChildCount());
		// The != acts as an exclusive or: exactly one of the home page and the My page is showing.
		assertTrue(activity.findViewById(R.id.bus_coming).isShown() != activity.findViewById(R.id.logout_button).isShown());
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() {
		launch();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only warns; the second comes with no clock advance, so it falls
		// inside the two-second window.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}
}
