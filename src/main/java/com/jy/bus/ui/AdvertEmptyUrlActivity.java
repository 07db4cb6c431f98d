package com.jy.bus.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jy.bus.R;

/**
 * 无链接广告的内容
 * 
 * Shows the "text" extra of an advert that has no link. The title bar shows the "title" extra when
 * given (HomeFragment gives it), else the screen's label.
 */
public class AdvertEmptyUrlActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advert_empty_url_layout);
		findViewById(R.id.iv_bus_tool_title_back).setOnClickListener(this);
		String title = getIntent().getStringExtra("title");
		TextView bar_text = (TextView) findViewById(R.id.bus_tool_titleBar_textview);
		bar_text.setText(TextUtils.isEmpty(title) ? getTitle().toString() : title);
		TextView textView = (TextView) findViewById(R.id.advert_emptyurl_textview);
		textView.setText(getIntent().getStringExtra("text"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 返回 */
		case R.id.iv_bus_tool_title_back:
			finish();
			break;

		default:
			break;
		}
	}
}
