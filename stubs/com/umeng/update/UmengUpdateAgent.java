// Stand-in for the Umeng update SDK (an update service): records what it is asked and does nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	private static boolean updateOnlyWifi = true;
	private static int updateRequests;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void update(Context context) {
		updateRequests++;
	}

	public static boolean isUpdateOnlyWifi() {
		return updateOnlyWifi;
	}

	/** How many update checks were asked for. */
	public static int getUpdateRequests() {
		return updateRequests;
	}
}
