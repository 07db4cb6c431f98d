/*
 * Builds a dialog from the dialog_public layout with a title, a message and an OK button, plus a
 * cancel button unless type is OK. Each button dismisses the dialog first and then calls the
 * matching method of the optional CommonDialogClick listener.
 */
package com.jy.bus.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.bus.R;

public class CommonDialog extends Dialog {

	public static int OKCANCLE = 0;
	public static int OK = 1;

	public CommonDialog(Context context, String title, String msg, int type,
			final CommonDialogClick commonDialogClick) {
		super(context);
		View v = LayoutInflater.from(context).inflate(
				R.layout.dialog_public, null);
		TextView dialog_title = (TextView) v.findViewById(R.id.dialog_title);
		TextView txtinfo = (TextView) v.findViewById(R.id.dialog_content);
		Button btn_ok = (Button) v.findViewById(R.id.dialog_ok);
		Button btn_cancel = (Button) v.findViewById(R.id.dialog_cancel);
		// Any type other than OK, including OKCANCLE, keeps both buttons.
		if (type == OK) {
			btn_cancel.setVisibility(View.GONE);
		}
		// A null or empty title leaves the layout's own title text in place.
		if (title != null && !title.equals("")) {
			dialog_title.setText(title);
		}
		txtinfo.setText(msg);
		// Cancelling with the back key closes the dialog without calling either listener method.
		setCancelable(true);
		// 添加布局
		setContentView(v, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (commonDialogClick != null) {
					commonDialogClick.confirmClick();
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (commonDialogClick != null) {
					commonDialogClick.cancelClick();
				}
			}
		});
	}

	public interface CommonDialogClick {
		void confirmClick();
		void cancelClick();
	}
}
