// Stand-in for the Baidu map SDK (a renderer): what describes an overlay before it is added.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	Overlay newOverlay() {
		return new Overlay();
	}
}
