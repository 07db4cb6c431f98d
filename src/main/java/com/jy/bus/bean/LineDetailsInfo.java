/*
 * Holds a line's end stations and service times as strings, plus the list of its LineDetails
 * stations.
 */
package com.jy.bus.bean;

import java.util.ArrayList;

/**
 * A line with its stations in order.
 */
public class LineDetailsInfo {
	/**
	 * Kept by reference: setStations stores the caller's list and getStations returns that same
	 * list, so changes made on either side show on both.
	 */
	private ArrayList<LineDetails> stations;
	private String startstation;
	private String endstation;
	private String starttime;
	private String endtime;

	public ArrayList<LineDetails> getStations() {
		return stations;
	}

	public void setStations(ArrayList<LineDetails> stations) {
		this.stations = stations;
	}

	public String getStartstation() {
		return startstation;
	}

	public void setStartstation(String startstation) {
		this.startstation = startstation;
	}

	public String getEndstation() {
		return endstation;
	}

	public void setEndstation(String endstation) {
		this.endstation = endstation;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
}
