/*
 * Read-only record with id, title, content, an int value and an expiry date string. These are the
 * same fields as CouponsBean minus the two counts.
 */
package com.ellaza.tlch.app.bean;

public class PrivilegeBean {
	private int cid;
	private String title;
	private String content;
	private int value;
	private String expireDate;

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

}
