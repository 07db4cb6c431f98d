package com.jy.bus.bean;

import java.util.ArrayList;

/**
 * The stations of a line and the buses on it, as points for the map.
 */
public class RealStations {
	private ArrayList<RealPoints> stationlist;
	private ArrayList<RealPoints> buslist;

	public ArrayList<RealPoints> getStationlist() {
		return stationlist;
	}

	public void setStationlist(ArrayList<RealPoints> stationlist) {
		this.stationlist = stationlist;
	}

	public ArrayList<RealPoints> getBuslist() {
		return buslist;
	}

	public void setBuslist(ArrayList<RealPoints> buslist) {
		this.buslist = buslist;
	}

	/**
	 * A point; latitude and longitude are text and may be empty.
	 */
	public static class RealPoints {
		private String latitude;
		private String longitude;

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
	}
}
