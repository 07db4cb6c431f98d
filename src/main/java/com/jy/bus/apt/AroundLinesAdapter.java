/*
 * Feeds a list view with nearby bus lines. setDatas copies a list of LineInfo into the adapter's
 * own list and triggers a redraw. getView builds or reuses a row and keeps its four text views in
 * a ViewHolder stored as the row's tag. Each row shows the line name, the current station with its
 * distance, the next station and the terminus.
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
import com.jy.bus.bean.LineInfo;

import java.util.ArrayList;

public class AroundLinesAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The adapter's own copy of the rows; it starts empty, so getCount is 0 until setDatas
	 * supplies data.
	 */
	private ArrayList<LineInfo> mNearLines;

	public AroundLinesAdapter(Context ctx) {
		super();
		context = ctx;
		mNearLines = new ArrayList<LineInfo>();
	}

	@Override
	public int getCount() {
		return mNearLines.size();
	}

	@Override
	public Object getItem(int position) {
		return mNearLines.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_around_lines, null);
			holder = new ViewHolder();
			holder.linename = (TextView) convertView.findViewById(R.id.list_textview);
			holder.currentStation = (TextView) convertView.findViewById(R.id.near_current_station);
			holder.nextStation = (TextView) convertView.findViewById(R.id.near_next_station);
			holder.endStation = (TextView) convertView.findViewById(R.id.near_line_endstation);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LineInfo nearLines = (LineInfo) getItem(position);
		String line = nearLines.getLinename();
		// Adds the 路 suffix only when it is missing: "5" becomes "5路", while "5路" and an empty
		// name are left as they are.
		if (!TextUtils.isEmpty(line) && !line.contains("路")) {
			line = line + "路";
		}
		holder.linename.setText(line);
		// The current station is followed by 距 and the distance in metres, so a distance of 120
		// ends the text with "距120m".
		holder.currentStation.setText(nearLines.getCurrentstation() + " 距" + nearLines.getDist() + "m");
		holder.nextStation.setText(nearLines.getNextstation());
		holder.endStation.setText(nearLines.getEndstation());
		return convertView;
	}

	/**
	 * Replaces the rows with a copy of the given list. A null list is ignored: the current rows
	 * stay and no redraw is sent.
	 */
	public void setDatas(ArrayList<LineInfo> nearLiness) {
		if (nearLiness != null) {
			mNearLines.clear();
			mNearLines.addAll(nearLiness);
			notifyDataSetChanged();
		}
	}

	class ViewHolder {
		TextView linename, currentStation, nextStation, endStation;
	}
}
