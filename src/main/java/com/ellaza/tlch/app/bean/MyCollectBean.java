/*
 * del defaults to false and changes only through setDel. No other field here has a setter.
 */
package com.ellaza.tlch.app.bean;

/**
 * 收藏：商家字段加收藏ID(collectId)。del 是编辑时的删除标记，服务器不返回
 */
public class MyCollectBean extends SellerBean {
	private int collectId;
	private boolean del;

	public int getCollectId() {
		return collectId;
	}

	public boolean isDel() {
		return del;
	}

	public void setDel(boolean del) {
		this.del = del;
	}
}
