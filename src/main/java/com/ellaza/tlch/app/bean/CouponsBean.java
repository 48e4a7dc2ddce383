/*
 * Read-only coupon record: id, title, content, an int value, an expiry date kept as a string, and
 * total and current counts. PrivilegeBean has the same first five fields without the counts.
 */
package com.ellaza.tlch.app.bean;

public class CouponsBean {
	private int cid;
	private String title;
	private String content;
	private int value;
	private String expireDate;
	private int totalNum;
	private int currentNum;

	public int getCid() {
		return cid;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getValue() {
		return value;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public int getCurrentNum() {
		return currentNum;
	}

}
