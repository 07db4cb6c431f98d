package com.jy.bus.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.jy.bus.R;

/**
 * A small dialog with a spinning ProgressBar and the given message, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, String message) {
		super(context, R.style.NobackDialog);
		setContentView(R.layout.view_tips_loading);
		TextView msg = (TextView) findViewById(R.id.tips_loading_msg);
		msg.setText(message);
	}
}
