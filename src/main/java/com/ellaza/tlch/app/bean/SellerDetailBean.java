/*
 * Carries one seller's detail fields, from contact numbers and opening times to location, rating
 * and an image list, as a Serializable holder. Every accessor reads or writes its field directly,
 * with no parsing of times or numbers and no range checks. Being Serializable, an instance can be
 * written whole by Java serialization, provided the list held in imageItems is itself
 * serializable.
 */
package com.ellaza.tlch.app.bean;

import java.io.Serializable;
import java.util.List;

public class SellerDetailBean implements Serializable {
	/**
	 * celephone and cellphone are separate fields with separate accessors; setting one leaves the
	 * other unchanged.
	 */
	private String celephone;
	/**
	 * Flag-like values such as isrecommend, isColl and isDiscount are ints; nothing here limits
	 * them to 0 or 1, and unset ones read 0.
	 */
	private int isrecommend;
	private String collectId;
	/**
	 * Times are kept as raw strings; no format is enforced here.
	 */
	private String endTime;
	private String sentOut;
	private String startTime;
	private String telePhone;
	private String wifi;
	private int isColl;

	private String logo;
	private String remarks;
	private String title;
	private String discountContent;
	private String specialFood;
	private String address;
	private int isDiscount;
	private String cellphone;
	private String hasParking;
	/**
	 * Primitive int, so an unset sid reads 0.
	 */
	private int sid;
	/**
	 * Coordinates are doubles and default to 0.0 until set; no range checks apply.
	 */
	private double longitude;
	private double latitude;
	private String room;

	/**
	 * Stored as a float, so a value like 4.35 may read back with float rounding.
	 */
	private float score;
	private String link;
	private int commentNum;
	/**
	 * The setter keeps the caller's list reference, so later changes to that list show through
	 * getImageItems; for serialization the list implementation must be Serializable.
	 */
	private List<String> imageItems;

	public int getIsrecommend() {
		return isrecommend;
	}

	public void setIsrecommend(int isrecommend) {
		this.isrecommend = isrecommend;
	}

	public String getCollectId() {
		return collectId;
	}

	public void setCollectId(String collectId) {
		this.collectId = collectId;
	}

	public String getCelephone() {
		return celephone;
	}

	public void setCelephone(String celephone) {
		this.celephone = celephone;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public int getIsColl() {
		return isColl;
	}

	public void setIsColl(int isColl) {
		this.isColl = isColl;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getSentOut() {
		return sentOut;
	}

	public void setSentOut(String sentOut) {
		this.sentOut = sentOut;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getTelePhone() {
		return telePhone;
	}

	public void setTelePhone(String telePhone) {
		this.telePhone = telePhone;
	}

	public String getWifi() {
		return wifi;
	}

	public void setWifi(String wifi) {
		this.wifi = wifi;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDiscountContent() {
		return discountContent;
	}

	public void setDiscountContent(String discountContent) {
		this.discountContent = discountContent;
	}

	public String getSpecialFood() {
		return specialFood;
	}

	public void setSpecialFood(String specialFood) {
		this.specialFood = specialFood;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getIsDiscount() {
		return isDiscount;
	}

	public void setIsDiscount(int isDiscount) {
		this.isDiscount = isDiscount;
	}

	public String getCellphone() {
		return cellphone;
	}

	/**
	 * The parameter is named Cellphone but writes the lower-case cellphone field, not celephone.
	 */
	public void setCellphone(String Cellphone) {
		this.cellphone = Cellphone;
	}

	public String getHasParking() {
		return hasParking;
	}

	public void setHasParking(String hasParking) {
		this.hasParking = hasParking;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public List<String> getImageItems() {
		return imageItems;
	}

	public void setImageItems(List<String> imageItems) {
		this.imageItems = imageItems;
	}

}
