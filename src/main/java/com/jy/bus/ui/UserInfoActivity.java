/*
 * Shows the signed-in user's name, phone and a stored time from the "Jy_data" preferences, and
 * lets the user log out or go back. onCreate must open the preferences before initView, because
 * initView reads them at once to fill the three text views. Logging out writes pref_is_login as
 * false, the flag Utils.isLogin reads, then closes the screen.
 */
package com.jy.bus.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jy.bus.R;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

	private SharedPreferences preferences;
	private TextView tv_user_name;
	private TextView tv_user_phone;
	private TextView tv_user_re_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		// Same file and mode as Utils.isLogin, so both read and write the same login flag.
		preferences = getSharedPreferences("Jy_data", Context.MODE_PRIVATE);
		initView();
	}

	private void initView() {
		findViewById(R.id.logout_button).setOnClickListener(this);
		((TextView) findViewById(R.id.bus_tool_titleBar_textview)).setText(getTitle().toString());
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
		tv_user_re_time = (TextView) findViewById(R.id.tv_user_re_time);

		tv_user_name.setText(preferences.getString("pref_username", ""));
		tv_user_phone.setText(preferences.getString("pref_userphone", ""));
		// Keys that were never written show as empty text.
		tv_user_re_time.setText(preferences.getString("pref_usertime", ""));
		findViewById(R.id.iv_bus_tool_title_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logout_button:
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("pref_is_login", false);
			// commit writes synchronously, so the flag is stored before finish runs; the name,
			// phone and time entries stay in the file.
			editor.commit();
			finish();
			break;

		case R.id.iv_bus_tool_title_back:
			finish();
			break;
		default:
			break;
		}
	}
}
