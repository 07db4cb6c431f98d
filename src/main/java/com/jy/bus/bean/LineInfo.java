/*
 * Plain holder of one bus line's fields, each a string with a getter and setter and no checks.
 */
package com.jy.bus.bean;

import java.io.Serializable;

/**
 * A bus line. Serializable, as it travels to LiveBusActivity in the "line" extra. linetype
 * "3" is a loop line, otherwise the direction ("1" or "2"). dist is in metres.
 */
public class LineInfo implements Serializable {
	/**
	 * Every field is a String, so default serialization covers the whole object.
	 */
	private String linename;
	/**
	 * A text code, so it is compared as a string, not as a number.
	 */
	private String linetype;
	private String startstation;
	private String endstation;
	private String starttime;
	private String endtime;
	/**
	 * currentstation and nextstation hold station names as text.
	 */
	private String currentstation;
	private String nextstation;
	/**
	 * Metres kept as text; it must be parsed before any arithmetic, e.g. "350" for 350 m.
	 */
	private String dist;

	public String getLinename() {
		return linename;
	}

	public void setLinename(String linename) {
		this.linename = linename;
	}

	public String getLinetype() {
		return linetype;
	}

	public void setLinetype(String linetype) {
		this.linetype = linetype;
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

	public String getCurrentstation() {
		return currentstation;
	}

	public void setCurrentstation(String currentstation) {
		this.currentstation = currentstation;
	}

	public String getNextstation() {
		return nextstation;
	}

	public void setNextstation(String nextstation) {
		this.nextstation = nextstation;
	}

	public String getDist() {
		return dist;
	}

	public void setDist(String dist) {
		this.dist = dist;
	}
}
