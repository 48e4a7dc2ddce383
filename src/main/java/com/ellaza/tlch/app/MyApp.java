/*
 * Runs once per process. It restores the saved login id into the static uid and sets up the global
 * image loader with default settings. It then starts location updates, and each result is written
 * to shared preferences so other screens can read the latest coordinates.
 */
package com.ellaza.tlch.app;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.text.TextUtils;

import com.ellaza.tlch.app.constants.AppConfig;
import com.ellaza.tlch.app.util.LocationUtil;
import com.ellaza.tlch.app.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApp extends Application {
	/**
	 * 当前登录用户ID，null 表示未登录
	 */
	public static String uid;

	/**
	 * Set first thing in onCreate, so it is non-null for any code that runs after the application
	 * has been created.
	 */
	public static MyApp instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		// 恢复上次登录的用户
		String saved = SharedPreferencesUtil.read(this, AppConfig.UID);
		// An empty or missing saved value counts as logged out, so uid is always either null or a
		// non-empty id.
		uid = TextUtils.isEmpty(saved) ? null : saved;

		// 图片加载
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		startLocation();
	}

	/**
	 * 开始定位，每次定位结果保存为当前位置(ADDR_LAT/ADDR_LON)。
	 * 没有定位权限或没有定位源时不定位，距离显示为获取失败。
	 */
	private void startLocation() {
		LocationUtil locationUtil = LocationUtil.getInstance(this);
		locationUtil.setOnLocationChangeListener(new LocationUtil.OnLocationChangeListener() {
			@Override
			public void onLocation(Location location) {
				// Each update overwrites the stored latitude and longitude, so readers get the
				// most recent fix.
				SharedPreferencesUtil.writeDouble(MyApp.this, AppConfig.ADDR_LAT, location.getLatitude());
				SharedPreferencesUtil.writeDouble(MyApp.this, AppConfig.ADDR_LON, location.getLongitude());
			}
		});
		// Both exceptions are caught so that a missing permission or provider only skips location
		// and does not stop start-up. The listener then never fires, and the stored coordinates
		// keep whatever values they already had.
		try {
			locationUtil.getLocation();
		} catch (SecurityException e) { // 未授予定位权限
			e.printStackTrace();
		} catch (IllegalArgumentException e) { // 设备没有该定位源
			e.printStackTrace();
		}
	}

	/**
	 * 当前版本号(versionName)
	 */
	public String getVersionName() throws Exception {
		PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
		return info.versionName;
	}
}
