/*
 * Lets the user post an interaction made of a title and content. initView wires the back and
 * submit buttons to onClick, which dispatches on the view id. AddInteractive checks both fields,
 * reads the stored username from the "Jy_data" preferences and sends all three through
 * BusApis.AddInteractive. The asynchronous callback parses the JSON reply into a ResponseData and
 * closes the screen only when its state equals Constant.HTTP_OK.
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
import com.jy.bus.webservice.WebServiceUtil;

import java.util.List;

public class AddInteractionActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText et_interaction_title;
	private EditText et_interaction_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_interactive_layout);
		initView();
	}

	private void initView() {
		findViewById(R.id.iv_bus_tool_title_back).setOnClickListener(this);
		((TextView) findViewById(R.id.bus_tool_titleBar_textview))
				.setText(getTitle().toString());
		findViewById(R.id.btn_interaction_ok).setOnClickListener(this);

		et_interaction_title = (EditText) findViewById(R.id.et_interaction_title);

		et_interaction_content = (EditText) findViewById(R.id.et_interaction_content);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_interaction_ok:
			AddInteractive();
			break;
		case R.id.iv_bus_tool_title_back:
			finish();
			break;
		}
	}

	private void AddInteractive() {
		String title = et_interaction_title.getText().toString();
		// Only an exactly empty string is rejected, so a title made of spaces passes and is sent
		// as typed.
		if(title==null||"".equals(title)){
			showToast("请填入标题");
			return;
		}
		String content = et_interaction_content.getText().toString();
		if(content==null||"".equals(content)){
			showToast("请填入内容");
			return;
		}
		// Falls back to an empty username when none was stored, and the request is still sent.
		String userName = getSharedPreferences("Jy_data", MODE_PRIVATE)
				.getString("pref_username", "");
		BusApis.AddInteractive(userName, title, content,
				new WebServiceUtil.OnWebCallBack() {

					@Override
					public void onResponse(boolean isSuc, String jsonString) {
						if (isSuc) {
							ResponseData<List<String>> responseData = JSON
									.parseObject(
											jsonString,
											new TypeReference<ResponseData<List<String>>>() {
											});
							// A null parse result is dropped silently, with no toast and the
							// screen left open.
							if (responseData == null) {
								return;
							}
							if (responseData.getState() == Constant.HTTP_OK) {
								showToast(responseData.getMsg());
								finish();
							} else {
								showToast(responseData.getMsg());
							}
						} else {
							// On a failed call the callback's string is shown as given rather than
							// parsed.
							showToast(jsonString);
						}

					}
				});
	}
}
