package com.ellaza.tlch.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ellaza.tlch.app.util.SharedPreferencesUtil;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import foodserver.FoodServer;

/** Starts the stand-in server once and waits on the app's real HTTP calls. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the stand-in server (once per JVM) and logs the user out. */
	public static void reset() {
		FoodServer.start();
		MyApp.uid = null;
		SharedPreferencesUtil.clearUser(RuntimeEnvironment.getApplication());
	}

	/** Runs the main looper until the condition holds, for up to ten seconds. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				Thread.sleep(30);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
		fail("condition not met in time");
	}
}
