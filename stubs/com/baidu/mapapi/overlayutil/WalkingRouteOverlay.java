// Stand-in for the Baidu map SDK's overlay helpers: shows a walking route line as a polyline with
// start and end markers, as the driving one does, in green.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

public class WalkingRouteOverlay extends DrivingRouteOverlay {

	public WalkingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	/** The line's colour. */
	@Override
	public int getLineColor() {
		return 0xAA58B84A;
	}
}
