/*
 * Read-only order summary: order number, total price as a double, creation date as a string and an
 * int status.
 */
package com.ellaza.tlch.app.bean;

public class MyOrderBean {
	private String orderNum;
	private double totalPrice;
	private String createDate;
	private int status;

	public String getOrderNum() {
		return orderNum;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public String getCreateDate() {
		return createDate;
	}

	public int getStatus() {
		return status;
	}

}
