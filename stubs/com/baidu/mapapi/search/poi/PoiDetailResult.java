// Stand-in for the Baidu search SDK (servers): a place's details (no detail search is made).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
