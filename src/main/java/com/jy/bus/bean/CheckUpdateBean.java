package com.jy.bus.bean;

/**
 * CheckUpdate's answer: isupdate is "1" when a newer version exists at url.
 */
public class CheckUpdateBean {
	private String isupdate;
	private String url;

	public String getIsupdate() {
		return isupdate;
	}

	public void setIsupdate(String isupdate) {
		this.isupdate = isupdate;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
