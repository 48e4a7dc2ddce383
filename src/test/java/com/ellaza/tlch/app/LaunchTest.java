/*
 * Drives a launch from end to end under Robolectric. It resolves the package's launcher intent,
 * lets the splash screen finish on its own, then feeds the intent the splash started into
 * MainActivity and walks the bottom tabs. After each tap the main looper is idled, so that
 * fragment transactions posted by the click are committed before shownFragment reads the
 * container. Midway the activity is recreated through the same controller to check that the
 * selected tab and its fragment survive a configuration change.
 */
package com.ellaza.tlch.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.app.tlch.R;
import com.ellaza.tlch.app.activity.MainActivity;
import com.ellaza.tlch.app.activity.SplashActivity;
import com.ellaza.tlch.app.fragment.CouponFragment;
import com.ellaza.tlch.app.fragment.HomeFragment;
import com.ellaza.tlch.app.fragment.UserFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * 启动应用：桌面图标(MAIN/LAUNCHER)打开启动页，启动页进入首页，底部三个标签切换首页、优惠券、我的。
 * README 的启动命令：mvn -B test -Dtest=LaunchTest
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() {
		// Every test starts with no user logged in and a serial HTTP client; the 点击登录 text checked
		// on the user tab later depends on the logged-out start.
		TestSupport.reset();
	}

	@Test
	public void launcherOpensMainActivityWithItsThreeTabs() {
		Application app = RuntimeEnvironment.getApplication();
		// Resolved from the manifest's MAIN/LAUNCHER entry, so this assertion tracks whichever
		// activity the manifest marks as the launcher.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// The splash finishes without any tap; waitFor keeps idling the looper for up to ten
		// seconds until isFinishing turns true.
		TestSupport.waitFor(() -> splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		// The intent the splash started is passed on unchanged, so MainActivity receives exactly
		// what the splash sent.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
		MainActivity main = controller.get();
		assertTrue(shownFragment(main) instanceof HomeFragment);
		assertTrue(main.findViewById(R.id.Btn_tab_home).isSelected());

		main.findViewById(R.id.Btn_tab_cart).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shownFragment(main) instanceof CouponFragment);
		assertTrue(main.findViewById(R.id.Btn_tab_cart).isSelected());

		// 转屏重建后仍停在优惠券标签，点首页照常切回
		main = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shownFragment(main) instanceof CouponFragment);
		assertTrue(main.findViewById(R.id.Btn_tab_cart).isSelected());
		assertFalse(main.findViewById(R.id.Btn_tab_home).isSelected());
		main.findViewById(R.id.Btn_tab_home).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shownFragment(main) instanceof HomeFragment);

		main.findViewById(R.id.Btn_tab_my).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shownFragment(main) instanceof UserFragment);
		assertEquals("点击登录", ((TextView) main.findViewById(R.id.TextView_name)).getText().toString());

		main.findViewById(R.id.Btn_tab_home).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shownFragment(main) instanceof HomeFragment);
	}

	/**
	 * Reads whatever fragment currently sits in contanierMain, the container that the tab clicks
	 * change.
	 */
	private static Fragment shownFragment(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.contanierMain);
	}
}
