// Stand-in for the Baidu map SDK's hand-off to the Baidu map app: opens a place's page in the app
// with a "baidumap://" intent.
package com.baidu.mapapi.utils.poi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.utils.OpenClientUtil;

public class BaiduMapPoiSearch {
	/**
	 * Opens the place's detail page in the map app. Throws IllegalArgumentException without a uid
	 * and IllegalStateException when the map app isn't installed.
	 */
	public static boolean openBaiduMapPoiDetialsPage(PoiParaOption para, Context context) {
		if (para == null || para.uid == null || para.uid.isEmpty()) {
			throw new IllegalArgumentException("没有指定地点的uid");
		}
		if (OpenClientUtil.getBaiduMapVersion(context) == 0) {
			throw new IllegalStateException("百度地图app未安装");
		}
		Uri uri = Uri.parse("baidumap://map/place/detail?uid=" + Uri.encode(para.uid)
				+ "&src=" + Uri.encode(context.getPackageName()));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setPackage("com.baidu.BaiduMap");
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return true;
	}
}
