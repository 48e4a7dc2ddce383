/*
 * A single test checks that cancelRequests drops a search that was queued but not yet started,
 * while a search queued after the cancel still completes. It occupies TestSupport's HTTP pool with
 * the task TestSupport.hold builds around gate. Only after both searches and the cancel does it
 * count gate down and wait for the second callback.
 */
package com.ellaza.tlch.app.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ellaza.tlch.app.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** cancelRequests drops the requests still waiting for the client. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AsyncHttpClientUtilTest {

	@Test
	public void cancelRequestsDropsTheWaitingRequests() throws Exception {
		TestSupport.reset();
		Application app = RuntimeEnvironment.getApplication();
		AsyncHttpClientUtil http = AsyncHttpClientUtil.getInstance(app);
		CountDownLatch gate = new CountDownLatch(1);
		TestSupport.httpPool().execute(TestSupport.hold(new CountDownLatch(1), gate));
		List<String> got = new ArrayList<String>();
		http.search("火锅", 1, new DefaultAsyncCallback(app) {
			@Override
			public void onSuccess(String s) {
				got.add("cancelled");
			}
		});
		// The first search is still waiting behind the held task when this runs.
		http.cancelRequests();
		http.search("火锅", 1, new DefaultAsyncCallback(app) {
			@Override
			public void onSuccess(String s) {
				got.add("later");
			}
		});
		gate.countDown();
		TestSupport.waitFor(() -> got.contains("later"));
		// Exactly one entry, so the cancelled search's callback never ran, even after the pool was
		// freed.
		assertEquals(Arrays.asList("later"), got);
	}
}
