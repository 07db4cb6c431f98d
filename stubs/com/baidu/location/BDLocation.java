// Stand-in for the Baidu location SDK (a device): one location fix as LocationClient reads it from Android.
package com.baidu.location;

public class BDLocation {
	private double latitude = Double.MIN_VALUE;
	private double longitude = Double.MIN_VALUE;
	private String city;
	private String addrStr;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The city name (e.g. "资阳市"), or null when no address was asked for or found. */
	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}

	void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	void setCity(String city) {
		this.city = city;
	}

	void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	@Override
	public String toString() {
		return "BDLocation[" + latitude + "," + longitude + ", " + city + ", " + addrStr + "]";
	}
}
