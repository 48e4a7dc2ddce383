/*
 * Shared helpers for the Robolectric tests. reset() gives every test the same start: FoodServer
 * running, the app's AsyncHttpClient narrowed to one worker thread, and no logged-in user. The
 * other helpers wait on the screens or work them. Waiting always means idling the main looper in a
 * loop, because the app's HTTP answers are delivered back on that looper; waitFor is the core, and
 * toastAfter and nextStarted are built on it. httpPool and hold let a test park the single HTTP
 * worker, so that later requests queue behind it until the test opens the gate.
 */
package com.ellaza.tlch.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellaza.tlch.app.net.AsyncHttpClientUtil;
import com.ellaza.tlch.app.util.SharedPreferencesUtil;
import com.ellaza.tlch.app.widget.xlistview.XListView;
import com.loopj.android.http.AsyncHttpClient;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import foodserver.FoodServer;

/** Starts the stand-in server once, waits on the app's real HTTP calls, and reads and works the screens. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the stand-in server (once per JVM), lets the app's HTTP client send one request at a time, logs out. */
	public static void reset() {
		FoodServer.start();
		serialHttp();
		// Both the in-memory uid and the stored user are cleared, so a test cannot inherit a login
		// through either one.
		MyApp.uid = null;
		SharedPreferencesUtil.clearUser(RuntimeEnvironment.getApplication());
	}

	/**
	 * loopj 1.4.4 runs every request in one shared HttpContext, so two requests at once can swap
	 * connections and one fails with "Adapter is detached" (the app shows a network error). The tests
	 * give the app's single client a one-thread pool so that its requests run in turn.
	 */
	private static void serialHttp() {
		try {
			// Called first so that the singleton exists and its static client field is filled
			// before reflection reads it.
			AsyncHttpClientUtil.getInstance(RuntimeEnvironment.getApplication());
			Field f = AsyncHttpClientUtil.class.getDeclaredField("client");
			f.setAccessible(true);
			AsyncHttpClient client = (AsyncHttpClient) f.get(null);
			// Once the pool is one thread wide, later resets keep it instead of building a new one
			// for every test.
			if (httpPool().getMaximumPoolSize() != 1) {
				// newFixedThreadPool is declared to return ExecutorService; the cast relies on it
				// actually being a ThreadPoolExecutor.
				client.setThreadPool((ThreadPoolExecutor) Executors.newFixedThreadPool(1));
			}
		} catch (ReflectiveOperationException e) {
			// A missing or renamed field becomes a test failure instead of a checked exception the
			// callers would have to declare.
			throw new AssertionError(e);
		}
	}

	/** The app's HTTP client's thread pool (one thread in the tests): a task put on it holds back the requests after it. */
	public static ThreadPoolExecutor httpPool() throws ReflectiveOperationException {
		Field f = AsyncHttpClientUtil.class.getDeclaredField("client");
		f.setAccessible(true);
		Field pool = AsyncHttpClient.class.getDeclaredField("threadPool");
		pool.setAccessible(true);
		// f.get(null) reads the static client; that instance's private threadPool field is then
		// read and returned.
		return (ThreadPoolExecutor) pool.get(f.get(null));
	}

	/** A task for httpPool() that counts down started, then waits until gate opens. */
	public static Runnable hold(CountDownLatch started, CountDownLatch gate) {
		return () -> {
			started.countDown();
			try {
				gate.await();
			} catch (InterruptedException e) {
			}
		};
	}

	/** Runs the main looper until the condition holds, for up to ten seconds. */
	public static void waitFor(Callable<Boolean> condition) {
		// The deadline is ten seconds from now. Each pass idles the looper, tests the condition,
		// then sleeps 30 ms, so the condition is checked roughly every 30 ms plus the idling time.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Idling first runs posted callbacks, including HTTP responses handed back to the main
			// thread, before the condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				Thread.sleep(30);
			} catch (Exception e) {
				// Any exception from the condition, for example one from a view that does not
				// exist yet, ends the test at once instead of being retried; that is why text()
				// returns null rather than throwing.
				throw new AssertionError(e);
			}
		}
		fail("condition not met in time");
	}

	/** One GET to the stand-in, e.g. get("api/seller_view?sid=1"); returns the body. */
	public static String get(String path) throws Exception {
		try (InputStream in = new URL("http://food.example/app/" + path).openStream()) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// body as one token.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	/** The text of the view, or null while the parent is not there yet. */
	public static String text(View parent, int id) {
		// Returning null lets a waitFor condition compare with equals and keep polling while a
		// list row is not laid out yet.
		return parent == null ? null : ((TextView) parent.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		// Goes through the window's decor view, so activities use the same null-safe lookup as
		// rows.
		return text(a.getWindow().getDecorView(), id);
	}

	public static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** Does the action and waits for the toast that answers it. */
	public static String toastAfter(Runnable action) {
		// Taking the count before the action means a toast shown earlier in the test cannot
		// satisfy the wait.
		int before = ShadowToast.shownToastCount();
		action.run();
		waitFor(() -> ShadowToast.shownToastCount() > before);
		// Only the latest toast is returned; if the action raised two toasts, the earlier one is
		// never seen.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps the view and waits for the toast that answers it. */
	public static String tapForToast(Activity a, int id) {
		return toastAfter(() -> a.findViewById(id).performClick());
	}

	/** The next screen the activity opened, waiting for the server's answer first. */
	public static Intent nextStarted(Activity a) {
		// peek leaves the intent queued, so the get below consumes exactly that intent and a later
		// nextStarted waits for a new one.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/** The data rows of the list (no header, no footer). */
	public static int rows(XListView lv) {
		// Example: an adapter count of 12 with one header and one footer gives 10 data rows.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The row the list shows at data position i (null before it is laid out). */
	public static View row(XListView lv, int i) {
		shadowOf(Looper.getMainLooper()).idle();
		// Data position to child index: add the header count, then subtract the first visible
		// position. A row that is not on screen gives null.
		return lv.getChildAt(i + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
	}

	/** Taps the data row at position i. */
	public static void tap(XListView lv, int i) {
		// performItemClick takes adapter positions, which include headers; the view argument is
		// passed as null.
		int p = i + lv.getHeaderViewsCount();
		lv.performItemClick(null, p, lv.getAdapter().getItemId(p));
	}

	/** Taps the list's "查看更多" footer. */
	public static void loadMore(XListView lv) {
		// The last adapter position is the footer. A fresh view for it is built through getView
		// and clicked, so the footer does not have to be laid out, but the tap works only if that
		// built view carries the click handler.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
	}
}
