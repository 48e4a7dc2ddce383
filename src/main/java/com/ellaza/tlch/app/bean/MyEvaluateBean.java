/*
 * One evaluation written by the user. It holds the seller's logo, title and area, the review text,
 * an overall float score, and the same four aspect scores as CommentBean.SellerBean. It has no
 * setters.
 */
package com.ellaza.tlch.app.bean;

public class MyEvaluateBean {
	private String logo;
	private String title;
	private String area;
	private String content;
	private float score;
	private float tasteScore;
	private float environmentScore;
	private float costScore;
	private float serviceScore;

	public String getLogo() {
		return logo;
	}

	public String getTitle() {
		return title;
	}

	public String getArea() {
		return area;
	}

	public String getContent() {
		return content;
	}

	public float getScore() {
		return score;
	}

	public float getTasteScore() {
		return tasteScore;
	}

	public float getEnvironmentScore() {
		return environmentScore;
	}

	public float getCostScore() {
		return costScore;
	}

	public float getServiceScore() {
		return serviceScore;
	}

}
