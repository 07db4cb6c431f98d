/*
 * Shows the bus lines that pass one station; the name and number come from the "stationname" and
 * "stationno" extras. initView wires the title bar and list, then requests the lines. The web
 * callback only packs its success flag and text into a Message, and mHandler parses them and fills
 * the adapter on the main thread. Tapping a row opens LiveBusActivity with that row's LineInfo.
 * The adapter click callbacks set here have empty bodies.
 */
package com.jy.bus.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jy.bus.R;
import com.jy.bus.api.BusApis;
import com.jy.bus.apt.NearStationLinesAdapter;
import com.jy.bus.bean.LineDetails;
import com.jy.bus.bean.LineInfo;
import com.jy.bus.bean.ResponseData;
import com.jy.bus.config.Constant;
import com.jy.bus.iface.AdapterOnClickListener;
import com.jy.bus.utils.LogUtils;
import com.jy.bus.utils.ToastUtils;
import com.jy.bus.webservice.WebServiceUtil.OnWebCallBack;

import java.util.ArrayList;

public class NearStationLinesActivity extends BaseActivity {

	private Context context;
	private ListView mListView;
	private NearStationLinesAdapter mNearStationLinesAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_station_lines_layout);
		// context must be set before initView, which hands it to the adapter and to the row-tap
		// intent.
		context = this;
		initView();
	}

	private void initView() {
		String stationName = getIntent().getStringExtra("stationname");
		TextView titleTextView = (TextView) findViewById(R.id.title_bar_textview);
		titleTextView.setText(stationName);
		findViewById(R.id.title_bar_leftview).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// INVISIBLE keeps the right view's space in the title layout while hiding it.
		findViewById(R.id.title_bar_rightview).setVisibility(View.INVISIBLE);
		mListView = (ListView) findViewById(R.id.near_station_lines_lisview);
		mNearStationLinesAdapter = new NearStationLinesAdapter(context);
		mListView.setAdapter(mNearStationLinesAdapter);
		mNearStationLinesAdapter
				.setmAdapterOnClickListener(new AdapterOnClickListener() {
					@Override
					public void OnClick(LineInfo lineInfo) {
					}

					@Override
					public void OnClick(LineDetails details) {
					}
				});
		// The tapped item is the LineInfo itself, passed on under the "line" key.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LineInfo line = (LineInfo) parent.getAdapter().getItem(position);
				Intent intent = new Intent(context, LiveBusActivity.class);
				intent.putExtra("line", line);
				startActivity(intent);
			}
		});
		// 获取路线
		getLinesListByStation(getIntent().getStringExtra("stationno"));
	}

	// 查询经过该站点的路线
	void getLinesListByStation(String stationno) {
		// The station number is passed through unchanged, including null when the extra is absent.
		BusApis.getLinesListByStation(stationno, new OnWebCallBack() {
			@Override
			public void onResponse(boolean isSuc, String jsonString) {
				// No parsing happens on the callback's thread; both the flag and the text travel
				// in the bundle to mHandler.
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putBoolean("state", isSuc);
				bundle.putString("json", jsonString);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * The field initializer runs when the activity is constructed, before onCreate. So mHandler is
	 * already set when the callback fires, even though it is declared after the method that uses
	 * it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String json = msg.getData().getString("json");
			LogUtils.i("", "msg near station lines :  " + json);
			// When the state is false, the json string holds error text and is shown as a toast.
			if (msg.getData().getBoolean("state")) {
				ResponseData<ArrayList<LineInfo>> rep = JSON.parseObject(json,
						new TypeReference<ResponseData<ArrayList<LineInfo>>>() {
						});
				// A reply that parses to null is ignored without a toast.
				if (rep != null) {
					if (rep.getState() == Constant.HTTP_OK) {
						ArrayList<LineInfo> lineInfos = rep.getData();
						// The list is handed to the adapter as parsed, replacing whatever it
						// showed.
						mNearStationLinesAdapter.setDatas(lineInfos);
					} else {
						// A non-OK state shows the server message and leaves the current list in
						// place.
						ToastUtils.show(context, rep.getMsg());
					}
				}
			} else {
				ToastUtils.show(context, json);
			}
		}
	};
}
