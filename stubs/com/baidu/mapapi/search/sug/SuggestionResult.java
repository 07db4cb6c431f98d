// Stand-in for the Baidu search SDK (servers): suggestion answers; only the types are used.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionResult extends SearchResult {
	public static class SuggestionInfo {
	}
}
