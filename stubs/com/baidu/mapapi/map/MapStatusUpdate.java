// Stand-in for the Baidu map SDK (a renderer): a change of the map's centre and zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
	private final LatLng target;
	private final float zoom;

	MapStatusUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	public LatLng getTarget() {
		return target;
	}

	public float getZoom() {
		return zoom;
	}
}
