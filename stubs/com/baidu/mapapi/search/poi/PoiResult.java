// Stand-in for the Baidu search SDK (servers): the places a POI search found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
	private final List<PoiInfo> allPoi;

	PoiResult(List<PoiInfo> allPoi) {
		this.allPoi = allPoi;
		error = allPoi == null || allPoi.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
	}

	/** The places found, or null when none was. */
	public List<PoiInfo> getAllPoi() {
		return allPoi == null || allPoi.isEmpty() ? null : allPoi;
	}
}
