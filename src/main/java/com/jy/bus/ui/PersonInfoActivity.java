/*
 * Shows the stored username and offers logout, which sets pref_is_login to false and removes
 * pref_password from "Jy_data" before closing.
 */
package com.jy.bus.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.jy.bus.R;

public class PersonInfoActivity extends BaseActivity implements OnClickListener{

	private SharedPreferences preferences;
	private TextView tv_user_name;
	private Button login_out_button;
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pserson_info);
		context = this;
		preferences = getSharedPreferences("Jy_data", Context.MODE_PRIVATE);
		initView();
	}

	private void initView() {
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		login_out_button = (Button) findViewById(R.id.login_out_button);
		// Shows an empty name when nothing is stored.
		tv_user_name.setText(preferences.getString("pref_username", ""));
		
		login_out_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_out_button:
			Editor editor = preferences.edit();
			// The username, phone and date are kept. MainActivity checks only pref_is_login, so
			// clearing that flag is enough to lock its gated tabs again.
			editor.putBoolean("pref_is_login", false);
			editor.remove("pref_password");
			// commit writes synchronously, before finish() returns control to the previous screen.
			editor.commit();
			finish();
			break;

		default:
			break;
		}
	}
}
