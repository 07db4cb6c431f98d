/*
 * Lists the bus lines serving a nearby station. setDatas copies LineInfo items into the adapter
 * and refreshes, and getView shows for each line its name, start and end stations, next station
 * and first and last departure times. Rows are recycled through a ViewHolder in the view tag. The
 * direction mark's tap handler passes the row's LineInfo to the AdapterOnClickListener set through
 * setmAdapterOnClickListener.
 */
package com.jy.bus.apt;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.bus.R;
import com.jy.bus.bean.LineInfo;
import com.jy.bus.iface.AdapterOnClickListener;

import java.util.ArrayList;

public class NearStationLinesAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<LineInfo> mLineInfos;
	/**
	 * This stays null until setmAdapterOnClickListener is called; taps before then do nothing.
	 */
	private AdapterOnClickListener mAdapterOnClickListener;

	public NearStationLinesAdapter(Context ctx) {
		super();
		context = ctx;
		mLineInfos = new ArrayList<LineInfo>();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.near_station_lines_item_layout, null);
			holder = new ViewHolder();
			holder.linename = (TextView) convertView.findViewById(R.id.near_station_line_linename);
			holder.startstation = (TextView) convertView.findViewById(R.id.near_station_line_startstation);
			holder.endstation = (TextView) convertView.findViewById(R.id.near_station_line_endstation);
			holder.nextstation = (TextView) convertView.findViewById(R.id.near_station_line_nextstation);
			holder.time = (TextView) convertView.findViewById(R.id.near_station_line_time);
			holder.revert = (ImageView) convertView.findViewById(R.id.convert_direction_imageview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The item is final so the click handler below captures this exact item rather than
		// looking it up in the list again by position.
		final LineInfo info = (LineInfo) getItem(position);
		String lineName = info.getLinename();
		// "12" becomes "12路". A name that already contains 路, or an empty one, is shown unchanged.
		if (!TextUtils.isEmpty(lineName) && !lineName.contains("路")) {
			lineName += "路";
		}
		holder.linename.setText(lineName);
		holder.startstation.setText(info.getStartstation());
		holder.endstation.setText(info.getEndstation());
		holder.nextstation.setText(info.getNextstation());
		// With a start time of 06:00 and an end time of 22:00, the row reads "首  06:00    末
		// 22:00".
		holder.time.setText("首  " + info.getStarttime() + "    末  " + info.getEndtime());
		// A tap on the row's direction mark hands its line to the listener, if one is registered.
		holder.revert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mAdapterOnClickListener != null) {
					mAdapterOnClickListener.OnClick(info);
				}
			}
		});
		return convertView;
	}

	/**
	 * A null list is ignored and leaves the shown lines and the view as they are.
	 */
	public void setDatas(ArrayList<LineInfo> infos) {
		if (infos != null) {
			mLineInfos.clear();
			mLineInfos.addAll(infos);
			notifyDataSetChanged();
		}
	}

	public void setmAdapterOnClickListener(AdapterOnClickListener mAdapterOnClickListener) {
		this.mAdapterOnClickListener = mAdapterOnClickListener;
	}

	class ViewHolder {
		TextView linename, startstation, endstation, nextstation, time;
		ImageView revert;
	}
}
