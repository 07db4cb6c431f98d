// Stand-in for the Baidu search SDK (servers): the answer to a walking route request.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class WalkingRouteResult extends SearchResult {
	private final List<RouteLine> routeLines;

	WalkingRouteResult(List<RouteLine> routeLines) {
		this.routeLines = routeLines;
		error = routeLines == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
	}

	/** The planned routes, or null when none was found. */
	public List<RouteLine> getRouteLines() {
		return routeLines;
	}
}
