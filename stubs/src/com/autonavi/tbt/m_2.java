/*
 * Stand-in for com.autonavi.tbt.m_2 of AMap's navigation SDK, which no registry serves.
 * com.autonavi.tbt.ad (a string-hiding helper that nothing calls) needs these two methods to
 * compile. This stand-in decodes and encodes nothing: both methods refuse.
 */
package com.autonavi.tbt;

public class m_2 {

	public static String b(byte[] data) {
		throw new UnsupportedOperationException("stand-in: com.autonavi.tbt.m_2 is not available");
	}

	public static String a(String s) {
		throw new UnsupportedOperationException("stand-in: com.autonavi.tbt.m_2 is not available");
	}
}
