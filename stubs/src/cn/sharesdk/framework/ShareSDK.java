/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (a closed social-sharing SDK that no
 * registry serves). Social sharing is not rebuilt; see cn.sharesdk.onekeyshare.OnekeyShare.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/**
	 * The stand-in has nothing to set up.
	 */
	public static void initSDK(Context context) {
	}
}
