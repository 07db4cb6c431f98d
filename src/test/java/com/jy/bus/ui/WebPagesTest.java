/*
 * Drives the app's simple screens under Robolectric and checks what they show: the web page
 * activity's title, loaded url and back handling, the two-tab page's switching, the text-only
 * pages, and the share chooser. Each test builds its activity with buildActivity(...).setup(),
 * which runs it up to the resumed state, then reads its views by id. Web loads are checked through
 * Robolectric's WebView shadow, which records the URLs it was asked to load.
 */
package com.jy.bus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jy.bus.R;
import com.jy.bus.utils.ShareUtil;
import com.jy.bus.views.MyViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	/**
	 * Reads the text of the TextView with that id. A wrong id gives a NullPointerException and a
	 * view of another kind gives a ClassCastException, and either one fails the test.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The title and url extras must reach the title bar and the WebView. Back then walks the
	 * WebView's history before it closes the page.
	 */
	@Test
	public void webPageShowsTitleLoadsUrlAndBackStepsBack() {
		Intent intent = new Intent().putExtra("title", "实时公告").putExtra("url", "http://www.busapp.example:1881/App/notice.aspx");
		WebViewPublicActivity activity = Robolectric.buildActivity(WebViewPublicActivity.class, intent).setup().get();
		assertEquals("实时公告", text(activity, R.id.title_bar_textview));
		WebView web = (WebView) activity.findViewById(R.id.place_map_webview);
		assertEquals("http://www.busapp.example:1881/App/notice.aspx", shadowOf(web).getLastLoadedUrl());

		// a link followed inside the page: back returns to the notice, the next back closes
		shadowOf(web).pushEntryToHistory("http://www.busapp.example:1881/App/notice.aspx");
		// The two pushed entries leave the WebView on notice2 with the notice behind it, so back
		// has a page to go back to.
		shadowOf(web).pushEntryToHistory("http://www.busapp.example:1881/App/notice2.aspx");
		// With history left, back goes back in the WebView and does not finish the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
		assertEquals("http://www.busapp.example:1881/App/notice.aspx", web.getUrl());
		// the volume keys stay the system's
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(activity.isFinishing());
		// The title bar's left view finishes the activity even though the WebView still holds
		// history.
		activity.findViewById(R.id.title_bar_leftview).performClick();
		assertTrue(activity.isFinishing());

		// without extras: an empty title and url
		activity = Robolectric.buildActivity(WebViewPublicActivity.class).setup().get();
		assertEquals("", text(activity, R.id.title_bar_textview));
		// With no url extra, the WebView is still given a load, and it is of the empty string.
		assertEquals("", shadowOf((WebView) activity.findViewById(R.id.place_map_webview)).getLastLoadedUrl());
	}

	/**
	 * The tabs and the pager are kept in step both ways. A tab click moves the pager, and a page
	 * change moves the tab underline and the highlighted tab text.
	 */
	@Test
	public void tcxTabsSwitchPages() {
		TcxActivity activity = Robolectric.buildActivity(TcxActivity.class).setup().get();
		MyViewPager pager = (MyViewPager) activity.findViewById(R.id.tcx_viewPager);
		View left = activity.findViewById(R.id.tcx_tab_left_view), right = activity.findViewById(R.id.tcx_tab_right_view);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(View.VISIBLE, left.getVisibility());

		activity.findViewById(R.id.jfgz).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.INVISIBLE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());
		// Both tab texts are compared with this one theme colour: the chosen tab takes it after
		// the click and after the swipe back.
		int theme = activity.getResources().getColor(R.color.color_theme);
		assertEquals(theme, ((TextView) activity.findViewById(R.id.tcx_group_textview)).getCurrentTextColor());

		// a swipe back to the first page moves the tab header too
		pager.setCurrentItem(0);
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(View.INVISIBLE, right.getVisibility());
		assertEquals(theme, ((TextView) activity.findViewById(R.id.tcx_person_textview)).getCurrentTextColor());

		// each page loads its own url, under the activity's title bar only
		String[] urls = { "http://portal.transit-app.example", "http://www.transit-info.example:1881/app/rules.aspx" };
		for (int i = 0; i < 2; i++) {
			// getChildAt(i) assumes the pager holds both pages as children, in page order.
			View page = pager.getChildAt(i);
			assertEquals(View.GONE, page.findViewById(R.id.title_webview_include).getVisibility());
			assertEquals(urls[i], shadowOf((WebView) page.findViewById(R.id.place_map_webview)).getLastLoadedUrl());
		}
	}

	/**
	 * AdvertEmptyUrlActivity takes its title and text from extras. When no title is given, it
	 * falls back to 广告详情.
	 */
	@Test
	public void simplePagesShowTheirTexts() {
		Intent intent = new Intent().putExtra("title", "IC卡充值网点调整").putExtra("text", "火车站充值点迁址");
		Activity activity = Robolectric.buildActivity(AdvertEmptyUrlActivity.class, intent).setup().get();
		assertEquals("IC卡充值网点调整", text(activity, R.id.bus_tool_titleBar_textview));
		assertEquals("火车站充值点迁址", text(activity, R.id.advert_emptyurl_textview));
		activity = Robolectric.buildActivity(AdvertEmptyUrlActivity.class, new Intent().putExtra("text", "x")).setup().get();
		assertEquals("广告详情", text(activity, R.id.bus_tool_titleBar_textview));

		// The contact and version pages are built without extras, so their texts come from the app
		// itself.
		activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
		assertEquals("简阳市公共交通有限公司", text(activity, R.id.tv_company_name));
		activity = Robolectric.buildActivity(CurrentVersionActivity.class).setup().get();
		assertEquals("当前版本：V1.0", text(activity, R.id.tv_current_version));
	}

	@Test
	public void shareOpensTheChooserWithTitleTextAndLink() {
		// A plain Activity is enough here: it only serves as the context that starts the chooser.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShareUtil.showShare(activity);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual share intent in EXTRA_INTENT, which is where the
		// platform's chooser looks for it.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("简阳公交", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("实时公交、换乘查询，出行更方便，快来下载简阳公交吧！ http://downloads.example:1881//app/Download/JyBus.apk",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
