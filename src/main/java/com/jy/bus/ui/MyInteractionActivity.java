/*
 * Lists the logged-in user's interaction entries in a pull-to-refresh XListView, and opens
 * InteractionDetailsActivity for a tapped entry. getInteractive reads pref_username from "Jy_data"
 * and calls BusApis.GetInteractive. On an OK state it refills interactionBeans, the same list
 * object the adapter holds. Every reply then posts message 1 to handler, which refreshes the
 * adapter and ends the refresh animation. Load-more is disabled, so pull-to-refresh is the only
 * way to fetch again after the first load.
 */
package com.jy.bus.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jy.bus.R;
import com.jy.bus.api.BusApis;
import com.jy.bus.bean.InteractionBean;
import com.jy.bus.bean.ResponseData;
import com.jy.bus.config.Constant;
import com.jy.bus.views.XListView;
import com.jy.bus.webservice.WebServiceUtil.OnWebCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的互动
 */
public class MyInteractionActivity extends BaseActivity implements OnClickListener {

	private XListView lv_interaction_list;
	private List<InteractionBean> interactionBeans;
	private InteractionAdapter interactionAdapter;
	/**
	 * UI updates go through this handler, so the adapter and list are touched on the thread that
	 * created the activity, whichever thread the web callback runs on.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				interactionAdapter.notifyDataSetChanged();
				lv_interaction_list.stopRefresh();
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_interaction);
		initView();
		initData();
	}

	private void initView() {
		lv_interaction_list = (XListView) findViewById(R.id.lv_interaction_list);
		lv_interaction_list.setPullLoadEnable(false);
		lv_interaction_list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				getInteractive();
			}

			@Override
			public void onLoadMore() {

			}
		});
		// The list is created before the adapter and is only cleared and refilled, never replaced,
		// so the adapter keeps seeing the current entries.
		interactionBeans = new ArrayList<InteractionBean>();
		interactionAdapter = new InteractionAdapter(interactionBeans);
		lv_interaction_list.setAdapter(interactionAdapter);
		lv_interaction_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The bean is put into the intent as an extra, which requires InteractionBean to
				// be Serializable or Parcelable.
				InteractionBean interactionBean = (InteractionBean) parent.getAdapter().getItem(position);
				Intent intent = new Intent(MyInteractionActivity.this, InteractionDetailsActivity.class);
				intent.putExtra("interactionBean", interactionBean);
				startActivity(intent);
			}
		});
		this.findViewById(R.id.iv_bus_tool_title_back).setOnClickListener(this);
		TextView bus_tool_titleBar_textview = (TextView) findViewById(R.id.bus_tool_titleBar_textview);
		bus_tool_titleBar_textview.setText(getTitle().toString());
	}

	private void initData() {
		getInteractive();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_bus_tool_title_back:
			finish();
			break;

		default:
			break;
		}
	}

	public void getInteractive() {
		// When no user is stored, the request is still sent, with an empty name.
		SharedPreferences sp = getSharedPreferences("Jy_data", Context.MODE_PRIVATE);
		String userName = sp.getString("pref_username", "");
		BusApis.GetInteractive(userName,new OnWebCallBack() {
			@Override
			public void onResponse(boolean isSuc, String jsonString) {
				if (isSuc) {
					ResponseData<List<InteractionBean>> responseData = JSON.parseObject(jsonString,
							new TypeReference<ResponseData<List<InteractionBean>>>() {
							});
					// A non-OK state shows the server message and keeps the old entries. A null
					// parse changes nothing and shows nothing.
					if (responseData != null && responseData.getState() == Constant.HTTP_OK) {
						// Clearing before adding means an OK reply with null data leaves the list
						// empty.
						interactionBeans.clear();
						if (responseData.getData() != null) {
							interactionBeans.addAll(responseData.getData());
						}
					} else if (responseData != null) {
						showToast(responseData.getMsg());
					}
				}else {
					showToast(jsonString);
				}
				// Sent for every outcome, including failures, so the refresh indicator always
				// stops.
				handler.sendEmptyMessage(1);
			}
		});
	}

	/**
	 * Reads the shared list directly, so changes appear only after notifyDataSetChanged.
	 */
	class InteractionAdapter extends BaseAdapter {
		private List<InteractionBean> list;

		public InteractionAdapter(List<InteractionBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Hoder hoder = null;
			// Recycled rows carry their holder in the tag, so the lookups run once per inflated
			// view.
			if (convertView == null) {
				convertView = LayoutInflater.from(MyInteractionActivity.this).inflate(R.layout.item_interaction, null);
				hoder = new Hoder();
				hoder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				hoder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

				convertView.setTag(hoder);
			} else {
				hoder = (Hoder) convertView.getTag();
			}
			hoder.tv_title.setText(list.get(position).getTitle());
			hoder.tv_time.setText(list.get(position).getAsktime());
			return convertView;
		}

		class Hoder {
			TextView tv_title, tv_time;
		}
	}
}
