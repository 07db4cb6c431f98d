// Stand-in for the Baidu map SDK (a renderer): one thing added to a BaiduMap.
package com.baidu.mapapi.map;

public class Overlay {
	BaiduMap map;
	OverlayOptions options;

	Overlay() {
	}

	public void remove() {
		if (map != null) {
			map.overlays.remove(this);
			map = null;
		}
	}
}
