/*
 * Shows a "正在加载..." progress dialog, reusing one instance while callers pass the same context.
 * Creating an instance, directly or through getInstance with a new context, shows its dialog at
 * once; showProgressDialog and dismissProgressDialog then act on that same dialog.
 */
package com.jy.bus.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtils {

	private static ProgressDialogUtils mInstance = null;

	private ProgressDialog mProgressDialog;

	private Context mContext;

	// 单例模式，提供静态方法
	public static ProgressDialogUtils getInstance(Context context) {

		// A caller from another activity gets a dialog of its own.
		if (mInstance == null || mInstance.mContext != context) {

			mInstance = new ProgressDialogUtils(context);
		}
		return mInstance;
	}

	// 在构造函数里面创建Dialog
	public ProgressDialogUtils(Context context) {

		createDialog(context);
	}

	// 创建并显示Dialog
	public void createDialog(Context context) {

		mContext = context;
		mProgressDialog = new ProgressDialog(context);

		mProgressDialog.setMessage("正在加载...");

		mProgressDialog.setCanceledOnTouchOutside(false);

		// The back key can cancel the dialog, but touches outside it cannot.
		mProgressDialog.setCancelable(true);

		mProgressDialog.show();
	}

	// 显示ProgressDialog
	public void showProgressDialog() {

		mProgressDialog.show();
	}

	// 隐藏ProgressDialog
	public void dismissProgressDialog() {

		mProgressDialog.dismiss();
	}

}
