package com.jy.bus.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jy.bus.R;

/**
 * 当前版本
 * 
 * Shows the app's name and the versionName that the package manager holds for it.
 */
public class CurrentVersionActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_current_version_layout);
		findViewById(R.id.iv_bus_tool_title_back).setOnClickListener(this);
		TextView bar_text = (TextView) findViewById(R.id.bus_tool_titleBar_textview);
		bar_text.setText(getTitle().toString());
		TextView tv_current_version = (TextView) findViewById(R.id.tv_current_version);
		try {
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			tv_current_version.setText("当前版本：V" + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// Our own package is always installed; the layout's text stays otherwise.
		}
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
