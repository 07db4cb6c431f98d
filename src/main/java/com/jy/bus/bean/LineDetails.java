package com.jy.bus.bean;

/**
 * One station of a line. stationnum is its 1-based order as text, dist the number of stations
 * a bus is away (text, may be empty), currentLocation marks the station nearest the user.
 */
public class LineDetails {
	private String stationname;
	private String stationnum;
	private String stationno;
	private String latitude;
	private String longitude;
	private String dist;
	private boolean currentLocation;

	public String getStationname() {
		return stationname;
	}

	public void setStationname(String stationname) {
		this.stationname = stationname;
	}

	public String getStationnum() {
		return stationnum;
	}

	public void setStationnum(String stationnum) {
		this.stationnum = stationnum;
	}

	public String getStationno() {
		return stationno;
	}

	public void setStationno(String stationno) {
		this.stationno = stationno;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getDist() {
		return dist;
	}

	public void setDist(String dist) {
		this.dist = dist;
	}

	public boolean isCurrentLocation() {
		return currentLocation;
	}

	public void setCurrentLocation(boolean currentLocation) {
		this.currentLocation = currentLocation;
	}
}
