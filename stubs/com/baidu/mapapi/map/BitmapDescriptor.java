// Stand-in for the Baidu map SDK (a renderer): a marker icon, from a resource or a drawn view.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptor {
	private final int resourceId;
	private final View view;
	private final Bitmap bitmap;

	BitmapDescriptor(int resourceId, View view, Bitmap bitmap) {
		this.resourceId = resourceId;
		this.view = view;
		this.bitmap = bitmap;
	}

	/** The drawable's id for fromResource, else 0. */
	public int getResourceId() {
		return resourceId;
	}

	/** The view given to fromView, else null. */
	public View getView() {
		return view;
	}

	/** The view drawn by fromView, else null. */
	public Bitmap getBitmap() {
		return bitmap;
	}
}
