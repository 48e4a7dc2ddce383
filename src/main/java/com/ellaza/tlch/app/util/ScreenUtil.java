/*
 * Reads the context's display metrics to give screen size in pixels and to convert dp to pixels.
 */
package com.ellaza.tlch.app.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

	/**
	 * 屏幕宽度(像素)
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * 屏幕高度(像素)
	 */
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * dp 转像素
	 */
	public static int getPixel(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel for positive dp. For example, 3 dp at density 1.5
		// gives 4.5 + 0.5 = 5 pixels, not a truncated 4.
		return (int) (dp * density + 0.5f);
	}
}
