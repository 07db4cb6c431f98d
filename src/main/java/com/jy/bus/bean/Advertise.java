package com.jy.bus.bean;

/**
 * One advert: imageurl is the picture, linkurl the page it opens (may be empty).
 */
public class Advertise {
	private String title;
	private String content;
	private String imageurl;
	private String linkurl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}
}
