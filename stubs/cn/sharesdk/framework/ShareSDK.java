// Stand-in for the ShareSDK framework: nothing to set up, Android's share chooser does the sharing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
