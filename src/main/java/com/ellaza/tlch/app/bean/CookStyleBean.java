/*
 * Read-only pair of an int cid and a title.
 */
package com.ellaza.tlch.app.bean;

public class CookStyleBean {
	private int cid;
	private String title;

	public int getCid() {
		return cid;
	}

	public String getTitle() {
		return title;
	}

}
