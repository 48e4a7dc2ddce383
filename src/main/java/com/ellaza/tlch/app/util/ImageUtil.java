package com.ellaza.tlch.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class ImageUtil {

	/**
	 * 输入流转图片，无法解码时返回 null
	 */
	public static Bitmap InputStreamToBitmap(InputStream is) {
		return BitmapFactory.decodeStream(is);
	}
}
