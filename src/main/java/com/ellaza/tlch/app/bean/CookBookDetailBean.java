/*
 * Groups one cookbook entry's data: a single ObjBean of scalar details plus three lists of sub
 * items, numbered steps and main items. Each nested type is a plain holder whose setters store
 * values unchanged, so nothing here validates, sorts or counts. Callers fill the outer object and
 * the nested objects, then read them back through the getters.
 */
package com.ellaza.tlch.app.bean;

import java.util.List;

public class CookBookDetailBean {
	/**
	 * Lists are stored by reference, not copied, and stay null until set, so readers must handle
	 * null as well as empty.
	 */
	private List<SubItemBean> subItems;
	private List<StepItemBean> stepItems;
	private List<MainItemsBean> mainItems;
	/**
	 * Scalar details for the whole entry live here, apart from the three lists.
	 */
	private ObjBean obj;

	public List<SubItemBean> getSubItems() {
		return subItems;
	}

	public void setSubItems(List<SubItemBean> subItems) {
		this.subItems = subItems;
	}

	public List<StepItemBean> getStepItems() {
		return stepItems;
	}

	public void setStepItems(List<StepItemBean> stepItems) {
		this.stepItems = stepItems;
	}

	public List<MainItemsBean> getMainItems() {
		return mainItems;
	}

	public void setMainItems(List<MainItemsBean> mainItems) {
		this.mainItems = mainItems;
	}

	public ObjBean getObj() {
		return obj;
	}

	public void setObj(ObjBean obj) {
		this.obj = obj;
	}

	/**
	 * Non-static inner class: by the Java language rules each instance needs an enclosing
	 * CookBookDetailBean, so it is created as outer.new SubItemBean(); the same holds for the
	 * other nested types.
	 */
	public class SubItemBean {
		private String subUseNum;
		private String subTitle;

		public String getSubTitle() {
			return subTitle;
		}

		public void setSubTitle(String subTitle) {
			this.subTitle = subTitle;
		}

		public String getSubUseNum() {
			return subUseNum;
		}

		public void setSubUseNum(String subUseNum) {
			this.subUseNum = subUseNum;
		}
	}

	public class StepItemBean {
		/**
		 * The step number is kept as given; stepItems order is not tied to it, so sort by no when
		 * order matters.
		 */
		private int no;
		private String describe;
		private String image;

		public int getNo() {
			return no;
		}

		public void setNo(int no) {
			this.no = no;
		}

		public String getDescribe() {
			return describe;
		}

		public void setDescribe(String describe) {
			this.describe = describe;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

	}

	public class MainItemsBean {
		private String mainUseNum;
		private String mainTitle;

		public String getMainUseNum() {
			return mainUseNum;
		}

		public void setMainUseNum(String mainUseNum) {
			this.mainUseNum = mainUseNum;
		}

		public String getMainTitle() {
			return mainTitle;
		}

		public void setMainTitle(String mainTitle) {
			this.mainTitle = mainTitle;
		}

	}

	public class ObjBean {
		private String tips;
		/**
		 * A string set separately from stepItems, so it need not equal the list size.
		 */
		private String stepNum;
		private String logo;
		private String technology;
		private String title;
		/**
		 * Primitive int, so it reads 0 until set rather than null.
		 */
		private int cookbookId;
		private String introduce;
		private String taste;
		private String useTime;

		public String getTips() {
			return tips;
		}

		public void setTips(String tips) {
			this.tips = tips;
		}

		public String getStepNum() {
			return stepNum;
		}

		public void setStepNum(String stepNum) {
			this.stepNum = stepNum;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTechnology() {
			return technology;
		}

		public void setTechnology(String technology) {
			this.technology = technology;
		}

		public int getCookbookId() {
			return cookbookId;
		}

		public void setCookbookId(int cookbookId) {
			this.cookbookId = cookbookId;
		}

		public String getIntroduce() {
			return introduce;
		}

		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}

		public String getTaste() {
			return taste;
		}

		public void setTaste(String taste) {
			this.taste = taste;
		}

		public String getUseTime() {
			return useTime;
		}

		public void setUseTime(String useTime) {
			this.useTime = useTime;
		}
	}
}
