/*
 * Collects a username and password, checks them through BusApis.CheckLogin, and on an OK state
 * records the session in the "Jy_data" shared preferences before closing. onCreate opens those
 * preferences and wires the views, and onClick routes taps to registration, password recovery,
 * closing, or login(). The keys written here are the ones the other screens read: MainActivity
 * checks pref_is_login and MyInteractionActivity reads pref_username, so a successful login here
 * unlocks their gated parts.
 */
package com.jy.bus.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jy.bus.R;
import com.jy.bus.api.BusApis;
import com.jy.bus.bean.ResponseData;
import com.jy.bus.bean.UserInfo;
import com.jy.bus.config.Constant;
import com.jy.bus.webservice.WebServiceUtil.OnWebCallBack;

public class LoginActivity extends BaseActivity implements OnClickListener {

	/**
	 * Holds the activity itself so the intents built inside onClick have a context.
	 */
	private Context context;
	private EditText login_username_edittext;
	private EditText login_pwd_edittext;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.login_layout);
		// Must be opened before any login reply arrives, because the callback in login() writes
		// the session through it.
		preferences = getSharedPreferences("Jy_data",
				Activity.MODE_PRIVATE);
		initView();
	}

	private void initView() {
		login_username_edittext = (EditText) findViewById(R.id.login_username_edittext);
		login_pwd_edittext = (EditText) findViewById(R.id.login_pwd_edittext);

		findViewById(R.id.login_register_button).setOnClickListener(this);
		findViewById(R.id.login_forget_pwd_button).setOnClickListener(this);
		findViewById(R.id.iv_bus_tool_title_back).setOnClickListener(this);
		findViewById(R.id.login_button).setOnClickListener(this);

		TextView bus_tool_titleBar_textview = (TextView) findViewById(R.id.bus_tool_titleBar_textview);
		// The title bar reuses the activity's own title instead of a fixed string.
		bus_tool_titleBar_textview.setText(getTitle().toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_register_button: {
			Intent intent = new Intent();
			intent.setClass(context, RegisterActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.login_forget_pwd_button: {
			Intent intent_forget = new Intent();
			intent_forget.setClass(context, ForgetPasswordActivity.class);
			startActivity(intent_forget);
		}
			break;
		case R.id.iv_bus_tool_title_back:
			finish();
			break;
		case R.id.login_button:
			login();
			break;
		default:
			break;
		}
	}

	/**
	 * Empty fields are rejected with a toast before any network call. For example, a blank
	 * username shows its toast, and the password is not checked at all.
	 */
	private void login() {
		final String username = login_username_edittext.getText().toString();
		final String pwd = login_pwd_edittext.getText().toString();
		if (username == null || username.equals("")) {
			showToast("用户名不能为空");
			return;
		}
		if (pwd == null || pwd.equals("")) {
			showToast("密码不能为空");
			return;
		}
		// When isSuc is false, jsonString carries error text that is shown as-is. When it is true,
		// the text is parsed as a ResponseData wrapping a UserInfo.
		BusApis.CheckLogin(username, pwd, new OnWebCallBack() {

			@Override
			public void onResponse(boolean isSuc, String jsonString) {
				if (isSuc) {
					ResponseData<UserInfo> res = JSON.parseObject(jsonString,
							new TypeReference<ResponseData<UserInfo>>() {
							});
					// A reply that parses to null ends here silently, without a toast.
					if (res == null) {
						return;
					}
					// The server's message is shown for every state, success or not.
					showToast(res.getMsg());
					// Only a state equal to Constant.HTTP_OK stores the session and closes the
					// screen. Any other state leaves the preferences untouched and the form open.
					if (res.getState() == Constant.HTTP_OK) {
						Editor editor = preferences.edit();
						editor.putString("pref_username", username);
						editor.putBoolean("pref_is_login", true);
						editor.putString("pref_password", pwd);
						// Phone and date are written only when data is present. Otherwise any
						// values saved by an earlier login stay in place.
						if (res.getData() != null) {
							editor.putString("pref_userphone", res
									.getData().getTelphone());
							editor.putString("pref_usertime", res
									.getData().getDate());
						}
						// commit writes synchronously, so pref_is_login is already true when the
						// calling screen resumes after finish().
						editor.commit();
						finish();
					}
				} else {
					showToast(jsonString);
				}
			}
		});
	}
}
