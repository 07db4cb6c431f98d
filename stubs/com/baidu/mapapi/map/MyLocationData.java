// Stand-in for the Baidu map SDK (a renderer): where the my-location layer shows the device.
package com.baidu.mapapi.map;

public class MyLocationData {

	MyLocationData() {
	}

	public static class Builder {

		public Builder latitude(double latitude) {
			return this;
		}

		public Builder longitude(double longitude) {
			return this;
		}

		public Builder direction(float direction) {
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData();
		}
	}
}
