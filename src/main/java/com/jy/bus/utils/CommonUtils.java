/*
 * Static helpers for network state, the Wi-Fi MAC, hiding the soft keyboard, string lookup and
 * conversion of coordinates to Baidu's BD-09. sourceConvert2BaiduLatlon chains two steps: a WGS-84
 * to GCJ-02 offset built from the series in transformLat and transformLon, applied only inside a
 * China bounding box, then the GCJ-02 to BD-09 polar shift.
 */
package com.jy.bus.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.mapapi.model.LatLng;

public class CommonUtils {
	// Krasovsky 1940 ellipsoid, used by the GCJ-02 offset
	private static final double A = 6378245.0;
	/**
	 * Squared first eccentricity of that ellipsoid.
	 */
	private static final double EE = 0.00669342162296594323;
	/**
	 * π·3000/180, the angular factor of the BD-09 shift.
	 */
	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	/**
	 * 网络是否连接
	 */
	public static boolean isNetWorkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null info, which counts as not connected.
		return info != null && info.isConnected();
	}

	/**
	 * Wi-Fi 的 MAC 地址; "" when there is none.
	 */
	public static String getWifiMacAddress(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// A missing service or connection info falls through to null here instead of throwing.
		WifiInfo info = wm == null ? null : wm.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}

	/**
	 * 关闭软键盘
	 */
	public static void closeSoftKeboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static String getString(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	/**
	 * The coordinates are already Baidu's (BD-09).
	 */
	public static LatLng baiDuLalnConvert2Baidu(double la, double lo) {
		// No shift is applied; the pair is only wrapped.
		return new LatLng(la, lo);
	}

	/**
	 * GPS (WGS-84) to Baidu (BD-09): WGS-84 to GCJ-02, then GCJ-02 to BD-09.
	 */
	public static LatLng sourceConvert2BaiduLatlon(double la, double lo) {
		// Outside the box these stay as given, so only the BD-09 step applies.
		double gcjLa = la;
		double gcjLo = lo;
		// the GCJ-02 offset applies inside China only
		if (lo >= 72.004 && lo <= 137.8347 && la >= 0.8293 && la <= 55.8271) {
			// The series take their inputs relative to 105°E, 35°N.
			double dLa = transformLat(lo - 105.0, la - 35.0);
			double dLo = transformLon(lo - 105.0, la - 35.0);
			double radLa = la / 180.0 * Math.PI;
			double magic = Math.sin(radLa);
			// magic = 1 − e²·sin²φ; dividing by the meridian radius a(1−e²)/magic^1.5 and the
			// parallel radius a·cosφ/√magic turns the series' offsets into degrees.
			magic = 1 - EE * magic * magic;
			double sqrtMagic = Math.sqrt(magic);
			dLa = (dLa * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
			dLo = (dLo * 180.0) / (A / sqrtMagic * Math.cos(radLa) * Math.PI);
			gcjLa = la + dLa;
			gcjLo = lo + dLo;
		}
		// BD-09 step: read (lo, la) as polar (z, θ), nudge both by small sinusoidal terms, then
		// shift latitude by 0.006 and longitude by 0.0065.
		double z = Math.sqrt(gcjLo * gcjLo + gcjLa * gcjLa) + 0.00002 * Math.sin(gcjLa * X_PI);
		double theta = Math.atan2(gcjLa, gcjLo) + 0.000003 * Math.cos(gcjLo * X_PI);
		return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
	}

	private static double transformLat(double x, double y) {
		// A polynomial plus three sine bands in x = lo − 105, y = la − 35; the sum is the raw
		// latitude offset that the caller scales into degrees.
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	private static double transformLon(double x, double y) {
		// Same form as transformLat, with the longitude coefficients and the bands driven by x.
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		return ret;
	}
}
