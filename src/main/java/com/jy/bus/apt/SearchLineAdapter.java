/*
 * Lists bus-line search results. setDatas copies a result list into the adapter and refreshes, and
 * getView fills a recycled row with the line name, the start and end stations, the first and last
 * times, and a marker shown only for one line type. A typeface loaded once from the app's assets
 * is applied to five of the row's text views each time a row is bound.
 */
package com.jy.bus.apt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jy.bus.R;
import com.jy.bus.bean.LineInfo;

import java.util.ArrayList;

public class SearchLineAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<LineInfo> mLineInfos;
	/**
	 * Created once in the constructor, so every row reuses the same Typeface instead of reading
	 * the asset per row.
	 */
	private Typeface mTypeface;

	public SearchLineAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		mLineInfos = new ArrayList<LineInfo>();
		mTypeface = Typeface.createFromAsset(context.getAssets(), "kt.ttf");
	}

	@Override
	public int getCount() {
		return mLineInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mLineInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.busline_search_item_layout,
					null);
			holder.lineTextView = (TextView) convertView
					.findViewById(R.id.line_textview);
			holder.stationTextView = (TextView) convertView
					.findViewById(R.id.station_textview);
			holder.startTimeTextView = (TextView) convertView
					.findViewById(R.id.first_bus_time_textview);
			holder.endTimeTextView = (TextView) convertView
					.findViewById(R.id.last_bus_time_textview);
			holder.circleLineTextView = (TextView) convertView
					.findViewById(R.id.circle_bus_textview);
			holder.firstbusTextView = (TextView) convertView
					.findViewById(R.id.first_bus_textview);
			holder.lastbusTextView = (TextView) convertView
					.findViewById(R.id.last_bus_textview);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.lineTextView.setTypeface(mTypeface);
		holder.stationTextView.setTypeface(mTypeface);
		holder.circleLineTextView.setTypeface(mTypeface);
		holder.firstbusTextView.setTypeface(mTypeface);
		holder.lastbusTextView.setTypeface(mTypeface);

		LineInfo lineBean = (LineInfo) getItem(position);

		String line = lineBean.getLinename();
		// Appends "路" only when it is missing, so "12" and "12路" both display as "12路"; a null
		// line name would throw here.
		if (line.endsWith("路")) {
			holder.lineTextView.setText(line);
		} else {
			holder.lineTextView.setText(line + "路");
		}
		holder.stationTextView.setText(lineBean.getStartstation() + "－"
				+ lineBean.getEndstation());
		holder.startTimeTextView.setText(lineBean.getStarttime());
		holder.endTimeTextView.setText(lineBean.getEndtime());
		// The marker's visibility is set in both branches because a recycled row may still show it
		// from an earlier line.
		if ("3".equals(lineBean.getLinetype())) {
			// 环线
			holder.circleLineTextView.setVisibility(View.VISIBLE);
		} else {
			holder.circleLineTextView.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		TextView lineTextView;
		TextView stationTextView;
		TextView startTimeTextView;
		TextView endTimeTextView;
		TextView circleLineTextView;
		TextView firstbusTextView;
		TextView lastbusTextView;
	}

	public void setDatas(ArrayList<LineInfo> lineInfos) {
		// A null or empty list is ignored, leaving the previous results on screen. Otherwise the
		// elements are copied into the adapter's own list.
		if (lineInfos != null && !lineInfos.isEmpty()) {
			mLineInfos.clear();
			mLineInfos.addAll(lineInfos);
			notifyDataSetChanged();
		}

	}
}
