/*
 * Drives the account screens with Robolectric against a BusDataService started once for the class,
 * checking each screen's field checks, the toast it shows and what it writes to the "Jy_data"
 * preferences. Checks made on the device are read with tap, which expects exactly one toast right
 * after the click. Answers from the service are read with call, which waits until a new toast
 * arrives. New users get a name ending in System.nanoTime(), so each registration in a run asks
 * for a different name. Login state is set either through LoginActivity or TestSupport.loggedIn,
 * and several assertions read it back from the preferences.
 */
package com.jy.bus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.jy.bus.R;
import com.jy.bus.TestSupport;
import com.jy.bus.utils.CommonUtils;
import com.jy.bus.views.CommonDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import busdata.BusDataService;

/** Login, register, forgot and change password, user info, settings, against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Runs before any test in the class, since every test here registers, logs in or loads a
	 * captcha through the service.
	 */
	@BeforeClass
	public static void service() {
		BusDataService.start();
	}

	@Test
	public void login() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("登录", text(a, R.id.bus_tool_titleBar_textview));
		// The empty-field checks answer at once, so tap can require exactly one toast from this
		// click.
		assertEquals("用户名不能为空", tap(a, R.id.login_button));
		type(a, R.id.login_username_edittext, "jyuser");
		assertEquals("密码不能为空", tap(a, R.id.login_button));
		type(a, R.id.login_pwd_edittext, "654321");
		// The wrong password is only known from the service's answer, which comes later, so call
		// waits for the toast instead.
		assertEquals("用户名或密码错误", call(a, R.id.login_button));
		assertFalse(a.isFinishing());
		assertFalse(prefs().getBoolean("pref_is_login", false));

		type(a, R.id.login_pwd_edittext, "123456");
		assertEquals("登录成功", call(a, R.id.login_button));
		// A successful login finishes the screen, and only then are the name, password, phone and
		// registration time stored.
		assertTrue(a.isFinishing());
		SharedPreferences p = prefs();
		assertTrue(p.getBoolean("pref_is_login", false));
		assertEquals("jyuser", p.getString("pref_username", null));
		assertEquals("123456", p.getString("pref_password", null));
		assertEquals("13812345678", p.getString("pref_userphone", null));
		assertEquals("2016-03-15", p.getString("pref_usertime", null));

		// Each link is clicked and the screen it started is read from the activity's queue of
		// started intents.
		assertEquals(RegisterActivity.class.getName(), opens(a, R.id.login_register_button));
		assertEquals(ForgetPasswordActivity.class.getName(), opens(a, R.id.login_forget_pwd_button));
	}

	@Test
	public void register() {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		assertEquals("注册", text(a, R.id.bus_tool_titleBar_textview));
		View code = a.findViewById(R.id.iv_code_img);
		// With old as null, any BitmapDrawable ends the wait, so this returns the first image that
		// loads.
		Drawable first = captcha(code, null);
		assertEquals(80, ((BitmapDrawable) first).getBitmap().getWidth());
		// Tapping the image asks for a new one, and the next wait needs a Drawable object other
		// than first.
		code.performClick();
		Drawable second = captcha(code, first);

		// the checks, in the code's order
		assertEquals("用户名不能为空", tap(a, R.id.btn_register));
		String name = "acct" + System.nanoTime();
		type(a, R.id.et_register_name, name);
		assertEquals("密码不能为空", tap(a, R.id.btn_register));
		type(a, R.id.et_register_password, "abc123");
		type(a, R.id.et_register_password_again, "abc124");
		assertEquals("两次密码输入不一致", tap(a, R.id.btn_register));
		type(a, R.id.et_register_password_again, "abc123");
		assertEquals("验证码不能为空", tap(a, R.id.btn_register));

		// a wrong code keeps the screen and loads a new image; the phone may stay empty
		String mac = CommonUtils.getWifiMacAddress(a);
		// Picks a code sure to differ from the one the service expects for this device's MAC:
		// "0001" if the expected code is "0000", otherwise "0000".
		type(a, R.id.et_register_code, BusDataService.captchaFor(mac).equals("0000") ? "0001" : "0000");
		assertEquals("验证码错误", call(a, R.id.btn_register));
		assertFalse(a.isFinishing());
		// Waiting for an image other than second shows that the refused code made the screen load
		// a new captcha.
		captcha(code, second);

		type(a, R.id.et_register_code, BusDataService.captchaFor(mac));
		assertEquals("注册成功", call(a, R.id.btn_register));
		assertTrue(a.isFinishing());
		// Logging in with the new name and password shows the service stored the registration.
		assertEquals("登录成功", login(name, "abc123"));
	}

	@Test
	public void forgotPassword() {
		// The phone number given here is what the reset later checks against; its last six digits
		// are 001111.
		String name = newUser("abc123", "13900001111");
		ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		assertEquals("忘记密码", text(a, R.id.bus_tool_titleBar_textview));
		assertEquals("请输入用户名", tap(a, R.id.btn_reset));
		type(a, R.id.et_username, name);
		assertEquals("手机号不能为空", tap(a, R.id.btn_reset));
		type(a, R.id.et_phone, "13900002222");
		// The name exists but the phone differs from the registered one, so the service refuses
		// and the screen stays open.
		assertEquals("用户名与手机号不匹配", call(a, R.id.btn_reset));
		assertFalse(a.isFinishing());

		// the service can't be reached: CommonDialog with the error text and only its OK button
		System.setProperty("http.proxyHost", "127.0.0.1");
		// The properties are set before the click so the request made by this click uses the proxy
		// on port 9 of this host.
		System.setProperty("http.proxyPort", "9");
		try {
			a.findViewById(R.id.btn_reset).performClick();
			// The wait sits inside the try so the proxy properties are cleared even when it fails,
			// and later steps and tests connect directly again.
			TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("提示", ((TextView) d.findViewById(R.id.dialog_title)).getText().toString());
		assertEquals("网络连接失败，请稍后重试", ((TextView) d.findViewById(R.id.dialog_content)).getText().toString());
		// The cancel button is hidden, so OK is the only way out of the dialog.
		assertEquals(View.GONE, d.findViewById(R.id.dialog_cancel).getVisibility());
		d.findViewById(R.id.dialog_ok).performClick();
		assertFalse(d.isShowing());

		type(a, R.id.et_phone, "13900001111");
		// With the matching phone, the password becomes 001111, the last six digits of
		// 13900001111, as the login below checks.
		assertEquals("密码已重置为手机号后六位", call(a, R.id.btn_reset));
		assertTrue(a.isFinishing());
		assertEquals("登录成功", login(name, "001111"));
	}

	@Test
	public void changePassword() {
		// An empty phone is accepted at registration.
		String name = newUser("abc123", "");
		// Marks the new user as logged in before the screen opens.
		TestSupport.loggedIn(name, "abc123");
		ChanngePwdActivity a = Robolectric.buildActivity(ChanngePwdActivity.class).setup().get();
		assertEquals("修改密码", text(a, R.id.bus_tool_titleBar_textview));
		assertEquals("原始密码不能为空", tap(a, R.id.ok_button));
		type(a, R.id.et_old_pwd, "abc999");
		assertEquals("新密码不能为空", tap(a, R.id.ok_button));
		type(a, R.id.et_new_pwd, "xyz789");
		assertEquals("两次输入的新密码不一致", tap(a, R.id.ok_button));
		type(a, R.id.et_new_pwd_two, "xyz789");
		// The three local checks pass, and the service refuses the wrong old password, so the
		// stored password must stay abc123.
		assertEquals("原密码错误", call(a, R.id.ok_button));
		assertFalse(a.isFinishing());
		assertEquals("abc123", prefs().getString("pref_password", null));

		type(a, R.id.et_old_pwd, "abc123");
		assertEquals("密码修改成功", call(a, R.id.ok_button));
		assertTrue(a.isFinishing());
		// After success the new password replaces the stored one in the preferences.
		assertEquals("xyz789", prefs().getString("pref_password", null));
		assertEquals("登录成功", login(name, "xyz789"));
	}

	@Test
	public void userInfoAndPersonInfo() {
		// A real login fills the stored phone and registration time that UserInfoActivity shows.
		assertEquals("登录成功", login("jyuser", "123456"));
		UserInfoActivity u = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		assertEquals("个人信息", text(u, R.id.bus_tool_titleBar_textview));
		assertEquals("jyuser", text(u, R.id.tv_user_name));
		assertEquals("13812345678", text(u, R.id.tv_user_phone));
		assertEquals("2016-03-15", text(u, R.id.tv_user_re_time));
		u.findViewById(R.id.logout_button).performClick();
		assertTrue(u.isFinishing());
		// only the flag goes
		assertFalse(prefs().getBoolean("pref_is_login", true));
		// The stored password survives this logout.
		assertEquals("123456", prefs().getString("pref_password", null));

		// Logs in again, because the logout above cleared the flag.
		TestSupport.loggedIn("jyuser", "123456");
		PersonInfoActivity p = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
		assertEquals("jyuser", text(p, R.id.tv_user_name));
		p.findViewById(R.id.login_out_button).performClick();
		assertTrue(p.isFinishing());
		assertFalse(prefs().getBoolean("pref_is_login", true));
		// Unlike UserInfoActivity, this logout also removes the stored password.
		assertNull(prefs().getString("pref_password", null));
	}

	@Test
	public void settings() {
		// The controller is kept so the activity can be paused and resumed around the login below.
		ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
		SettingActivity a = c.get();
		assertEquals("设置", text(a, R.id.bus_tool_titleBar_textview));
		assertEquals(ContactUsActivity.class.getName(), opens(a, R.id.ll_contact_us));
		assertEquals(CurrentVersionActivity.class.getName(), opens(a, R.id.ll_current_version));
		Intent web = open(a, R.id.ll_car_time);
		assertEquals(WebViewPublicActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("发车时刻表", web.getStringExtra("title"));
		assertTrue(web.getStringExtra("url").endsWith("/App/sendtime.aspx"));

		// logged out: the button says login and opens LoginActivity; back logged in, it relabels
		assertEquals("登录", text(a, R.id.logout_button));
		assertEquals(LoginActivity.class.getName(), opens(a, R.id.logout_button));
		// The login flag changes while the screen is paused, and the button label is expected to
		// follow it once the screen resumes.
		c.pause();
		TestSupport.loggedIn("jyuser", "123456");
		c.resume();
		assertEquals("退出登录", text(a, R.id.logout_button));
		// When logged in, the button logs out in place and starts no screen, so open returns null.
		assertNull(open(a, R.id.logout_button));
		assertFalse(prefs().getBoolean("pref_is_login", true));
		assertEquals("登录", text(a, R.id.logout_button));
	}

	/** Registers a new user through RegisterActivity; returns the name. */
	private static String newUser(String pwd, String phone) {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		captcha(a.findViewById(R.id.iv_code_img), null);
		String name = "acct" + System.nanoTime();
		type(a, R.id.et_register_name, name);
		type(a, R.id.et_register_password, pwd);
		type(a, R.id.et_register_password_again, pwd);
		type(a, R.id.et_register_phone, phone);
		type(a, R.id.et_register_code, BusDataService.captchaFor(CommonUtils.getWifiMacAddress(a)));
		assertEquals("注册成功", call(a, R.id.btn_register));
		return name;
	}

	/** Logs in through LoginActivity; returns the toast. */
	private static String login(String name, String pwd) {
		// Returns the toast from the service's answer, so callers compare it with the success
		// text.
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.login_username_edittext, name);
		type(a, R.id.login_pwd_edittext, pwd);
		return call(a, R.id.login_button);
	}

	/** Waits until the captcha view shows an image other than old. */
	private static Drawable captcha(View code, Drawable old) {
		// The instanceof check covers the time before any image has loaded. The != check compares
		// identity, so a reload must put in a new Drawable.
		TestSupport.waitUntil(() -> code.getBackground() instanceof BitmapDrawable && code.getBackground() != old);
		return code.getBackground();
	}

	private static SharedPreferences prefs() {
		// The preferences file the login flag and user details are read from in these tests.
		return RuntimeEnvironment.getApplication().getSharedPreferences("Jy_data", Context.MODE_PRIVATE);
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String opens(Activity a, int id) {
		return open(a, id).getComponent().getClassName();
	}

	/** Clicks; returns the activity it started, or null. */
	private static Intent open(Activity a, int id) {
		a.findViewById(id).performClick();
		// getNextStartedActivity removes the intent it returns from the queue, so each call sees
		// only starts since the previous one, and null when there are none.
		return shadowOf(a).getNextStartedActivity();
	}

	/** Clicks and returns the toast shown at once (a field check). */
	private static String tap(Activity a, int id) {
		int n = ShadowToast.shownToastCount();
		a.findViewById(id).performClick();
		// Requires exactly one new toast, so a click that toasts twice or not at all fails here.
		assertEquals(n + 1, ShadowToast.shownToastCount());
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks and returns the toast that comes with the service's answer. */
	private static String call(Activity a, int id) {
		int n = ShadowToast.shownToastCount();
		a.findViewById(id).performClick();
		// Any new toast ends the wait. The latest one is returned, which is the service's answer
		// when only one arrives.
		TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > n);
		return ShadowToast.getTextOfLatestToast();
	}
}
