// Stand-in for the Baidu search SDK (servers): a planned route as its points and length.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteLine {
	private final List<LatLng> points;
	private final int distance;

	/** Made by RoutePlanSearch. */
	public RouteLine(List<LatLng> points, int distance) {
		this.points = points;
		this.distance = distance;
	}

	/** The route's points from start to end. */
	public List<LatLng> getPoints() {
		return points;
	}

	/** The length in metres. */
	public int getDistance() {
		return distance;
	}
}
