/*
 * Carries a mcode string and a mobile string through plain getters and setters, without checks.
 */
package com.ellaza.tlch.app.bean;

public class AcodeBean {
	private String mcode;
	private String mobile;
	public String getMcode() {
		return mcode;
	}
	public void setMcode(String mcode) {
		this.mcode = mcode;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
