// Stand-in for the Baidu search SDK (servers): a planned route as its points.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteLine {
	private final List<LatLng> points;

	/** Made by RoutePlanSearch. */
	public RouteLine(List<LatLng> points) {
		this.points = points;
	}

	/** The route's points from start to end. */
	public List<LatLng> getPoints() {
		return points;
	}
}
