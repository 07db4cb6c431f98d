/*
 * Backs a list of stations near the user. setDatas replaces the adapter's own copy of NearStation
 * items and notifies the view. getView fills a recycled or freshly inflated row with the station
 * name, its routes text and its distance. Each row's views are looked up once and kept in a
 * ViewHolder tagged on the row.
 */
package com.jy.bus.apt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jy.bus.R;
import com.jy.bus.bean.NearStation;

import java.util.ArrayList;

public class AroundStationsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<NearStation> mNearStations;

	public AroundStationsAdapter(Context ctx) {
		super();
		context = ctx;
		mNearStations = new ArrayList<NearStation>();
	}

	@Override
	public int getCount() {
		return mNearStations.size();
	}

	@Override
	public Object getItem(int position) {
		return mNearStations.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an id does not follow its item when setDatas reorders
		// the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_around_stations, null);
			holder = new ViewHolder();
			holder.stationname = (TextView) convertView.findViewById(R.id.near_station_stationname);
			holder.lines = (TextView) convertView.findViewById(R.id.near_station_lines);
			holder.dist = (TextView) convertView.findViewById(R.id.near_station_dist);
			// The tag lets a recycled row skip the findViewById lookups on later calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NearStation nearStation = (NearStation) getItem(position);
		holder.stationname.setText(nearStation.getStationname());
		holder.lines.setText(nearStation.getRouters());
		// The distance is in metres: 120 yields "120m".
		holder.dist.setText(nearStation.getDist() + "m");
		return convertView;
	}

	/**
	 * A null list is ignored: the old rows stay and no refresh is sent. A non-null list, even an
	 * empty one, replaces them.
	 */
	public void setDatas(ArrayList<NearStation> nearStations) {
		if (nearStations != null) {
			mNearStations.clear();
			mNearStations.addAll(nearStations);
			notifyDataSetChanged();
		}
	}

	class ViewHolder {
		TextView stationname, lines, dist;
	}
}
