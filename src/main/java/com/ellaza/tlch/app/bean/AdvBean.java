/*
 * Read-only advertisement entry with a type, sid, link and image. AdBean inherits all four fields
 * unchanged by extending it.
 */
package com.ellaza.tlch.app.bean;

import java.io.Serializable;

public class AdvBean implements Serializable {
	private int type;
	private int sid;
	private String link;
	private String img;

	public int getType() {
		return type;
	}

	public int getSid() {
		return sid;
	}

	public String getLink() {
		return link;
	}

	public String getImg() {
		return img;
	}

}
