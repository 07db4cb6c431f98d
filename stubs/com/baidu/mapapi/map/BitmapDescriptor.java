// Stand-in for the Baidu map SDK (a renderer): a marker icon, from a resource or a view.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {
	private final int resourceId;
	private final View view;

	BitmapDescriptor(int resourceId, View view) {
		this.resourceId = resourceId;
		this.view = view;
	}

	/** The drawable's id for fromResource, else 0. */
	public int getResourceId() {
		return resourceId;
	}

	/** The view given to fromView, else null. */
	public View getView() {
		return view;
	}
}
