/*
 * Changes the user's password. changge requires non-empty old and new passwords and a matching
 * confirmation, then calls BusApis.changePassword with the username from the "Jy_data"
 * preferences. When the parsed reply has state Constant.HTTP_OK, the new password is written back
 * to those preferences under "pref_password" and the screen closes. onCreate sets preferences
 * before initView, and changge relies on that field.
 */
package com.jy.bus.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jy.bus.R;
import com.jy.bus.api.BusApis;
import com.jy.bus.bean.ResponseData;
import com.jy.bus.config.Constant;
import com.jy.bus.webservice.WebServiceUtil;

import java.util.List;

public class ChanngePwdActivity extends BaseActivity {

	private EditText et_old_pwd;
	private EditText et_new_pwd;
	private EditText et_new_pwd_two;
	private Button ok_button;

	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		preferences = getSharedPreferences("Jy_data", MODE_PRIVATE);
		initView();
	}

	private void initView() {

		et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
		et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
		et_new_pwd_two = (EditText) findViewById(R.id.et_new_pwd_two);
		ok_button = (Button) findViewById(R.id.ok_button);

		((TextView) findViewById(R.id.bus_tool_titleBar_textview))
				.setText(getTitle().toString());
		findViewById(R.id.iv_bus_tool_title_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		ok_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changge();
			}
		});
	}

	private void changge() {
		String et_old_pwdStr = et_old_pwd.getText().toString();
		// Declared final because the asynchronous callback below reads it to store the new
		// password after a successful change.
		final String et_new_pwdStr = et_new_pwd.getText().toString();
		String et_new_pwd_twoStr = et_new_pwd_two.getText().toString();
		if ((et_old_pwdStr == null) || (et_old_pwdStr.equals(""))) {
			showToast("原始密码不能为空");
			return;
		}
		if ((et_new_pwdStr == null) || (et_new_pwdStr.equals(""))) {
			showToast("新密码不能为空");
			return;
		}
		// The confirmation is compared only with the new password, so "abc" followed by "abd" is
		// rejected here and no request is sent.
		if ((et_new_pwd_twoStr == null) || (!et_new_pwd_twoStr.equals(et_new_pwdStr))) {
			showToast("两次输入的新密码不一致");
			return;
		}
		String username = preferences.getString("pref_username", "");
		BusApis.changePassword(username, et_old_pwdStr, et_new_pwdStr,
				new WebServiceUtil.OnWebCallBack() {
					@Override
					public void onResponse(boolean isSuc, String jsonString) {
						if (isSuc) {

							ResponseData<List<String>> responseData = JSON
									.parseObject(
											jsonString,
											new TypeReference<ResponseData<List<String>>>() {
											});
							if (responseData == null) {
								return;
							}
                            // The server message is shown for both outcomes, before the state is
                            // checked.
                            showToast(responseData.getMsg());
							if (responseData.getState() == Constant.HTTP_OK) {
								SharedPreferences.Editor editor = preferences
										.edit();
								editor.putString("pref_password",
										et_new_pwdStr);
								// commit writes synchronously, so the new password is saved before
								// finish closes the screen.
								editor.commit();
								finish();
							}

						} else {
							// On a failed call the string is shown as given, and the stored
							// password stays unchanged.
							showToast(jsonString);
						}
					}
				});
	}
}
