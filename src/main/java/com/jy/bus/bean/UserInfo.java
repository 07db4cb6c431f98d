package com.jy.bus.bean;

/**
 * What CheckLogin returns for a user: the phone number and the registration time.
 */
public class UserInfo {
	private String telphone;
	private String date;

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
