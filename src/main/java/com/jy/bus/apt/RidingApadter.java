/*
 * Renders a list of route plans, one row each with a numbered title, total time, total distance
 * and walking distance. setList replaces the adapter's own RidingBean list and refreshes. getView
 * turns minutes into hours and minutes, and metres into kilometres from 1000 up. Rows are recycled
 * through a ViewHolder held in the view tag.
 */
package com.jy.bus.apt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jy.bus.R;
import com.jy.bus.bean.RidingBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RidingApadter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private Context mContext;
	private ArrayList<RidingBean> routeLineList;
	/**
	 * Holds the holder of the row bound most recently, and getView overwrites it on every call.
	 */
	private ViewHolder viewHolder;

	public RidingApadter(Context mContext) {
		super();
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
		routeLineList = new ArrayList<RidingBean>();
	}

	@Override
	public int getCount() {
		return routeLineList.size();
	}

	@Override
	public Object getItem(int position) {
		return routeLineList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.riding_item_main, null);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.huan_cheng_item_main_titleTv);
			viewHolder.timeView = (TextView) convertView
					.findViewById(R.id.huan_cheng_item_main_timeTv);
			viewHolder.distanceView = (TextView) convertView
					.findViewById(R.id.huan_cheng_item_main_distanceTv);
			viewHolder.walkView = (TextView) convertView
					.findViewById(R.id.huan_cheng_item_main_walkTv);
			viewHolder.waysView = (TextView) convertView
					.findViewById(R.id.huan_cheng_item_main_waysTv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		RidingBean beanLine = routeLineList.get(position);		
			// Titles are numbered from 1: position 0 with plan name X gives "1    X".
			viewHolder.titleView.setText((position + 1) + "    "
					+ beanLine.getPlanname());
			int minute = beanLine.getTotalTime();
			// Under an hour the time shows in minutes, so 45 gives "45分钟". From 60 it is split by
			// integer division and remainder, so 135 gives "2时15分".
			if (minute < 60) {
				viewHolder.timeView.setText(minute + "分钟");
			} else {
				viewHolder.timeView.setText(minute / 60 + "时" + minute % 60
						+ "分");
			}
			int walk = beanLine.getWalkdistance();
			// Below 1000 the distance shows in metres. From 1000 it is divided by 1000.0 and
			// formatted to one decimal, so 2340 gives "2.3km" and 1000 gives "1.0km".
			if (walk < 1000) {
				viewHolder.walkView.setText(walk + "m");
			} else {
				DecimalFormat df = new DecimalFormat("#.0");
				viewHolder.walkView
						.setText(df.format(walk / 1000.0) + "km");
			}
			int total = beanLine.getTotaldistance();
			// Total distance uses the same metre and kilometre rule as the walking distance above.
			if (total < 1000) {
				viewHolder.distanceView.setText(total + "m");
			} else {
				DecimalFormat df = new DecimalFormat("#.0");
				viewHolder.distanceView.setText(df.format(total / 1000.0)
						+ "km");
			}
			// The ways view is hidden on every bind.
			viewHolder.waysView.setVisibility(View.GONE);		
		return convertView;
	}

	/**
	 * A null or empty list clears the rows. In every case the view is told to refresh.
	 */
	public void setList(ArrayList<RidingBean> routeLines) {
		routeLineList.clear();
		if (null != routeLines && routeLines.size() > 0) {
			routeLineList.addAll(routeLines);
		}
		notifyDataSetChanged();
	}

	public class ViewHolder {
		private TextView titleView, timeView, distanceView, walkView, waysView;
	}

}
