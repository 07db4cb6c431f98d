package com.jy.bus.autoview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that turns to the next page on its own every interval, from the last page back to the
 * first. The turns run on the main looper and pause while the pager is detached from its window.
 */
public class AutoScrollViewPager extends ViewPager {
	private static final int SCROLL_WHAT = 0;

	private long interval = 5000;
	private boolean isAutoScroll = false;
	private final Handler handler;

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == SCROLL_WHAT) {
					scrollOnce();
					sendScrollMessage(interval);
				}
			}
		};
	}

	/**
	 * Time between two page turns, in milliseconds.
	 */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	/**
	 * The first turn comes after delayTimeInMills, the next ones every interval.
	 */
	public void startAutoScroll(int delayTimeInMills) {
		isAutoScroll = true;
		sendScrollMessage(delayTimeInMills);
	}

	private void sendScrollMessage(long delay) {
		handler.removeMessages(SCROLL_WHAT);
		handler.sendEmptyMessageDelayed(SCROLL_WHAT, delay);
	}

	/**
	 * 翻到下一页，最后一页之后回到第一页；少于两页时不动
	 */
	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		if (adapter == null || adapter.getCount() <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next >= adapter.getCount()) {
			next = 0;
		}
		// Without the smooth scroll: the support library's settle animation is driven by drawing,
		// and where frames are not drawn (Robolectric) the shown page would lag behind the
		// current item.
		setCurrentItem(next, false);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isAutoScroll && !handler.hasMessages(SCROLL_WHAT)) {
			sendScrollMessage(interval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeMessages(SCROLL_WHAT);
		super.onDetachedFromWindow();
	}
}
