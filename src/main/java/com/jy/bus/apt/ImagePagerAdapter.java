package com.jy.bus.apt;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jy.bus.autoview.PagerOnClickListener;
import com.jy.bus.bean.Advertise;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Advert pages: one image per advert, loaded from its imageurl. A tap hands the page index and
 * its advert to the listener set by setPagerOnClickListener.
 */
public class ImagePagerAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<Advertise> mDatas;
	private PagerOnClickListener mPagerOnClickListener;

	public ImagePagerAdapter(Context ctx) {
		super();
		context = ctx;
		mDatas = new ArrayList<Advertise>();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final Advertise advertise = mDatas.get(position);
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// ImageLoader must have been initialised with a configuration before the first page binds.
		ImageLoader.getInstance().displayImage(advertise.getImageurl(), imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPagerOnClickListener != null) {
					mPagerOnClickListener.onClick(position, advertise);
				}
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * Pages are built again after setDatas, so new adverts replace the old images.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	/**
	 * Null keeps the current pages; otherwise they are replaced by a copy of the list.
	 */
	public void setDatas(ArrayList<Advertise> datas) {
		if (datas != null) {
			mDatas.clear();
			mDatas.addAll(datas);
			notifyDataSetChanged();
		}
	}

	public void setPagerOnClickListener(PagerOnClickListener pagerOnClickListener) {
		mPagerOnClickListener = pagerOnClickListener;
	}
}
