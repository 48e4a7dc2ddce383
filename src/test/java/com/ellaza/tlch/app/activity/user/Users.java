package com.ellaza.tlch.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tlch.R;
import com.ellaza.tlch.app.TestSupport;

import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import foodserver.FoodServer;

/** Steps a user takes on the login and register screens, shared by the user tests. */
final class Users {

	private static final Random RND = new Random();

	private Users() {
	}

	/** A mobile number no other test uses. */
	static String newMobile() {
		return "1" + String.format("%010d", (RND.nextLong() & Long.MAX_VALUE) % 10_000_000_000L);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** Taps the view and waits for the toast that answers it. */
	static String tapForToast(Activity a, int id) {
		final int before = ShadowToast.shownToastCount();
		a.findViewById(id).performClick();
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() > before);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The next screen the activity opened, waiting for the server's answer first. */
	static Intent nextStarted(Activity a) {
		TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Waits for the image captcha to show and types its code. */
	static void typeCaptcha(Activity a) {
		TestSupport.waitFor(() -> ((ImageView) a.findViewById(R.id.ImgCode)).getDrawable() != null);
		type(a, R.id.EditCodeText, FoodServer.captcha());
	}

	/**
	 * Registers through the two register screens; the login screen opens at the end.
	 * Returns the time the register SMS had been sent by.
	 */
	static long register(String mobile, String name, String pwd) {
		RegPhoneActivity p = Robolectric.buildActivity(RegPhoneActivity.class).setup().get();
		type(p, R.id.EditText_phone_rp, mobile);
		typeCaptcha(p);
		p.findViewById(R.id.Btn_reg_x).performClick();
		Intent i = nextStarted(p);
		long sent = System.currentTimeMillis();
		assertEquals(RegActivity.class.getName(), i.getComponent().getClassName());

		RegActivity r = Robolectric.buildActivity(RegActivity.class, i).setup().get();
		assertEquals(mobile, text(r, R.id.TextView_phone));
		type(r, R.id.EditText_acode, FoodServer.smsCode(mobile));
		type(r, R.id.EditText_name, name);
		type(r, R.id.EditText_password, pwd);
		assertEquals("注册成功", tapForToast(r, R.id.Btn_reg1));
		assertEquals(LoginActivity.class.getName(), nextStarted(r).getComponent().getClassName());
		return sent;
	}

	/** Logs in on the login screen and returns the server's message. */
	static String login(String mobile, String pwd) {
		LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(l, R.id.EditText_userName, mobile);
		type(l, R.id.EditText_pwd, pwd);
		return tapForToast(l, R.id.Btn_login);
	}

	/** A new user, registered and logged in. */
	static String newLoggedInUser(String name, String pwd) {
		String mobile = newMobile();
		register(mobile, name, pwd);
		assertEquals("登录成功", login(mobile, pwd));
		return mobile;
	}
}
