/*
 * Opens CharteredBusActivity by tapping MainActivity's charter tab while logged in and building
 * the screen from the intent that tab started, then checks the personal and group pages. Field
 * checks are walked in the screen's order through submit. Submit confirms the dialog, waits out
 * the loading dialog when the service is asked, and returns the single toast. Dates are picked
 * through the real DatePickerDialog in pickDate and compared with text built by day, both offset
 * from today's Calendar. The field a holds the activity of the current test, and every helper
 * reads it.
 */
package com.jy.bus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jy.bus.R;
import com.jy.bus.TestSupport;
import com.jy.bus.views.LoadingDialog;
import com.jy.bus.views.MyViewPager;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import busdata.BusDataService;

/** CharteredBusActivity, opened by the 包车 tab, against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class CharterTest {
	/**
	 * Set by each test through open() before any helper uses it.
	 */
	private CharteredBusActivity a;

	@BeforeClass
	public static void service() {
		BusDataService.start();
	}

	@Test
	public void personalCharter() {
		a = open();
		assertEquals("包车预约", text(R.id.bus_tool_titleBar_textview));
		// Both start dates begin as today, and the return date begins empty.
		assertEquals(day(0), text(R.id.tv_start_date_person));
		assertEquals(day(0), text(R.id.tv_start_date_group));
		assertEquals("", text(R.id.tv_back_date_person));

		// tabs by tap and by swipe
		MyViewPager pager = a.findViewById(R.id.charter_viewPager);
		a.findViewById(R.id.charter_group_tab).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTabs(false);
		// Changing the page directly must move the tab highlight back too, not only a tab tap.
		pager.setCurrentItem(0);
		assertTabs(true);

		// a past date is refused, a later one shown
		assertEquals("你选择的时间已过,请重新选择", pickDate(R.id.tv_start_date_person, -1));
		assertEquals(day(0), text(R.id.tv_start_date_person));
		pickDate(R.id.tv_start_date_person, 3);
		assertEquals(day(3), text(R.id.tv_start_date_person));

		// the checks, in the code's order
		assertEquals("请输入姓名", submit(R.id.btn_person_charter_ok));
		type(R.id.et_name_person, "张三");
		assertEquals("请输入联系电话", submit(R.id.btn_person_charter_ok));
		type(R.id.et_phone_person, "13800001234");
		assertEquals("人数不能为空", submit(R.id.btn_person_charter_ok));
		// "2.5" is not a whole number and "0" is below 1, so each gets its own toast before the
		// place checks.
		type(R.id.et_person_num_person, "2.5");
		assertEquals("人数请输入数字", submit(R.id.btn_person_charter_ok));
		type(R.id.et_person_num_person, "0");
		assertEquals("人数不能小于1", submit(R.id.btn_person_charter_ok));
		type(R.id.et_person_num_person, "3");
		assertEquals("请输入出发地", submit(R.id.btn_person_charter_ok));
		type(R.id.et_start_place_person, "火车站");
		assertEquals("请输入目的地", submit(R.id.btn_person_charter_ok));
		// Group page text, used later to show that a personal submission leaves the group page
		// alone.
		type(R.id.et_name_group, "简阳中学");
		// the service refuses a blank place: the page keeps its data
		type(R.id.et_end_place_person, " ");
		assertEquals("预约信息不完整", submit(R.id.btn_person_charter_ok));
		assertEquals("张三", text(R.id.et_name_person));
		assertEquals("3", text(R.id.et_person_num_person));
		type(R.id.et_end_place_person, "三岔湖");

		// "否" sends nothing
		a.findViewById(R.id.btn_person_charter_ok).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the dismissal posted to the main looper before the dialog is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(confirm.isShowing());
		// No new alert dialog appeared, so nothing was submitted.
		assertTrue(confirm == ShadowAlertDialog.getLatestAlertDialog());

		assertEquals("预约成功，工作人员会尽快与您联系", submit(R.id.btn_person_charter_ok));
		// the personal page clears, the group page keeps its text
		assertEquals("", text(R.id.et_name_person));
		assertEquals("", text(R.id.et_end_place_person));
		assertEquals("简阳中学", text(R.id.et_name_group));
	}

	@Test
	public void groupCharter() {
		a = open();
		a.findViewById(R.id.charter_group_tab).performClick();
		type(R.id.et_name_person, "张三");
		assertEquals("请输入单位名称", submit(R.id.btn_group_charter_ok));
		type(R.id.et_name_group, "简阳中学");
		type(R.id.et_phone_group, "02827001234");
		type(R.id.et_person_num_group, "40");
		type(R.id.et_start_place_group, "政府广场");
		type(R.id.et_end_place_group, "成都");
		// A return date five days ahead is accepted and shown.
		pickDate(R.id.tv_back_date_group, 5);
		assertEquals(day(5), text(R.id.tv_back_date_group));
		assertEquals("预约成功，工作人员会尽快与您联系", submit(R.id.btn_group_charter_ok));
		assertEquals("", text(R.id.et_name_group));
		// A group submission clears only the group page.
		assertEquals("张三", text(R.id.et_name_person));
	}

	/** Logged in, taps MainActivity's 包车 tab and starts the charter screen from the intent it started. */
	private static CharteredBusActivity open() {
		TestSupport.loggedIn("jyuser", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.charter_bus_radiobutton).performClick();
		// The charter tab starts its screen for a result, so the intent is taken from that queue.
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(CharteredBusActivity.class, intent).setup().get();
	}

	private void assertTabs(boolean person) {
		// The active tab uses the theme color and its underline is visible. The other tab is black
		// with its underline invisible.
		int theme = a.getResources().getColor(R.color.color_theme);
		int black = a.getResources().getColor(R.color.color_black);
		assertEquals(person ? theme : black, ((TextView) a.findViewById(R.id.charter_person_textview)).getCurrentTextColor());
		assertEquals(person ? black : theme, ((TextView) a.findViewById(R.id.charter_group_textview)).getCurrentTextColor());
		assertEquals(person ? View.VISIBLE : View.INVISIBLE, a.findViewById(R.id.charter_tab_left_view).getVisibility());
		assertEquals(person ? View.INVISIBLE : View.VISIBLE, a.findViewById(R.id.charter_tab_right_view).getVisibility());
	}

	/** Taps the date, picks today plus days in the picker, confirms; returns the latest toast. */
	private String pickDate(int id, int days) {
		a.findViewById(id).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		// Calendar.add rolls over months and years, so -1 on the first of a month gives the last
		// day of the month before.
		c.add(Calendar.DAY_OF_MONTH, days);
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the picker's listener run, along with any toast it posts.
		shadowOf(Looper.getMainLooper()).idle();
		// Returns the latest toast even when this pick showed none, so callers ignore it after a
		// valid date.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps the page's submit button and "是"; returns the toast (after the service's answer when it is asked). */
	private String submit(int id) {
		int toasts = ShadowToast.shownToastCount();
		a.findViewById(id).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认要提交申请吗？", shadowMessage(confirm));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// the checks passed: the loading dialog until the service answers
		Dialog loading = ShadowDialog.getShownDialogs().stream().filter(LoadingDialog.class::isInstance).findFirst().orElse(null);
		if (loading != null) {
			TestSupport.waitUntil(() -> !loading.isShowing());
		}
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		String toast = ShadowToast.getTextOfLatestToast();
		// the message only once the service has taken the order
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		// The toast is the failure message. A new alert dialog must appear exactly when the toast
		// is the success one.
		assertEquals(toast, toast.startsWith("预约成功"), shown != confirm);
		if (shown != confirm) {
			assertEquals("您的订单已提交成功，工作人员会在24小时内与您联系，请耐心等待。", shadowMessage(shown));
			// Success can only come from the service, so the loading dialog must have been shown.
			assertTrue(loading != null);
		}
		return toast;
	}

	private static String shadowMessage(AlertDialog d) {
		return shadowOf(d).getMessage().toString();
	}

	private static String day(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		// Calendar.MONTH counts from zero, so 1 is added: month value 2 prints as "03".
		return String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	private void type(int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
