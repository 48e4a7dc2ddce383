/*
 * Holds a single read-only title string.
 */
package com.ellaza.tlch.app.bean;

public class ClassifyBean {
	private String title;

	public String getTitle() {
		return title;
	}

}
