package com.jy.bus.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jy.bus.R;

/**
 * ListView with pull-to-refresh. A downward drag at the top shows the header; released past
 * REFRESH_HEIGHT it calls onRefresh() and keeps showing "loading" until stopRefresh(). The header
 * is added as a non-selectable list header, so item positions count it and
 * parent.getAdapter().getItem(position) still gives the tapped row.
 */
public class XListView extends ListView {
	private static final float OFFSET_RADIO = 1.8f; // 拖动距离与头部高度之比
	private static final int REFRESH_HEIGHT_DP = 60;

	private View mHeaderContent;
	private TextView mHintTextView;
	private ProgressBar mProgressBar;
	private int mRefreshHeight;
	private float mLastY = -1;
	private float mDownY = -1;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = true;
	private IXListViewListener mListViewListener;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshHeight = (int) (REFRESH_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
		View header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHintTextView = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mProgressBar = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
		setHeaderHeight(0);
		addHeaderView(header, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * false: an upward drag at the bottom no longer calls onLoadMore().
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
	}

	/**
	 * Ends a refresh started by a pull: the header closes and shows the normal hint again.
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderHeight(0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			mDownY = mLastY;
			break;
		case MotionEvent.ACTION_MOVE: {
			if (mLastY == -1) {
				mLastY = ev.getY();
				mDownY = mLastY;
			}
			float deltaY = ev.getY() - mLastY;
			mLastY = ev.getY();
			int visible = getHeaderHeight();
			if (!mPullRefreshing && getFirstVisiblePosition() == 0 && (visible > 0 || deltaY > 0)) {
				// 下拉：头部随手指变高
				setHeaderHeight(Math.max(0, (int) (visible + deltaY / OFFSET_RADIO)));
				setSelection(0);
				return true;
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			float totalY = ev.getY() - mDownY;
			mLastY = -1;
			if (!mPullRefreshing && getHeaderHeight() > 0) {
				if (ev.getAction() == MotionEvent.ACTION_UP && getHeaderHeight() > mRefreshHeight) {
					mPullRefreshing = true;
					setHeaderHeight(mRefreshHeight);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
				// The list itself must not take this drag for a tap on a row.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			// 上拉加载：在底部向上拖过 REFRESH_HEIGHT
			if (mEnablePullLoad && ev.getAction() == MotionEvent.ACTION_UP && -totalY > mRefreshHeight
					&& getAdapter() != null && getLastVisiblePosition() == getAdapter().getCount() - 1
					&& mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
			break;
		}
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	/**
	 * Sets the header's visible height and the hint that goes with it.
	 */
	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		lp.height = height;
		mHeaderContent.setLayoutParams(lp);
		if (mPullRefreshing) {
			mHintTextView.setText(R.string.xlistview_header_hint_loading);
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mHintTextView.setText(height > mRefreshHeight ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
			mProgressBar.setVisibility(View.GONE);
		}
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
