/*
 * Drives log-in, registration and password recovery through their screens, checking the toasts,
 * the started intents and what log-in stores. Each test starts from TestSupport.reset().
 * Registration and recovery pass a captcha and an SMS code, both read back from FoodServer, and
 * end by logging in through Users.login. The recovery test changes a fixed user's password, so no
 * other test should rely on that user.
 */
package com.ellaza.tlch.app.activity.user;

import static com.ellaza.tlch.app.TestSupport.nextStarted;
import static com.ellaza.tlch.app.TestSupport.tapForToast;
import static com.ellaza.tlch.app.TestSupport.text;
import static com.ellaza.tlch.app.TestSupport.type;
import static com.ellaza.tlch.app.activity.user.Users.typeCaptcha;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.app.tlch.R;
import com.ellaza.tlch.app.MyApp;
import com.ellaza.tlch.app.TestSupport;
import com.ellaza.tlch.app.util.MD5Util;
import com.ellaza.tlch.app.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import foodserver.FoodServer;

/** Log in, register, find a password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	private static String saved(String key) {
		return SharedPreferencesUtil.read(RuntimeEnvironment.getApplication(), key);
	}

	@Test
	public void loginWithWrongThenGoodPassword() {
		LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("登录", text(l, R.id.Nav_title));
		type(l, R.id.EditText_userName, "13800000000");
		// A mobile number without a password is refused before any request.
		assertEquals("请输入用户密码！", tapForToast(l, R.id.Btn_login));

		type(l, R.id.EditText_pwd, "654321");
		// A wrong password leaves no uid and keeps the screen open.
		assertEquals("用户名或密码错误", tapForToast(l, R.id.Btn_login));
		assertNull(MyApp.uid);
		assertFalse(l.isFinishing());

		type(l, R.id.EditText_pwd, "123456");
		assertEquals("登录成功", tapForToast(l, R.id.Btn_login));
		assertTrue(l.isFinishing());
		// The fixed user "13800000000" has uid "1"; log-in stores the uid, name and MD5 of the
		// password.
		assertEquals("1", MyApp.uid);
		assertEquals("1", saved("UID"));
		assertEquals("美食家小李", saved("USER_NAME"));
		assertEquals(MD5Util.toMD5("123456"), saved("PASSWORD"));

		// the two links under the button
		l = Robolectric.buildActivity(LoginActivity.class).setup().get();
		l.findViewById(R.id.Btn_reg).performClick();
		assertEquals(RegPhoneActivity.class.getName(), nextStarted(l).getComponent().getClassName());
		l.findViewById(R.id.Btn_forget_pwd).performClick();
		assertEquals(FindPwd1Activity.class.getName(), nextStarted(l).getComponent().getClassName());
	}

	@Test
	public void registerThenLogIn() {
		String mobile = Users.newMobile();
		RegPhoneActivity p = Robolectric.buildActivity(RegPhoneActivity.class).setup().get();
		assertEquals("请输入手机号！", tapForToast(p, R.id.Btn_reg_x));
		type(p, R.id.EditText_phone_rp, mobile);
		// typeCaptcha waits for the captcha image before typing, so the code it reads matches the
		// image the screen fetched.
		typeCaptcha(p);
		p.findViewById(R.id.Btn_reg_x).performClick();
		Intent i = nextStarted(p);
		RegActivity r = Robolectric.buildActivity(RegActivity.class, i).setup().get();
		assertEquals(mobile, text(r, R.id.TextView_phone));

		// The SMS code the server issued for this number, used as the correct code below.
		String code = FoodServer.smsCode(mobile);
		// Picks a code guaranteed wrong: if the real code is "000000" it types "111111", otherwise
		// "000000".
		type(r, R.id.EditText_acode, code.equals("000000") ? "111111" : "000000");
		type(r, R.id.EditText_name, "新用户");
		type(r, R.id.EditText_password, "abc123");
		assertEquals("短信验证码错误或已过期", tapForToast(r, R.id.Btn_reg1));
		type(r, R.id.EditText_acode, code);
		assertEquals("注册成功", tapForToast(r, R.id.Btn_reg1));
		// Successful registration sends the user to the login screen.
		assertEquals(LoginActivity.class.getName(), nextStarted(r).getComponent().getClassName());

		// A password one character off must fail, so the stored password is checked exactly.
		assertEquals("用户名或密码错误", Users.login(mobile, "abc124"));
		assertEquals("登录成功", Users.login(mobile, "abc123"));
		assertEquals(mobile, saved("LOGIN_NAME"));
		assertEquals("新用户", saved("USER_NAME"));
		assertEquals(saved("UID"), MyApp.uid);
	}

	@Test
	public void findPasswordThenNewOneLogsInAndOldFails() {
		// a user of the stand-in's data kept for this test alone (it changes the password)
		String mobile = "13800000001";

		FindPwd1Activity f1 = Robolectric.buildActivity(FindPwd1Activity.class).setup().get();
		assertEquals("找回密码", text(f1, R.id.Nav_title));
		assertEquals("请输入手机号！", tapForToast(f1, R.id.Btn_submit));
		type(f1, R.id.EditText_phone, mobile);
		typeCaptcha(f1);
		f1.findViewById(R.id.Btn_submit).performClick();
		Intent i = nextStarted(f1);
		assertEquals(FindPwd2Activity.class.getName(), i.getComponent().getClassName());

		FindPwd2Activity f2 = Robolectric.buildActivity(FindPwd2Activity.class, i).setup().get();
		assertEquals(mobile, text(f2, R.id.TextView_phone));
		// Two digits are refused: the code must be six digits.
		type(f2, R.id.EditText_acode, "12");
		assertEquals("请输入6位数字验证码！", tapForToast(f2, R.id.Btn_submit));
		type(f2, R.id.EditText_acode, FoodServer.smsCode(mobile));
		f2.findViewById(R.id.Btn_submit).performClick();
		i = nextStarted(f2);
		assertEquals(FindPwd3Activity.class.getName(), i.getComponent().getClassName());

		FindPwd3Activity f3 = Robolectric.buildActivity(FindPwd3Activity.class, i).setup().get();
		type(f3, R.id.EditText_password, "new123");
		type(f3, R.id.EditText_pwd, "new124");
		// Mismatched passwords are refused before any reset.
		assertEquals("两次输入的密码不一致！", tapForToast(f3, R.id.Btn_submit));
		type(f3, R.id.EditText_pwd, "new123");
		assertEquals("密码已重置", tapForToast(f3, R.id.Btn_submit));
		assertEquals(LoginActivity.class.getName(), nextStarted(f3).getComponent().getClassName());

		// After the reset the old password fails and only the new one logs in.
		assertEquals("用户名或密码错误", Users.login(mobile, "123456"));
		assertEquals("登录成功", Users.login(mobile, "new123"));
	}
}
