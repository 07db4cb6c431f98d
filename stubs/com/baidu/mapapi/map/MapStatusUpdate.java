// Stand-in for the Baidu map SDK (a renderer): a change of the map's centre (the zoom is not kept).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
	private final LatLng target;

	MapStatusUpdate(LatLng target) {
		this.target = target;
	}

	public LatLng getTarget() {
		return target;
	}
}
