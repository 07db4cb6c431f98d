package com.jy.bus.bean;

import java.io.Serializable;

/**
 * A chosen start or end of a ride: its name and coordinates. Serializable, as it travels in
 * intent extras.
 */
public class SuggestionResultBean implements Serializable {
	private String keyWord;
	private double la;
	private double lo;

	public SuggestionResultBean(String keyWord, double la, double lo) {
		this.keyWord = keyWord;
		this.la = la;
		this.lo = lo;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public double getLa() {
		return la;
	}

	public void setLa(double la) {
		this.la = la;
	}

	public double getLo() {
		return lo;
	}

	public void setLo(double lo) {
		this.lo = lo;
	}
}
