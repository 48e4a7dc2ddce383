/*
 * Cart line with title, image and a double price. num is the only field with a setter, so the
 * quantity is the one value changed after loading.
 */
package com.ellaza.tlch.app.bean;

public class CartItemBean {
	private String title;
	private String img;
	private double price;
	private int num;

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public double getPrice() {
		return price;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

}
