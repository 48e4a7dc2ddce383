/*
 * Read-only seller record: id, title, logo, float score, comment count and area. It also holds
 * longitude and latitude as doubles, matching the double extras MyMapActivity reads, and
 * isDiscount and isRecommend as int flags. MyCollectBean extends it and adds its own fields.
 */
package com.ellaza.tlch.app.bean;

public class SellerBean {
	private int sid;
	private String title;
	private String logo;
	private float score;
	private int commentNum;
	private String area;
	private double longitude;
	private double latitude;
	private int isDiscount;
	private int isRecommend;

	public int getSid() {
		return sid;
	}

	public String getTitle() {
		return title;
	}

	public String getLogo() {
		return logo;
	}

	public float getScore() {
		return score;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public String getArea() {
		return area;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public int getIsDiscount() {
		return isDiscount;
	}

	public int getIsRecommend() {
		return isRecommend;
	}

}
