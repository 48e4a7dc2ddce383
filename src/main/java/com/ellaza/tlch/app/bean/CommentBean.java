/*
 * A page of comments: a total count, a list of ItemsBean entries and one SellerBean of aggregate
 * scores. Each ItemsBean holds one reviewer's name, logo, text, date and float score. The nested
 * SellerBean holds an overall score plus taste, environment, cost and service scores, the kind of
 * float GradeView.setSelectCnt accepts. items and seller have setters so callers can replace them
 * after the object is built.
 */
package com.ellaza.tlch.app.bean;

import java.util.List;

public class CommentBean {
	private int total;
	private List<ItemsBean> items;
	private SellerBean seller;

	public int getTotal() {
		return total;
	}

	public List<ItemsBean> getItems() {
		return items;
	}

	public void setItems(List<ItemsBean> items) {
		this.items = items;
	}

	public SellerBean getSeller() {
		return seller;
	}

	public void setSeller(SellerBean seller) {
		this.seller = seller;
	}

	public static class ItemsBean {
		private String username;
		private String logo;
		private String content;
		private String date;
		private float score;

		public String getUsername() {
			return username;
		}

		public String getLogo() {
			return logo;
		}

		public String getContent() {
			return content;
		}

		public String getDate() {
			return date;
		}

		public float getScore() {
			return score;
		}
	}

	/**
	 * Distinct from the top-level bean.SellerBean class; inside CommentBean, the simple name
	 * SellerBean means this nested class.
	 */
	public static class SellerBean {
		private float scores;
		private float tasteScore;
		private float environmentScore;
		private float costScore;
		private float serviceScore;

		public float getScores() {
			return scores;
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

}
