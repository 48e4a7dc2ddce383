/*
 * Read-only cookbook entry: an int id, a title and an image string.
 */
package com.ellaza.tlch.app.bean;

public class CookBookBean {
	private int cookbookId;
	private String title;
	private String image;

	public int getCookbookId() {
		return cookbookId;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

}
