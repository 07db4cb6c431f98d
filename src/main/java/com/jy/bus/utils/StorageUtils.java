/*
 * Saves one string in the "credit_settings" preferences and reads it back; both methods use the
 * same key, so get returns whatever save last committed.
 */
package com.jy.bus.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class StorageUtils {

	public static final String PREF_SETTINGS = "credit_settings";

	public static void save(Context context, String name) {
		SharedPreferences pref = context.getSharedPreferences(PREF_SETTINGS,
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("", name);
		editor.commit();
	}

	public static String get(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_SETTINGS,
				Context.MODE_MULTI_PROCESS);
		return pref.getString("", "");
	}

}
