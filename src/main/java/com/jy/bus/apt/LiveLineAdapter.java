/*
 * Lists the stations of one bus line for live tracking. Each LineDetails row shows the station
 * name and number, highlights the station marked as the current location, and shows how many stops
 * away a bus is. setDatas replaces the adapter's copy of the stations. Taps on a station name go
 * to an AdapterOnClickListener set through setmAdapterOnClickListener, which can be set before or
 * after the data.
 */
package com.jy.bus.apt;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jy.bus.R;
import com.jy.bus.bean.LineDetails;
import com.jy.bus.iface.AdapterOnClickListener;

import java.util.ArrayList;

public class LiveLineAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<LineDetails> mDetails;
	/**
	 * Highlight colour for the current station's name, resolved once in the constructor.
	 */
	private int selectColor;
	/**
	 * This stays null until it is set, and taps before then do nothing.
	 */
	private AdapterOnClickListener mAdapterOnClickListener;

	public LiveLineAdapter(Context ctx) {
		super();
		context = ctx;
		mDetails = new ArrayList<LineDetails>();
		selectColor = ctx.getResources().getColor(R.color.color_blue_light);
	}

	@Override
	public int getCount() {
		return mDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return mDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bus_step_layout, null);
			holder = new ViewHolder();
			holder.stationName = (TextView) convertView.findViewById(R.id.item_bus_step_name);
			holder.index = (TextView) convertView.findViewById(R.id.item_bus_step_center);
			holder.distance = (TextView) convertView.findViewById(R.id.item_bus_step_right_distance);
			holder.parent = convertView.findViewById(R.id.item_bus_step_right_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LineDetails details = (LineDetails) getItem(position);
		holder.stationName.setText(details.getStationname());
		holder.index.setText(details.getStationnum());
		// Both branches set the mark and the text colour, 0xff000000 being opaque black, because a
		// recycled row may still carry the highlight from another station.
		if (details.isCurrentLocation()) {
			holder.index.setBackgroundResource(R.drawable.icon_step_mark_selected);
			holder.stationName.setTextColor(selectColor);
		} else {
			holder.index.setBackgroundResource(R.drawable.icon_step_mark_normal);
			holder.stationName.setTextColor(0xff000000);
		}
		// dist drives the right-hand badge: an empty value hides it, "0" shows 到站, "3" shows 距3站,
		// and a negative value such as "-1" hides it again.
		String dist = details.getDist();
		if (TextUtils.isEmpty(dist)) {
			holder.parent.setVisibility(View.GONE);
		} else {
			holder.parent.setVisibility(View.VISIBLE);
			int distnum = Integer.parseInt(dist);
			if (distnum == 0) {
				holder.distance.setText("到站");
			} else if (distnum > 0) {
				holder.distance.setText("距" + dist + "站");
			} else {
				holder.parent.setVisibility(View.GONE);
			}
		}
		// A new listener is set on every bind. It reads mDetails by position when the tap happens,
		// so it reports whatever item holds that position at that moment.
		holder.stationName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mAdapterOnClickListener != null) {
					mAdapterOnClickListener.OnClick(mDetails.get(position));
				}
			}
		});
		return convertView;
	}

	public void setmAdapterOnClickListener(AdapterOnClickListener mAdapterOnClickListener) {
		this.mAdapterOnClickListener = mAdapterOnClickListener;
	}

	public void setDatas(ArrayList<LineDetails> details) {
		if (details != null) {
			mDetails.clear();
			mDetails.addAll(details);
			notifyDataSetChanged();
		}
	}

	class ViewHolder {
		TextView stationName, index, distance;
		View parent;
	}
}
