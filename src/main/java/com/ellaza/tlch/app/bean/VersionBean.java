/*
 * Holds a link string and an int flag, both read-only.
 */
package com.ellaza.tlch.app.bean;

public class VersionBean {
	private String link;
	private int flag;

	public String getLink() {
		return link;
	}

	public int getFlag() {
		return flag;
	}

}
