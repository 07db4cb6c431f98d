package com.jy.bus.bean;

/**
 * A station near the user: routers names the lines that stop there, dist is in metres.
 */
public class NearStation {
	private String stationno;
	private String stationname;
	private String routers;
	private String dist;

	public String getStationno() {
		return stationno;
	}

	public void setStationno(String stationno) {
		this.stationno = stationno;
	}

	public String getStationname() {
		return stationname;
	}

	public void setStationname(String stationname) {
		this.stationname = stationname;
	}

	public String getRouters() {
		return routers;
	}

	public void setRouters(String routers) {
		this.routers = routers;
	}

	public String getDist() {
		return dist;
	}

	public void setDist(String dist) {
		this.dist = dist;
	}
}
