/*
 * Backs a dropdown of place suggestions: getView inflates suggestion_item_layout only when no row
 * is recycled, caches its TextView in a ViewHolder stored as the row's tag, then writes the name
 * of the place at that position.
 */
package com.jy.bus.apt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jy.bus.R;
import com.jy.bus.bean.Place;

import java.util.ArrayList;

/**
 * One row per place name. The adapter keeps the caller's list itself, so the caller changes it in
 * place and then calls notifyDataSetChanged().
 */
public class SuggestionAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Place> mPlaces;

	public SuggestionAdapter(Context ctx, ArrayList<Place> places) {
		super();
		context = ctx;
		mPlaces = places;
	}

	@Override
	public int getCount() {
		return mPlaces.size();
	}

	@Override
	public Object getItem(int position) {
		return mPlaces.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so an id follows the position, not the place, when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to reuse; otherwise the holder set below is
		// read back and findViewById is skipped.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.suggestion_item_layout, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.item_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Place place = (Place) getItem(position);
		holder.name.setText(place.getPlacename());
		return convertView;
	}

	/**
	 * Cached child views of one row, kept in the row view's tag.
	 */
	class ViewHolder {
		TextView name;
	}
}
