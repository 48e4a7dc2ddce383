package com.ellaza.tlch.app.bean;

/**
 * 收藏：商家字段加收藏ID(collectId)。del 是编辑时的删除标记，服务器不返回
 */
public class MyCollectBean {
	private int collectId;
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
	private boolean del;

	public int getCollectId() {
		return collectId;
	}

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

	public boolean isDel() {
		return del;
	}

	public void setDel(boolean del) {
		this.del = del;
	}

}
