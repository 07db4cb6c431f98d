// Stand-in for the Baidu search SDK (servers): plans a route as straight segments from the start
// through the pass-by nodes to the end, answering on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final List<RouteLine> lines = plan(option.from, option.passBy, option.to);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(new DrivingRouteResult(lines));
				}
			}
		});
		return true;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final List<RouteLine> lines = plan(option.from, Collections.<PlanNode>emptyList(), option.to);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetWalkingRouteResult(new WalkingRouteResult(lines));
				}
			}
		});
		return true;
	}

	/** One route line through the nodes, or null without a start or an end. */
	private static List<RouteLine> plan(PlanNode from, List<PlanNode> passBy, PlanNode to) {
		if (from == null || from.location == null || to == null || to.location == null) {
			return null;
		}
		List<LatLng> points = new ArrayList<LatLng>();
		add(points, from.location);
		for (PlanNode node : passBy) {
			if (node != null && node.location != null) {
				add(points, node.location);
			}
		}
		add(points, to.location);
		List<RouteLine> lines = new ArrayList<RouteLine>();
		lines.add(new RouteLine(points));
		return lines;
	}

	/** Adds a point unless it repeats the last one. */
	private static void add(List<LatLng> points, LatLng p) {
		if (!points.isEmpty()) {
			LatLng last = points.get(points.size() - 1);
			if (last.latitude == p.latitude && last.longitude == p.longitude) {
				return;
			}
		}
		points.add(p);
	}
}
