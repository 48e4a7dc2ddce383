/*
 * Streams a file from a URL into update.apk in the app's files directory, advancing a
 * ProgressDialog as bytes arrive. Any failure surfaces as an exception to the caller.
 */
package com.ellaza.tlch.app.util;

import android.app.ProgressDialog;
import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadManager {

	private static final String APK_NAME = "update.apk";

	/**
	 * 下载文件(在工作线程调用)，边读边更新进度条，返回下载好的文件。
	 * 保存到应用的外部文件目录，没有时用内部文件目录。
	 */
	public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(15000);
		try {
			// A non-200 status throws before any file is opened, so an earlier update.apk is left
			// untouched.
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " " + path);
			}
			int length = conn.getContentLength();
			// getContentLength returns -1 when the size is unknown; then the dialog's max is left
			// as it was.
			if (length > 0) {
				pd.setMax(length);
			}
			Context context = pd.getContext();
			File dir = context.getExternalFilesDir(null);
			if (dir == null) {
				dir = context.getFilesDir();
			}
			// The fixed name means each download overwrites the previous one.
			File file = new File(dir, APK_NAME);
			InputStream is = new BufferedInputStream(conn.getInputStream());
			FileOutputStream fos = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int len;
				int total = 0;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					total += len;
					pd.setProgress(total); // 当前下载量
				}
			} finally {
				fos.close();
				is.close();
			}
			return file;
		} finally {
			// Runs whether the download returns or throws.
			conn.disconnect();
		}
	}
}
