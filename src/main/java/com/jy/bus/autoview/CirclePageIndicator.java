/*
 * Draws a row of page dots for a ViewPager and relays its paging events. setViewPager must come
 * first: it makes the indicator the pager's page change listener, records the page count and
 * watches the pager's layouts for a changed count. onMeasure sizes the row from the count, onDraw
 * paints outlined dots plus a filled one at the current item, and onPageSelected redraws so the
 * filled dot follows the pager.
 */
package com.jy.bus.autoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of the bound ViewPager, in a centred row; the current page's dot is filled.
 * It takes the pager's page change listener for itself and passes every event on to the listener
 * given by setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements PageIndicator {
	private static final int FILL_COLOR = 0xFFFFFFFF;
	private static final int PAGE_COLOR = 0x66000000;
	private static final int STROKE_COLOR = 0xFFDDDDDD;

	private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Dot radius of 4dp, e.g. 8 px at density 2.
	 */
	private final float mRadius;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	/**
	 * Page count at the last notifyDataSetChanged, compared on each pager layout to spot a change.
	 */
	private int mPageCount = 0;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mRadius = 4 * density;
		mPaintPageFill.setStyle(Paint.Style.FILL);
		mPaintPageFill.setColor(PAGE_COLOR);
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setColor(STROKE_COLOR);
		mPaintStroke.setStrokeWidth(density);
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(FILL_COLOR);
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Binding the same pager again returns here, so a second layout listener is never added to
		// it.
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			// Stops the previous pager from reporting to this indicator.
			mViewPager.setOnPageChangeListener(null);
		}
		// Checked before the new pager is stored, so on this exception mViewPager still holds the
		// previous pager.
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		mViewPager = view;
		mViewPager.setOnPageChangeListener(this);
		// The adapter does not tell the indicator when its pages change; the pager lays itself
		// out again when they do, and then the dots are counted again.
		mViewPager.addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
					int oldTop, int oldRight, int oldBottom) {
				if (getCount() != mPageCount) {
					notifyDataSetChanged();
				}
			}
		});
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		if (mViewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		// The indicator redraws at once rather than waiting for onPageSelected.
		mViewPager.setCurrentItem(item);
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		// The stored count feeds the layout listener's comparison; requestLayout lets onMeasure
		// size the row for the new count.
		mPageCount = getCount();
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	private int getCount() {
		// An unbound or adapterless pager counts as zero pages, so measuring and drawing work
		// before setViewPager.
		if (mViewPager == null) {
			return 0;
		}
		PagerAdapter adapter = mViewPager.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// Each dot is 2r wide with a gap of r between neighbours, plus 1 px for truncation; e.g. 3
		// dots at r = 8 with no padding give 48 + 16 + 1 = 65 px.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
				+ Math.max(0, count - 1) * mRadius + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
		// resolveSize keeps the wanted size unless the parent's spec caps or fixes it.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		// Zero pages also covers an unbound pager, so mViewPager is non-null past this point.
		if (count == 0) {
			return;
		}
		float spacing = 3 * mRadius; // 圆心间距
		float rowWidth = (count - 1) * spacing;
		// Centres the row between the paddings: e.g. 3 dots at r = 8 in 100 px give rowWidth 48
		// and a first centre at 26.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// Pulls the outline in by half its stroke width so it stays inside the dot radius.
		float strokeRadius = mRadius - mPaintStroke.getStrokeWidth() / 2;
		for (int i = 0; i < count; i++) {
			float cx = left + i * spacing;
			canvas.drawCircle(cx, cy, mRadius, mPaintPageFill);
			canvas.drawCircle(cx, cy, strokeRadius, mPaintStroke);
		}
		// Drawn last, over the outlined dot of the current item.
		canvas.drawCircle(left + mViewPager.getCurrentItem() * spacing, cy, mRadius, mPaintFill);
	}
}
