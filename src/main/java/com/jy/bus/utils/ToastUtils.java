/*
 * Shows a short toast from a string or from a string resource ID, the ID being resolved through
 * CommonUtils.getString.
 */
package com.jy.bus.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	public static void show(Context context, int resId) {
		Toast.makeText(context, CommonUtils.getString(context, resId), Toast.LENGTH_SHORT).show();
	}
	public static void show(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
