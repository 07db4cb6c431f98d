// Stand-in for the Baidu location SDK (a device): one location fix as LocationClient reads it from Android.
package com.baidu.location;

public class BDLocation {
	/** A GPS fix. */
	public static final int TypeGpsLocation = 61;
	/** No fix could be had. */
	public static final int TypeCriteriaException = 62;
	/** A network (or fused) fix. */
	public static final int TypeNetWorkLocation = 161;

	private double latitude = Double.MIN_VALUE;
	private double longitude = Double.MIN_VALUE;
	private String city;
	private String addrStr;
	private int locType = TypeCriteriaException;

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

	public int getLocType() {
		return locType;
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

	void setLocType(int locType) {
		this.locType = locType;
	}

	@Override
	public String toString() {
		return "BDLocation[" + locType + ", " + latitude + "," + longitude + ", " + city + ", " + addrStr + "]";
	}
}
