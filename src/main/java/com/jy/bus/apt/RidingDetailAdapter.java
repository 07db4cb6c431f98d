/*
 * Shows a riding plan as a vertical list of steps. setDatas takes the plan's step list, drops a
 * step whose destination repeats its neighbour at either end, copies the rest and refreshes.
 * getView then draws the first row as the start, the last row as the end and each middle row as a
 * walking or bus leg. Row views are recycled through a ViewHolder stored as the view's tag.
 */
package com.jy.bus.apt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.bus.R;
import com.jy.bus.bean.RidingBean;
import com.jy.bus.bean.RidingBean.Plandetail;

import java.util.ArrayList;

public class RidingDetailAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Adapter-owned copy filled only by setDatas; it starts empty, so getCount is 0 until data
	 * arrives.
	 */
	private ArrayList<Plandetail> mRidingBeans;

	public RidingDetailAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		mRidingBeans = new ArrayList<Plandetail>();
	}

	@Override
	public int getCount() {
		return mRidingBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mRidingBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.riding_detail_item_layout, null);
			holder = new ViewHolder();

			holder.top = (ImageView) convertView
					.findViewById(R.id.riding_detail_top_line);
			holder.bottom = (ImageView) convertView
					.findViewById(R.id.riding_detail_down_line);
			holder.method = (ImageView) convertView
					.findViewById(R.id.riding_detail_method);
			holder.inscription = (TextView) convertView
					.findViewById(R.id.riding_detail_inscription);
			holder.nextstation = (TextView) convertView
					.findViewById(R.id.riding_detail_next_station);
			holder.methodBg = (RelativeLayout) convertView.findViewById(R.id.riding_detail_method_bgs);
			holder.endstart = (ImageView) convertView.findViewById(R.id.riding_detail_start_end);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Plandetail ridingBean = (Plandetail) getItem(position);

		// Every branch sets the visibility of each toggled view, because a recycled row keeps
		// whatever its previous position left. With a single step, position 0 wins and that row is
		// drawn as the start.
		if (position == 0) {// 第一个站点
			holder.top.setVisibility(View.INVISIBLE);
			holder.bottom.setVisibility(View.VISIBLE);
			holder.methodBg.setVisibility(View.GONE);
			holder.endstart.setVisibility(View.VISIBLE);
			holder.endstart.setImageResource(R.drawable.nstation);
			holder.inscription.setText(ridingBean.getTo());
			holder.nextstation.setVisibility(View.GONE);
		} else if (position == mRidingBeans.size() - 1) {// 最后一个站点
			holder.top.setVisibility(View.VISIBLE);
			holder.bottom.setVisibility(View.INVISIBLE);
			holder.methodBg.setVisibility(View.GONE);
			holder.endstart.setVisibility(View.VISIBLE);
			holder.endstart.setImageResource(R.drawable.tstation);
			holder.inscription.setText(ridingBean.getTo());
			holder.nextstation.setVisibility(View.GONE);
		} else {
			holder.nextstation.setVisibility(View.VISIBLE);
			holder.top.setVisibility(View.VISIBLE);
			holder.bottom.setVisibility(View.VISIBLE);
			holder.methodBg.setVisibility(View.VISIBLE);
			holder.endstart.setVisibility(View.GONE);
			// A bus value of "0" marks a walking leg, shown as walk dist metres to the
			// destination. Any other value is shown as the route to ride, with dist as the stop
			// count before getting off at the destination.
			if ("0".equals(ridingBean.getBus())) {// 步行
				holder.methodBg.setBackgroundResource(R.drawable.shape_light_cricle);
				holder.method.setImageResource(R.drawable.details_walk_small_ic);
				holder.nextstation.setText("步行"+ridingBean.getDist()+"米");
				holder.inscription.setText("到"+ridingBean.getTo());
			}else {
				holder.methodBg.setBackgroundResource(R.drawable.shape_dark_cricle);
				holder.method.setImageResource(R.drawable.details_bus_small_ic);
				holder.inscription.setText("乘坐"+ridingBean.getBus()+"路");
				holder.nextstation.setText("在"+ridingBean.getTo()+"下车    "+ridingBean.getDist()+"站");
			}
		}
		return convertView;
	}

	class ViewHolder {
		ImageView top;
		ImageView bottom;
		ImageView method;
		ImageView endstart;
		TextView inscription;
		TextView nextstation;
		RelativeLayout methodBg;
	}

	public void setDatas(RidingBean ridingBeans) {
		// A null plan or null step list is ignored and the current rows stay shown.
		if (ridingBeans != null && ridingBeans.getPlandetail() != null) {
			ArrayList<Plandetail> pd = ridingBeans.getPlandetail();
			
			// Only lists of more than four steps are trimmed, and every getTo compared here must
			// be non-null or equals throws. Example: destinations [A, A, B, C, D, D] lose index 4
			// and then index 1, leaving [A, B, C, D].
			if (pd.size()>4){
				boolean Afterstart = false,  Afterend = false;
				if (pd.get(0).getTo().equals(pd.get(1).getTo()))Afterstart = true;
				if (pd.get(pd.size()-1).getTo().equals(pd.get(pd.size()-2).getTo()))Afterend = true;
				// 起点或终点与相邻站点重名时去掉重复的一项
				if (Afterend){
					// The removal edits the plan's own list in place, so the RidingBean passed in
					// loses the step too.
					pd.remove(pd.size()-2);
				}
				if (Afterstart){
					pd.remove(1);
				}
			}
			mRidingBeans.clear();
			mRidingBeans.addAll(pd);
			notifyDataSetChanged();
		}
	}
}
