/*
 * Holds one route plan: a name, int totals for time and distances, a flag, the ordered step list
 * and a list of places. It and Plandetail implement Serializable. The getters return the stored
 * lists themselves, so a caller that edits them, as RidingDetailAdapter.setDatas does, changes
 * this bean.
 */
package com.jy.bus.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RidingBean implements Serializable {
	private String planname;
	private int totalTime;
	private int totaldistance;
	private int walkdistance;
	private boolean hasStartEnd;
	private ArrayList<Plandetail> plandetail;
	private ArrayList<Place> point;

	public String getPlanname() {
		return planname;
	}

	public void setPlanname(String planname) {
		this.planname = planname;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	public int getTotaldistance() {
		return totaldistance;
	}

	public void setTotaldistance(int totaldistance) {
		this.totaldistance = totaldistance;
	}

	public int getWalkdistance() {
		return walkdistance;
	}

	public void setWalkdistance(int walkdistance) {
		this.walkdistance = walkdistance;
	}

	public ArrayList<Plandetail> getPlandetail() {
		return plandetail;
	}

	public void setPlandetail(ArrayList<Plandetail> plandetail) {
		this.plandetail = plandetail;
	}

	public boolean isHasStartEnd() {
		return hasStartEnd;
	}

	public void setHasStartEnd(boolean hasStartEnd) {
		this.hasStartEnd = hasStartEnd;
	}

	public ArrayList<Place> getPoint() {
		return point;
	}

	public void setPoint(ArrayList<Place> point) {
		this.point = point;
	}

	/**
	 * One step as RidingDetailAdapter reads it. A bus value of "0" means a walking leg and any
	 * other value is a route name. dist is metres when walking and a stop count otherwise, and to
	 * is where the step ends.
	 */
	public static class Plandetail implements Serializable {
		private String bus;
		private String dist;
		private String to;

		public String getBus() {
			return bus;
		}

		public void setBus(String bus) {
			this.bus = bus;
		}

		public String getDist() {
			return dist;
		}

		public void setDist(String dist) {
			this.dist = dist;
		}

		public String getTo() {
			return to;
		}

		public void setTo(String to) {
			this.to = to;
		}
	}
}
