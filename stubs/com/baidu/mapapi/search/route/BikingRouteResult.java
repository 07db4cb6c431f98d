// Stand-in for the Baidu search SDK (servers): a cycling route answer (no cycling search is made).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
