/*
 * Pairs an int Id with a SearchContent string; setters store values unchanged, and Id defaults to
 * 0.
 */
package com.ellaza.tlch.app.bean;

public class SearchBean {
	private int Id;
	private String SearchContent;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getSearchContent() {
		return SearchContent;
	}

	public void setSearchContent(String searchContent) {
		SearchContent = searchContent;
	}

}
