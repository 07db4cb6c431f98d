// Stand-in for the Baidu map SDK (a renderer): a marker added to a BaiduMap.
package com.baidu.mapapi.map;

public final class Marker extends Overlay {
	Marker() {
	}
}
