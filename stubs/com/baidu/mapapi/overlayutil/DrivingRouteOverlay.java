// Stand-in for the Baidu map SDK's overlay helpers: shows a driving route line as a polyline with
// start and end markers.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay extends OverlayManager {
	private RouteLine mRouteLine;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(RouteLine line) {
		mRouteLine = line;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		if (mRouteLine == null || mRouteLine.getPoints().isEmpty()) {
			return null;
		}
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		int color = getLineColor() != 0 ? getLineColor() : 0xAA3A86FF;
		if (mRouteLine.getPoints().size() > 1) {
			options.add(new PolylineOptions().points(mRouteLine.getPoints()).color(color).width(10));
		}
		options.add(new MarkerOptions().position(mRouteLine.getPoints().get(0)).icon(getStartMarker()).zIndex(10));
		options.add(new MarkerOptions().position(mRouteLine.getPoints().get(mRouteLine.getPoints().size() - 1))
				.icon(getTerminalMarker()).zIndex(10));
		return options;
	}

	/** The start marker's icon; null here, meant to be overridden. */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** The end marker's icon; null here, meant to be overridden. */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	/** The line's colour; 0 takes the default. */
	public int getLineColor() {
		return 0;
	}
}
