package com.jy.bus.bean;

/**
 * One hot recommendation cell: url is the picture, linkurl the page it opens.
 */
public class HotRecommand {
	private String title;
	private String url;
	private String linkurl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}
}
