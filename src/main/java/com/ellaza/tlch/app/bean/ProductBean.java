/*
 * A group of products under one lable string, holding a list of ProductItemBean entries. Each item
 * carries a title, a small image, a sales count and a double price. Each item also has a num, the
 * only field with a setter, so it is the one value callers change.
 */
package com.ellaza.tlch.app.bean;

import java.util.List;

public class ProductBean {
	private String lable;
	private List<ProductItemBean> list;

	public String getLable() {
		return lable;
	}

	public List<ProductItemBean> getList() {
		return list;
	}

	public static class ProductItemBean {
		private String title;
		private String imgMini;
		private int salesNum;
		private double price;
		private int num;

		public String getTitle() {
			return title;
		}

		public String getImgMini() {
			return imgMini;
		}

		public int getSalesNum() {
			return salesNum;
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

}
