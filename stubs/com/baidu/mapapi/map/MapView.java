// Stand-in for the Baidu map SDK (a renderer): a plain view that holds a BaiduMap and draws nothing.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap();
	private boolean zoomControlsShown = true;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
		zoomControlsShown = show;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	/** The map drops what it was given. */
	public void onDestroy() {
		map.clear();
	}
}
