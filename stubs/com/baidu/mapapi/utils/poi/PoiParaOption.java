// Stand-in for the Baidu map SDK's hand-off to the Baidu map app: which place to show.
package com.baidu.mapapi.utils.poi;

public class PoiParaOption {
	String uid;

	public PoiParaOption uid(String uid) {
		this.uid = uid;
		return this;
	}
}
