/*
 * Only declares package-visible fields for a Baidu map view and its map; nothing here sets them.
 */
package com.jy.bus.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

public class LocationInitUtils {

	MapView mMapView;
	BaiduMap mBaiduMap;


}
