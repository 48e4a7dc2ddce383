/*
 * Read-only address entry holding an id, contact name, phone, address text, an int gender and an
 * int isDef flag. It implements Serializable so it can be put into an Intent or Bundle.
 */
package com.ellaza.tlch.app.bean;

import java.io.Serializable;

public class AddrBean implements Serializable {
	private int aid;
	private String userName;
	private String cellPhone;
	private String address;
	private int gender;
	private int isDef;

	public int getAid() {
		return aid;
	}

	public String getUserName() {
		return userName;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public String getAddress() {
		return address;
	}

	public int getGender() {
		return gender;
	}

	public int getIsDef() {
		return isDef;
	}

}
