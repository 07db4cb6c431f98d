/*
 * Shows one interaction entry, passed in the starting Intent as the Serializable extra
 * "interactionBean". onCreate binds the views first, then fills them in initData, which stops with
 * a toast and leaves the fields empty when the extra is absent. The question title, text and time
 * are filled whenever the entry is present. The reply time appears only when the entry's state is
 * "1", while the reply text is set in every case.
 */
package com.jy.bus.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jy.bus.R;
import com.jy.bus.bean.InteractionBean;

/**
 * 互动详情
 * 
 * @ClassName: InteractionDetailsActivity
 * 
 */
public class InteractionDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_title;
	private TextView tv_content_time;
	private TextView tv_content;
	private TextView tv_reply_time;
	private TextView tv_reply;
	private InteractionBean interactionBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interactive_details_layout);
		initView();
		initData();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content_time = (TextView) findViewById(R.id.tv_content_time);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_reply_time = (TextView) findViewById(R.id.tv_reply_time);
		tv_reply = (TextView) findViewById(R.id.tv_reply);
		// titleBar
		findViewById(R.id.iv_bus_tool_title_back).setOnClickListener(this);
		TextView bar_text = (TextView) findViewById(R.id.bus_tool_titleBar_textview);
		bar_text.setText(getTitle().toString());
	}

	private void initData() {
		// The value stored under this key is cast to InteractionBean.
		interactionBean = (InteractionBean) getIntent().getSerializableExtra(
				"interactionBean");
		if (interactionBean == null) {
			showToast("数据错误");
			return;
		}
		tv_title.setText(interactionBean.getTitle());
		tv_content.setText(interactionBean.getAskcontent());
		tv_content_time.setText(interactionBean.getAsktime());
		// state 为 1 时显示回复时间
		if (interactionBean.getState().equals("1")) {
			tv_reply_time.setText(interactionBean.getAnswertime());
		} else {
			tv_reply_time.setVisibility(View.GONE);

		}
		// Set whatever the state, so an unanswered entry shows whatever answer content the bean
		// holds.
		tv_reply.setText(interactionBean.getAnswercontent());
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
