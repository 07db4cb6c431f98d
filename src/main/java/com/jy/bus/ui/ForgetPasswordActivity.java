/*
 * Collects a user name and phone number and asks the server to reset the password for that
 * account. A tap on the reset button runs resetPassword, which checks the two fields in order and
 * stops at the first empty one with a toast before calling BusApis.ResetPassword. On a successful
 * call the reply is parsed and its message toasted, and the screen closes only when the reply
 * state equals Constant.HTTP_OK. On a failed call the returned text is shown in a dialog.
 */
package com.jy.bus.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jy.bus.R;
import com.jy.bus.api.BusApis;
import com.jy.bus.bean.ResponseData;
import com.jy.bus.config.Constant;
import com.jy.bus.views.CommonDialog;
import com.jy.bus.webservice.WebServiceUtil;

import java.util.List;

/**
 * 忘记密码
 * 
 * @ClassName: ForgetPasswordActivity
 * 
 */
public class ForgetPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText et_username;
	private EditText et_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		initView();
	}

	private void initView() {
		et_username = (EditText) findViewById(R.id.et_username);
		et_phone = (EditText) findViewById(R.id.et_phone);
		findViewById(R.id.btn_reset).setOnClickListener(this);

		TextView bar_text = (TextView) findViewById(R.id.bus_tool_titleBar_textview);
		bar_text.setText(getTitle().toString());
		findViewById(R.id.iv_bus_tool_title_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reset:
			/** 重置密码 */
			resetPassword();
			break;
		// 返回
		case R.id.iv_bus_tool_title_back:
			finish();
			break;

		default:
			break;
		}
	}

	private void resetPassword() {
		String userName = et_username.getText().toString();
		if (userName == null || userName.equals("")) {
			showToast("请输入用户名");
			return;
		}
		String userPhone = et_phone.getText().toString();
		if (userPhone == null || userPhone.equals("")) {
			showToast("手机号不能为空");
			return;
		}
		// The callback's boolean picks the path: true means jsonString is a server reply to parse,
		// false means jsonString is text that the dialog below shows as it is.
		BusApis.ResetPassword(userName, userPhone, new WebServiceUtil.OnWebCallBack() {

			@Override
			public void onResponse(boolean isSuc, final String jsonString) {
				if (isSuc) {
					ResponseData<List<String>> responseData = JSON.parseObject(
							jsonString,
							new TypeReference<ResponseData<List<String>>>() {
							});
					// A null parse result ends here without any message to the user.
					if (responseData == null) {
						return;
					}
					showToast(responseData.getMsg());
					// Any other state keeps the form open, so the user can correct the fields
					// after reading the server message.
					if (responseData.getState() == Constant.HTTP_OK) {
						finish();
					}
				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// The dialog has an empty title, shows the callback text as its body,
							// and has an OK button with no listener.
							CommonDialog commonDialog = new CommonDialog(
									ForgetPasswordActivity.this, "",
									jsonString, CommonDialog.OK, null);
							commonDialog.show();
						}
					});

				}
			}
		});

	}
}
