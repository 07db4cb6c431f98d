package com.jy.bus.utils;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.jy.bus.R;

public class ShareUtil {
	/**
	 * The title link, share url and site url all point to the same download address.
	 */
	public static void showShare(Context context) {
		// The SDK is initialised on every call, before the share panel is built.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(context.getResources().getString(R.string.share_title));
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://downloads.example:1881//app/Download/JyBus.apk");
		// text是分享文本
		oks.setText(context.getResources().getString(R.string.share_content));
		// imagePath是图片的本地路径
		// This path points into the APK assets, not the file system.
		oks.setImagePath("file:///android_asset/app_icon.png");
		// url是分享的链接
		oks.setUrl("http://downloads.example:1881//app/Download/JyBus.apk");
		// site是分享此内容的网站名称
		oks.setSite(context.getResources().getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://downloads.example:1881//app/Download/JyBus.apk");
		// 启动分享GUI
		oks.show(context);
	}
}
