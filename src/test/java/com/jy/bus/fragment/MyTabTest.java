package com.jy.bus.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.RadioButton;

import com.jy.bus.R;
import com.jy.bus.TestSupport;
import com.jy.bus.config.Constant;
import com.jy.bus.ui.AddInteractionActivity;
import com.jy.bus.ui.AdvertEmptyUrlActivity;
import com.jy.bus.ui.ChanngePwdActivity;
import com.jy.bus.ui.ContactUsActivity;
import com.jy.bus.ui.CurrentVersionActivity;
import com.jy.bus.ui.HomeActivity;
import com.jy.bus.ui.LoginActivity;
import com.jy.bus.ui.MyInteractionActivity;
import com.jy.bus.ui.UserInfoActivity;
import com.jy.bus.ui.WebViewPublicActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import busdata.BusDataService;

@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

	@BeforeClass
	public static void service() {
		// The HomeActivity started in each test requests data from this service as it sets up, so
		// the service must be running before any launch().
		BusDataService.start();
	}

	/**
	 * The controller is kept so a test can pause and resume this same activity later.
	 */
	private ActivityController<HomeActivity> controller;
	private HomeActivity activity;

	/** Starts the launcher as the service's latest version, so the version check opens nothing. */
	private void launch() {
		// This runs before buildActivity(...).setup(), so whatever reads the installed version
		// code during setup already sees 2.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		activity = controller.get();
	}

	private Intent next() {
		// Each call removes the started intent it returns, so tap() sees only what its own click
		// started.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Taps a row of the My tab and returns what it started. */
	private Intent tap(int id) {
		activity.findViewById(id).performClick();
		return next();
	}

	private static String screen(Intent intent) {
		// This works only for intents with an explicit component; the share row's chooser intent
		// is checked by its action instead.
		return intent.getComponent().getClassName();
	}

	@Test
	public void loggedOutMyTabAsksForLoginThenReturnsHome() {
		launch();
		RadioButton my = (RadioButton) activity.findViewById(R.id.main_personal_radiobutton);
		my.performClick();
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), screen(login.intent));
		// 101 is the request code that HomeActivity gives the login screen.
		assertEquals(101, login.requestCode);
		assertFalse(my.isChecked());
		assertTrue(activity.findViewById(R.id.bus_coming).isShown());
		// While logged out, the My tab's content has not been built, so findViewById finds no
		// logout button.
		assertTrue(activity.findViewById(R.id.logout_button) == null);

		// back from the login screen, whatever its result: the home tab
		shadowOf(activity).receiveResult(login.intent, 0, null);
		// Result code 0 with no data stands for a login that was left without success.
		assertTrue(((RadioButton) activity.findViewById(R.id.main_home_radiobutton)).isChecked());
		assertTrue(activity.findViewById(R.id.bus_coming).isShown());
	}

	@Test
	public void loggedInRowsOpenTheirScreens() {
		TestSupport.loggedIn("jy user", "123456");
		launch();
		activity.findViewById(R.id.main_personal_radiobutton).performClick();
		// The tab's content arrives after the service answers, so the test waits for it instead of
		// checking straight away.
		TestSupport.waitUntil(() -> activity.findViewById(R.id.logout_button) != null);
		assertTrue(activity.findViewById(R.id.logout_button).isShown());
		assertFalse(activity.findViewById(R.id.bus_coming).isShown());
		// its adverts: GetAdvertise(2); the first has no link, so its text
		ViewPager ads = (ViewPager) activity.findViewById(R.id.bus_interaction_autoviewpager);
		// Clicking before both adverts have loaded would hit an empty pager.
		TestSupport.waitUntil(() -> ads.getAdapter().getCount() == 2);
		// Child 0 is taken to be the page of the first advert, the one with no link.
		ads.getChildAt(0).performClick();
		Intent advert = next();
		assertEquals(AdvertEmptyUrlActivity.class.getName(), screen(advert));
		assertEquals("欢迎通过意见反馈告诉我们您对公交服务的建议。", advert.getStringExtra("text"));

		assertEquals(AddInteractionActivity.class.getName(), screen(tap(R.id.ll_add_interactive)));
		assertEquals(MyInteractionActivity.class.getName(), screen(tap(R.id.ll_old_interactive)));
		assertEquals(ContactUsActivity.class.getName(), screen(tap(R.id.ll_contact_us)));
		assertEquals(CurrentVersionActivity.class.getName(), screen(tap(R.id.ll_current_version)));
		assertEquals(UserInfoActivity.class.getName(), screen(tap(R.id.ll_user_info)));
		assertEquals(ChanngePwdActivity.class.getName(), screen(tap(R.id.ll_changge_password)));

		Intent page = tap(R.id.ll_appraise);
		assertEquals(WebViewPublicActivity.class.getName(), screen(page));
		assertEquals("乘客评价", page.getStringExtra("title"));
		// The space in the user name "jy user" appears as %20 in the page's query.
		assertTrue(page.getStringExtra("url").endsWith("pingjia.aspx?user=jy%20user"));
		page = tap(R.id.ll_weather);
		assertEquals("http://m.weather.com.cn/mweather/" + Constant.LocationCityCode + ".shtml",
				page.getStringExtra("url"));
		assertTrue(tap(R.id.ll_car_time).getStringExtra("url").endsWith("sendtime.aspx"));
		assertTrue(tap(R.id.ll_notice).getStringExtra("url").endsWith("notice.aspx"));
		assertEquals(Intent.ACTION_CHOOSER, tap(R.id.ll_share).getAction());

		// the button logs out, relabels itself and shows the home tab again
		Button logout = (Button) activity.findViewById(R.id.logout_button);
		logout.performClick();
		// Runs the work that the logout click posted to the main looper before the checks below.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("Jy_data", Context.MODE_PRIVATE)
				.getBoolean("pref_is_login", true));
		assertEquals("登录", logout.getText().toString());
		assertTrue(activity.findViewById(R.id.bus_coming).isShown());
		assertFalse(logout.isShown());
		assertTrue(((RadioButton) activity.findViewById(R.id.main_home_radiobutton)).isChecked());
		assertFalse(((RadioButton) activity.findViewById(R.id.main_personal_radiobutton)).isChecked());
		// logged out, the My tab asks for login again
		activity.findViewById(R.id.main_personal_radiobutton).performClick();
		assertEquals(LoginActivity.class.getName(), screen(next()));
		// logged in there and back: the button logs out again and says so
		controller.pause();
		TestSupport.loggedIn("jy user", "123456");
		// The login flag changes while the activity is paused, so the My tab must read it again
		// after resume, not from an earlier value.
		controller.resume();
		activity.findViewById(R.id.main_personal_radiobutton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The same Button object is checked again, so the test shows that the tab reuses and
		// relabels it rather than building a new one.
		assertTrue(logout.isShown());
		assertEquals("退出登录", logout.getText().toString());
	}
}
