/*
 * Gets a single location fix from the Baidu location SDK and records the city in shared Constant
 * fields. initLocation must run before start, which uses the client it creates; setOnCallLocation
 * is optional. Each result goes to the callback first, then the trimmed city name is stored, its
 * code is fetched on a background thread, and the client is stopped.
 */
package com.jy.bus.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jy.bus.config.Constant;
import com.jy.bus.webservice.WebServiceUtil;

public class LocationUtils implements BDLocationListener {

	private LocationClient mLocationClient;
	private OnCallLocation callLocation;

	public LocationUtils initLocation(Context context) {
		mLocationClient = new LocationClient(context);
		mLocationClient.registerLocationListener(this);

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式为高精度
		option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
		// 0 turns off periodic requests, giving one fix per start.
		option.setScanSpan(0);// 仅定位一次
		option.setIsNeedAddress(true);// 需要地址信息
		option.setOpenGps(true);// 使用gps
		mLocationClient.setLocOption(option);
		return this;
	}

	public void start() {
		mLocationClient.start();
	}

	public void setOnCallLocation(OnCallLocation callLocation) {
		this.callLocation = callLocation;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// The callback is called even when the location is null.
		if (callLocation != null) {
			callLocation.onLocation(location);
		}
		if (location != null) {
			String citys = location.getCity();
			if (citys != null && !citys.equals("") && citys.length() > 1) {
				// 去掉城市名最后一个字
				if (citys.length() > 2) {
					Constant.LocationCity = citys.substring(0, citys.length() - 1);
				} else {
					Constant.LocationCity = citys;
				}
				// LocationCityCode keeps its old value until this lookup returns.
				new Thread() {
					@Override
					public void run() {
						Constant.LocationCityCode = WebServiceUtil.getCityCode(Constant.LocationCity);
					}
				}.start();

			}
			// A null location leaves the client running.
			destroyLocation();
		}
	}

	/**
	 * 销毁定位
	 */
	protected void destroyLocation() {
		if (mLocationClient != null)
			mLocationClient.stop();
	}
	
	/**
	 * 地图定位回调接口
	 */
	public interface OnCallLocation {
		public void onLocation(BDLocation location);
	}
}
