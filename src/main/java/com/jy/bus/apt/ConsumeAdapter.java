/*
 * Shows a card's spending records in a list. setDatas copies IcCardResult entries into the adapter
 * and requests a redraw, and getView renders each entry as date, bus line, count and amount. Rows
 * are inflated once and then recycled, with their text views cached in a ViewHolder held in the
 * row tag.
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
import com.jy.bus.bean.IcCardResult;

import java.util.ArrayList;

public class ConsumeAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<IcCardResult> mCardResults;

	public ConsumeAdapter(Context ctx) {
		super();
		context = ctx;
		mCardResults = new ArrayList<IcCardResult>();
	}

	@Override
	public int getCount() {
		return mCardResults.size();
	}

	@Override
	public Object getItem(int position) {
		return mCardResults.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// When convertView is not null it is a row this method built earlier, so its tag is known
		// to hold a ViewHolder.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.consume_record_item_layout, null);
			holder.date = (TextView) convertView.findViewById(R.id.consume_date_textview);
			holder.line = (TextView) convertView.findViewById(R.id.consume_busline_textview);
			holder.count = (TextView) convertView.findViewById(R.id.consume_count_textview);
			holder.money = (TextView) convertView.findViewById(R.id.consume_money_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IcCardResult cardResult = (IcCardResult) getItem(position);
		holder.date.setText(cardResult.getRundate());
		String linename = cardResult.getLinename();
		// A line name gets 路 appended unless it already contains it: "12" shows as "12路". An empty
		// name stays empty.
		if (!TextUtils.isEmpty(linename) && !linename.contains("路")) {
			linename += "路";
		}
		holder.line.setText(linename);
		// Count and money are shown as they are with a unit appended: a count of 3 reads "3次", and
		// money gets 元 after whatever text its value prints as.
		holder.count.setText(cardResult.getCount() + "次");
		holder.money.setText(cardResult.getMoney() + "元");
		return convertView;
	}

	/**
	 * A null list leaves the shown records untouched. A non-null list, even an empty one, replaces
	 * them and refreshes the view.
	 */
	public void setDatas(ArrayList<IcCardResult> cardResults) {
		if (cardResults != null) {
			mCardResults.clear();
			mCardResults.addAll(cardResults);
			notifyDataSetChanged();
		}
	}

	class ViewHolder {
		TextView date, line, count, money;
	}
}
