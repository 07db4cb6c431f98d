/*
 * Fills a grid of recommended items, each with a title and an image loaded from its URL through
 * the Universal Image Loader singleton. setDatas copies the given HotRecommand list and refreshes
 * the grid. getView reuses rows through a ViewHolder kept in the view tag.
 */
package com.jy.bus.apt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.bus.R;
import com.jy.bus.bean.HotRecommand;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HotRecommandAdapter extends BaseAdapter {
	private ArrayList<HotRecommand> pionts;
	/**
	 * The inflater is built once from the constructor's context, so getView never needs the
	 * context itself.
	 */
	private LayoutInflater inflater;

	public HotRecommandAdapter(Context ctx) {
		super();
		inflater = LayoutInflater.from(ctx);
		pionts = new ArrayList<HotRecommand>();
	}

	@Override
	public int getCount() {
		return pionts.size();
	}

	@Override
	public Object getItem(int position) {
		return pionts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hot_recommend_gridview_item_layout, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.hot_scenics_item_textview);
			holder.image = (ImageView) convertView.findViewById(R.id.hot_scenics_item_imageview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HotRecommand piont = (HotRecommand) getItem(position);
		holder.text.setText(piont.getTitle());
		// The loader singleton has to be initialised before the first row is drawn. displayImage
		// then fetches the image asynchronously into this row's ImageView, binding the URL to the
		// view that a recycled row reuses.
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(piont.getUrl(), holder.image);
		return convertView;
	}

	/**
	 * A null list is ignored and keeps the current items. Any other list replaces them.
	 */
	public void setDatas(ArrayList<HotRecommand> piont) {
		if (piont != null) {
			pionts.clear();
			pionts.addAll(piont);
			notifyDataSetChanged();
		}
	}

	class ViewHolder {
		TextView text;
		ImageView image;
	}
}
