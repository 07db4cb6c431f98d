/*
 * Holds one card query result as plain fields with getters and setters, with no parsing or checks.
 * Amounts and dates are kept as the strings that were set, and count and ictype stay 0 until set.
 */
package com.jy.bus.bean;

public class IcCardResult {
	private int count;
	private String money;
	private String cardno;
	private String rundate;
	private String linename;
	/**
	 * The recharge_ fields keep their underscores in their accessor names, such as
	 * getRecharge_rundate.
	 */
	private String recharge_rundate;
	private String recharge_address;
	private String recharge_money;
	private String recharge_type;
	/**
	 * An int, unlike the String recharge_type, so an unset value reads as 0 rather than null.
	 */
	private int ictype;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public String getRundate() {
		return rundate;
	}

	public void setRundate(String rundate) {
		this.rundate = rundate;
	}

	public String getLinename() {
		return linename;
	}

	public void setLinename(String linename) {
		this.linename = linename;
	}

	public String getRecharge_rundate() {
		return recharge_rundate;
	}

	public void setRecharge_rundate(String recharge_rundate) {
		this.recharge_rundate = recharge_rundate;
	}

	public String getRecharge_address() {
		return recharge_address;
	}

	public void setRecharge_address(String recharge_address) {
		this.recharge_address = recharge_address;
	}

	public String getRecharge_money() {
		return recharge_money;
	}

	public void setRecharge_money(String recharge_money) {
		this.recharge_money = recharge_money;
	}

	public String getRecharge_type() {
		return recharge_type;
	}

	public void setRecharge_type(String recharge_type) {
		this.recharge_type = recharge_type;
	}

	public int getIctype() {
		return ictype;
	}

	public void setIctype(int ictype) {
		this.ictype = ictype;
	}

}
