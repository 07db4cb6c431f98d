// Stand-in for the Baidu map SDK's overlay helpers: adds a group of overlays to a BaiduMap,
// removes them again and fits the map to them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	protected BaiduMap mBaiduMap;
	private final List<OverlayOptions> mOverlayOptionList = new ArrayList<OverlayOptions>();
	private final List<Overlay> mOverlayList = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public abstract List<OverlayOptions> getOverlayOptions();

	public final void addToMap() {
		removeFromMap();
		List<OverlayOptions> options = getOverlayOptions();
		if (mBaiduMap == null || options == null) {
			return;
		}
		for (OverlayOptions option : options) {
			mOverlayOptionList.add(option);
			mOverlayList.add(mBaiduMap.addOverlay(option));
		}
	}

	public final void removeFromMap() {
		for (Overlay overlay : mOverlayList) {
			overlay.remove();
		}
		mOverlayList.clear();
		mOverlayOptionList.clear();
	}

	/** Centres the map on the added overlays with a zoom that shows them all. */
	public void zoomToSpan() {
		if (mBaiduMap == null) {
			return;
		}
		List<LatLng> points = new ArrayList<LatLng>();
		for (OverlayOptions option : mOverlayOptionList) {
			if (option instanceof MarkerOptions && ((MarkerOptions) option).getPosition() != null) {
				points.add(((MarkerOptions) option).getPosition());
			} else if (option instanceof PolylineOptions) {
				points.addAll(((PolylineOptions) option).getPoints());
			}
		}
		if (points.isEmpty()) {
			return;
		}
		double minLa = 90, maxLa = -90, minLo = 180, maxLo = -180;
		for (LatLng p : points) {
			minLa = Math.min(minLa, p.latitude);
			maxLa = Math.max(maxLa, p.latitude);
			minLo = Math.min(minLo, p.longitude);
			maxLo = Math.max(maxLo, p.longitude);
		}
		double centerLa = (minLa + maxLa) / 2;
		// span in metres; at zoom z one pixel is about 2^(18 - z) metres, and the span gets ~400 px
		double span = Math.max((maxLa - minLa) * 111320, (maxLo - minLo) * 111320 * Math.cos(Math.toRadians(centerLa)));
		float zoom = 21;
		if (span > 0) {
			zoom = (float) Math.floor(18 - Math.log(span / 400) / Math.log(2));
			zoom = Math.max(3, Math.min(21, zoom));
		}
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(centerLa, (minLo + maxLo) / 2), zoom));
	}
}
