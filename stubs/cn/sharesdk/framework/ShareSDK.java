// Stand-in for the ShareSDK framework: nothing to set up, Android's share chooser does the sharing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private static boolean initialized;

	public static void initSDK(Context context) {
		initialized = true;
	}

	public static boolean isInitialized() {
		return initialized;
	}
}
