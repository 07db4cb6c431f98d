package com.jy.bus.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the tabbed screens (waiting, riding, charter, TcxActivity): pages turn by a tab tap
 * or a swipe.
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
