/*
 * Stand-in for ShareSDK's cn.sharesdk.onekeyshare.PlatformListFakeActivity, the platform
 * picker of the one-key share UI. The stand-in has no picker: it lists no platforms, and when
 * the caller is done with it (showEditPage or finish) the share parameters go on to Android's
 * own share chooser.
 */
package cn.sharesdk.onekeyshare;

import android.view.View;

import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;

public class PlatformListFakeActivity {
	private final OnekeyShare share;
	private boolean done;

	PlatformListFakeActivity(OnekeyShare share) {
		this.share = share;
	}

	/**
	 * Opens the edit page; here the share chooser takes its place.
	 */
	public void showEditPage(List<Platform> platforms) {
		close();
	}

	public void finish() {
		close();
	}

	private void close() {
		if (!done) {
			done = true;
			share.openChooser(share.getShareParams());
		}
	}

	/**
	 * Called when the share button of the picker is pressed, before anything is shared. The
	 * listener may change shareParamsMap and then calls showEditPage and/or finish.
	 */
	public interface OnShareButtonClickListener {
		void onClick(View v, List<Object> checkPlatforms, PlatformListFakeActivity activity,
				List<Platform> platforms, HashMap<String, Object> shareParamsMap);
	}
}
