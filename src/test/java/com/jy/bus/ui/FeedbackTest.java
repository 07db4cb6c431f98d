/*
 * Covers the feedback screens against BusDataService: InteractionActivity's rows and advert pager,
 * AddInteractionActivity's field checks and submit, MyInteractionActivity's list with pull to
 * refresh, and InteractionDetailsActivity showing a passed InteractionBean. Submitting feedback,
 * loading adverts and loading the list all wait on the service through TestSupport.waitUntil. The
 * list test submits new feedback itself and expects it first after a pull. That only works if the
 * service stores submissions for the logged-in user.
 */
package com.jy.bus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jy.bus.R;
import com.jy.bus.TestSupport;
import com.jy.bus.bean.InteractionBean;
import com.jy.bus.views.XListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import busdata.BusDataService;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@BeforeClass
	public static void service() {
		BusDataService.start();
	}

	/**
	 * Class name of the screen the started intent targets.
	 */
	private static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void interactionRowsAndAdverts() {
		TestSupport.loggedIn("jyuser", "123456");
		InteractionActivity activity = Robolectric.buildActivity(InteractionActivity.class).setup().get();
		assertEquals("意见反馈", ((TextView) activity.findViewById(R.id.bus_tool_titleBar_textview)).getText());
		// rows and opens are parallel arrays: opens[i] is the screen expected from tapping
		// rows[i].
		int[] rows = { R.id.ll_add_interactive, R.id.ll_old_interactive, R.id.ll_weather, R.id.ll_contact_us,
				R.id.ll_appraise, R.id.ll_share };
		String[] opens = { AddInteractionActivity.class.getName(), MyInteractionActivity.class.getName(),
				WebViewPublicActivity.class.getName(), WebViewPublicActivity.class.getName(),
				WebViewPublicActivity.class.getName(), null };
		for (int i = 0; i < rows.length; i++) {
			activity.findViewById(rows[i]).performClick();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(opens[i], intent.getComponent() == null ? null : screen(intent));
		}
		// GetAdvertise(2): the second advert has a link
		ViewPager ads = (ViewPager) activity.findViewById(R.id.bus_interaction_autoviewpager);
		// Adverts load from the service, so the pager is empty until two arrive.
		TestSupport.waitUntil(() -> ads.getAdapter().getCount() == 2);
		// Jumps to the second advert without animation before its view is clicked.
		ads.setCurrentItem(1, false);
		ads.getChildAt(0).performClick();
		assertEquals("http://www.busapp.example:1881/app/PublicAdver.aspx?id=22",
				shadowOf(activity).getNextStartedActivity().getDataString());
		activity.findViewById(R.id.iv_bus_tool_title_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void addFeedbackChecksFieldsAndClosesOn101() {
		TestSupport.loggedIn("jyuser", "123456");
		AddInteractionActivity activity = Robolectric.buildActivity(AddInteractionActivity.class).setup().get();
		EditText title = (EditText) activity.findViewById(R.id.et_interaction_title);
		EditText content = (EditText) activity.findViewById(R.id.et_interaction_content);
		View ok = activity.findViewById(R.id.btn_interaction_ok);
		ok.performClick();
		assertEquals("请填入标题", ShadowToast.getTextOfLatestToast());
		title.setText("站台座椅");
		ok.performClick();
		assertEquals("请填入内容", ShadowToast.getTextOfLatestToast());
		content.setText("东门桥站台请加座椅");
		ok.performClick();
		// The submit is answered by the service later, and success finishes the screen, so the
		// test waits for that.
		TestSupport.waitUntil(activity::isFinishing);
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());

		// refused by the service (no such user): its message, the screen stays
		TestSupport.loggedIn("nobody-here", "1");
		activity = Robolectric.buildActivity(AddInteractionActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_interaction_title)).setText("t");
		((EditText) activity.findViewById(R.id.et_interaction_content)).setText("c");
		// Clears earlier toasts so the count only reflects this submission's answer.
		ShadowToast.reset();
		activity.findViewById(R.id.btn_interaction_ok).performClick();
		TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > 0);
		// A refusal leaves the screen open.
		assertFalse(activity.isFinishing());
	}

	/** Drags the list down from its top and lets go. */
	private static void pull(XListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// Moves from y 40 to 400 in steps of 30, thirteen moves, far enough past the top to
		// trigger a refresh.
		for (int y = 40; y <= 400; y += 30) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	private static InteractionBean row(XListView list, int i) {
		// Adapter positions include the list's header views, so data row i sits header-count
		// places later.
		return (InteractionBean) list.getAdapter().getItem(list.getHeaderViewsCount() + i);
	}

	@Test
	public void myFeedbackListsRefreshesAndOpensDetails() {
		TestSupport.loggedIn("jyuser", "123456");
		MyInteractionActivity activity = Robolectric.buildActivity(MyInteractionActivity.class).setup().get();
		XListView list = (XListView) activity.findViewById(R.id.lv_interaction_list);
		ListAdapter adapter = list.getAdapter();
		// Waits for at least two data rows, with headers left out of the count.
		TestSupport.waitUntil(() -> adapter.getCount() - list.getHeaderViewsCount() >= 2);
		// The count includes headers. After the pull, exactly one more row is expected.
		int before = adapter.getCount();

		// something new for this user appears after a pull, newest first
		AddInteractionActivity add = Robolectric.buildActivity(AddInteractionActivity.class).setup().get();
		((EditText) add.findViewById(R.id.et_interaction_title)).setText("夜班车");
		((EditText) add.findViewById(R.id.et_interaction_content)).setText("希望开通夜班车");
		add.findViewById(R.id.btn_interaction_ok).performClick();
		TestSupport.waitUntil(add::isFinishing);
		pull(list);
		TestSupport.waitUntil(() -> adapter.getCount() == before + 1);
		// Newest first, so the item just submitted is data row 0.
		assertEquals("夜班车", row(list, 0).getTitle());

		// a row opens its details
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(InteractionDetailsActivity.class.getName(), screen(intent));
		assertEquals("夜班车", ((InteractionBean) intent.getSerializableExtra("interactionBean")).getTitle());
	}

	@Test
	public void detailsShowAnswerTimeOnlyWhenAnswered() {
		InteractionBean bean = new InteractionBean();
		bean.setTitle("1路末班车时间");
		bean.setAskcontent("能否延长？");
		bean.setAsktime("2016-04-20 19:30");
		// State "1" is answered, so the reply time is shown. State "0" below hides it.
		bean.setState("1");
		bean.setAnswertime("2016-04-21 09:00");
		bean.setAnswercontent("将延长至22:00");
		Intent intent = new Intent().putExtra("interactionBean", bean);
		InteractionDetailsActivity activity = Robolectric.buildActivity(InteractionDetailsActivity.class, intent)
				.setup().get();
		assertEquals("1路末班车时间", ((TextView) activity.findViewById(R.id.tv_title)).getText());
		assertEquals("能否延长？", ((TextView) activity.findViewById(R.id.tv_content)).getText());
		assertEquals("2016-04-20 19:30", ((TextView) activity.findViewById(R.id.tv_content_time)).getText());
		assertEquals("2016-04-21 09:00", ((TextView) activity.findViewById(R.id.tv_reply_time)).getText());
		assertEquals("将延长至22:00", ((TextView) activity.findViewById(R.id.tv_reply)).getText());

		bean.setState("0");
		activity = Robolectric.buildActivity(InteractionDetailsActivity.class,
				new Intent().putExtra("interactionBean", bean)).setup().get();
		assertEquals(View.GONE, activity.findViewById(R.id.tv_reply_time).getVisibility());

		// Built with no extra, the screen toasts instead of showing a bean.
		Robolectric.buildActivity(InteractionDetailsActivity.class).setup();
		assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
	}
}
