/*
 * Holds a place's name and its coordinates as doubles.
 */
package com.jy.bus.bean;

import java.io.Serializable;

/**
 * A named place. Serializable, as RidingBean holds a list of them.
 */
public class Place implements Serializable {
	private String placename;
	/**
	 * Coordinates are primitives, so an unset place reads 0.0 rather than null.
	 */
	private double latitude;
	private double longitude;

	public String getPlacename() {
		return placename;
	}

	public void setPlacename(String placename) {
		this.placename = placename;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
