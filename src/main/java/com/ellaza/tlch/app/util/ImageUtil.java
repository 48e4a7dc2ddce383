/*
 * Decodes a stream into a Bitmap and always closes the stream afterwards, even if decoding throws.
 * The stream cannot be reused after this call.
 */
package com.ellaza.tlch.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {

	/**
	 * 输入流转图片，无法解码时返回 null；读完后关闭输入流，释放连接
	 */
	public static Bitmap InputStreamToBitmap(InputStream is) {
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
