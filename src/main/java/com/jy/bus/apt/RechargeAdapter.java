/*
 * Shows a card's recharge history. setDatas copies IcCardResult records into the adapter and
 * refreshes the list. getView renders each record as date, card type, count, amount, recharge
 * amount and place. Rows are inflated once and recycled, with their six text views cached in a
 * ViewHolder in the row tag.
 */
package com.jy.bus.apt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jy.bus.R;
import com.jy.bus.bean.IcCardResult;

import java.util.ArrayList;

public class RechargeAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<IcCardResult> mCardResults;

	public RechargeAdapter(Context ctx) {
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.recharge_record_item_layout, null);
			holder.date = (TextView) convertView.findViewById(R.id.recharge_date_textview);
			holder.type = (TextView) convertView.findViewById(R.id.recharge_cardtype_textview);
			holder.count = (TextView) convertView.findViewById(R.id.recharge_count_textview);
			holder.money = (TextView) convertView.findViewById(R.id.recharge_money_textview);
			holder.remoney = (TextView) convertView.findViewById(R.id.recharge_remoney_textview);
			holder.address = (TextView) convertView.findViewById(R.id.recharge_address_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IcCardResult cardResult = (IcCardResult) getItem(position);
		// The date, type, recharge amount and address come from the recharge_ getters of
		// IcCardResult, while count and money come from its plain getters.
		holder.date.setText(cardResult.getRecharge_rundate());
		holder.type.setText(cardResult.getRecharge_type());
		// Numeric fields get their units appended: a count of 4 reads "4次", and both money fields
		// are followed by 元.
		holder.count.setText(cardResult.getCount() + "次");
		holder.money.setText(cardResult.getMoney() + "元");
		holder.remoney.setText(cardResult.getRecharge_money() + "元");
		holder.address.setText(cardResult.getRecharge_address());
		return convertView;
	}

	/**
	 * A null list leaves the records untouched and skips the refresh. A non-null list, even an
	 * empty one, replaces them.
	 */
	public void setDatas(ArrayList<IcCardResult> cardResults) {
		if (cardResults != null) {
			mCardResults.clear();
			mCardResults.addAll(cardResults);
			notifyDataSetChanged();
		}
	}

	class ViewHolder {
		TextView date, type, count, money, remoney, address;
	}
}
