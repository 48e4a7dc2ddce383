/*
 * Mutable user record with a getter and setter for every field. UpdateAccountActivity and
 * UpdatePwdActivity load it through SharedPreferencesUtil.getUser and use loginName, password and
 * logo in their requests. After a password change, password holds the MD5 hex digest that
 * UpdatePwdActivity wrote.
 */
package com.ellaza.tlch.app.bean;

public class UserBean {
	private String uid;
	private String userName;
	private String loginName;
	private String password;
	private String cellPhone;
	private String logo;
	private String email;
	private int gender;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

}
