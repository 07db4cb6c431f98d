/*
 * Holds one question and its reply as plain string fields with getters and setters; nothing here
 * checks or converts a value.
 */
package com.jy.bus.bean;

import java.io.Serializable;

/**
 * One feedback entry and its answer. state "1" means answered. Serializable, as it travels to
 * InteractionDetailsActivity.
 */
public class InteractionBean implements Serializable {
	/**
	 * Every field is a String, so default serialization covers the whole entry.
	 */
	private String title;
	private String askcontent;
	/**
	 * Times are kept as strings; nothing here parses them.
	 */
	private String asktime;
	private String state;
	private String answertime;
	private String answercontent;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAskcontent() {
		return askcontent;
	}

	public void setAskcontent(String askcontent) {
		this.askcontent = askcontent;
	}

	public String getAsktime() {
		return asktime;
	}

	public void setAsktime(String asktime) {
		this.asktime = asktime;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getAnswertime() {
		return answertime;
	}

	public void setAnswertime(String answertime) {
		this.answertime = answertime;
	}

	public String getAnswercontent() {
		return answercontent;
	}

	public void setAnswercontent(String answercontent) {
		this.answercontent = answercontent;
	}
}
