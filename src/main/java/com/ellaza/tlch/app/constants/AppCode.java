/*
 * Defines two shared int codes: CODE_SUCCESS is 200, CODE_NEW_VERSION 129.
 */
package com.ellaza.tlch.app.constants;

public class AppCode {
	public static final int CODE_SUCCESS = 200;
	public static final int CODE_NEW_VERSION = 129;
}
