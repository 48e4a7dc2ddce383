/*
 * Read-only share content: title, words, link and image.
 */
package com.ellaza.tlch.app.bean;

public class ShareWordBean {
	private String title;
	private String words;
	private String link;
	private String img;

	public String getTitle() {
		return title;
	}

	public String getWords() {
		return words;
	}

	public String getLink() {
		return link;
	}

	public String getImg() {
		return img;
	}

}
