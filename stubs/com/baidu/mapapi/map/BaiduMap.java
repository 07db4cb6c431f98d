// Stand-in for the Baidu map SDK (a renderer): keeps what it is given (overlays, map status,
// my-location data, listeners); the getters let tests read it.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMarkerClickListener {
	}

	final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatusUpdate mapStatus;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private MyLocationConfiguration myLocationConfiguration;
	private OnMarkerClickListener onMarkerClickListener;

	BaiduMap() {
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlay.map = this;
		overlay.options = options;
		overlays.add(overlay);
		return overlay;
	}

	public void clear() {
		overlays.clear();
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		mapStatus = update;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	/** The options of the overlays on the map, in the order they were added. */
	public List<OverlayOptions> getOverlays() {
		List<OverlayOptions> list = new ArrayList<OverlayOptions>();
		for (Overlay o : overlays) {
			list.add(o.options);
		}
		return list;
	}

	/** The last status set or animated to. */
	public MapStatusUpdate getMapStatusUpdate() {
		return mapStatus;
	}
}
