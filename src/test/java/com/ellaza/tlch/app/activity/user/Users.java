/*
 * Test helpers that make phone numbers, fill captchas and log in through the real login screen.
 * newLoggedInUser adds a user at FoodServer with an MD5-hashed password and then logs in with the
 * plain one. That log-in sets MyApp.uid and the stored preferences the other tests read.
 */
package com.ellaza.tlch.app.activity.user;

import static com.ellaza.tlch.app.TestSupport.tapForToast;
import static com.ellaza.tlch.app.TestSupport.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ImageView;

import com.app.tlch.R;
import com.ellaza.tlch.app.TestSupport;
import com.ellaza.tlch.app.util.MD5Util;

import java.util.Random;

import org.robolectric.Robolectric;

import foodserver.FoodServer;

/** New users and the login screen, shared by the tests that need a user. */
public final class Users {

	/**
	 * One unseeded Random shared by all calls, so numbers differ between runs.
	 */
	private static final Random RND = new Random();

	private Users() {
	}

	/** A mobile number no other test uses. */
	static String newMobile() {
		// Clearing the sign bit makes the value non-negative; modulo 10^10 and zero-padding give
		// ten digits, so 42 becomes "10000000042", always eleven characters starting with 1.
		return "1" + String.format("%010d", (RND.nextLong() & Long.MAX_VALUE) % 10_000_000_000L);
	}

	/** Waits for the image captcha to show and types its code. */
	static void typeCaptcha(Activity a) {
		// The code is read from FoodServer only after the screen has set the captcha image.
		TestSupport.waitFor(() -> ((ImageView) a.findViewById(R.id.ImgCode)).getDrawable() != null);
		type(a, R.id.EditCodeText, FoodServer.captcha());
	}

	/** Logs in on the login screen and returns the server's message. */
	public static String login(String mobile, String pwd) {
		LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(l, R.id.EditText_userName, mobile);
		type(l, R.id.EditText_pwd, pwd);
		// Returns the toast text, so callers can assert either the success or the failure message.
		return tapForToast(l, R.id.Btn_login);
	}

	/**
	 * A new user, added at the stand-in and logged in on the login screen (MyApp.uid is set); returns its mobile.
	 * (Registering through the screens would fetch a captcha each time; LoginTest covers those screens.)
	 */
	public static String newLoggedInUser(String name, String pwd) {
		String mobile = newMobile();
		// The user is stored with the MD5 of the password, the form log-in stores and compares.
		FoodServer.addUser(mobile, name, MD5Util.toMD5(pwd));
		// Asserting here makes a failed log-in stop the test during setup.
		assertEquals("登录成功", login(mobile, pwd));
		return mobile;
	}
}
