package com.jy.bus.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jy.bus.R;

/**
 * 联系我们
 * 
 * The company's name, profile, address and telephone, and where to get an IC card; all texts come
 * from the string resources that the layout names.
 */
public class ContactUsActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us_layout);
		findViewById(R.id.iv_bus_tool_title_back).setOnClickListener(this);
		TextView bar_text = (TextView) findViewById(R.id.bus_tool_titleBar_textview);
		bar_text.setText(getTitle().toString());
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
