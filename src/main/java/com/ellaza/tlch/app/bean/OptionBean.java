/*
 * Read-only option with a cid and title plus two separate image strings, img and image, each with
 * its own getter.
 */
package com.ellaza.tlch.app.bean;

public class OptionBean {
	private int cid;
	private String title;
	private String img;
	private String image;

	public int getCid() {
		return cid;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public String getImage() {
		return image;
	}

}
