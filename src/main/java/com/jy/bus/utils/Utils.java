/*
 * Reads the login flag from the "Jy_data" preferences, giving false when it was never written.
 */
package com.jy.bus.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Utils {
	public static boolean isLogin(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("Jy_data", Context.MODE_PRIVATE);
		return preferences.getBoolean("pref_is_login", false);
	}
}
