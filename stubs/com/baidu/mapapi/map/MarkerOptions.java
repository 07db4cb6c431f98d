// Stand-in for the Baidu map SDK (a renderer): a marker's position, icon and stacking.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
	private LatLng position;
	private BitmapDescriptor icon;
	/**
	 * Stored only: unlike the SDK class, this stub has no getters for anchor or zIndex.
	 */
	private float anchorX = 0.5f;
	private float anchorY = 1.0f;
	private int zIndex;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions anchor(float anchorX, float anchorY) {
		this.anchorX = anchorX;
		this.anchorY = anchorY;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	@Override
	Overlay newOverlay() {
		return new Marker();
	}
}
