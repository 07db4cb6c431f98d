// Stand-in for the Baidu map SDK's hand-off to the Baidu map app: asks Android whether the app is
// installed and opens its download page.
package com.baidu.mapapi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class OpenClientUtil {
	private static final String MAP_APP_PACKAGE = "com.baidu.BaiduMap";
	private static final String DOWNLOAD_PAGE = "http://map.baidu.com/zt/client/index/";

	/** The installed map app's version code, 0 when it isn't installed. */
	public static int getBaiduMapVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(MAP_APP_PACKAGE, 0);
			// an installed app counts as version 1 at least
			return Math.max(1, (int) info.getLongVersionCode());
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** Opens the map app's download page. */
	public static void getLatestBaiduMapApp(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DOWNLOAD_PAGE));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
