/*
 * Startup screen that requests advertisements and always moves on to the main screen, whether the
 * request succeeds or fails. The response is reduced to its first advertisement, which is passed
 * along only when one exists.
 */
package com.ellaza.tlch.app.activity;

import android.content.Intent;
import android.os.Bundle;

import com.app.tlch.R;
import com.ellaza.tlch.app.bean.AdvBean;
import com.ellaza.tlch.app.constants.AppCode;
import com.ellaza.tlch.app.constants.AppIntent;
import com.ellaza.tlch.app.net.AsyncHttpClientUtil;
import com.ellaza.tlch.app.net.DefaultAsyncCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页：加载启动广告后进入首页
 */
public class SplashActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(this).getAdv(
				new DefaultAsyncCallback(this) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						startMain(getFirstAdv(s));
					}

					@Override
					public void onFail(int statusCode, String message) {
						super.onFail(statusCode, message);
						startMain(null);
					}
				});
	}

	/**
	 * 取返回数据中的第一条广告，没有时返回null
	 */
	private AdvBean getFirstAdv(String s) {
		try {
			JSONObject response = new JSONObject(s);
			// A non-success code, or a JSON shape error caught below, yields null, and the main
			// screen then opens without an advertisement.
			if (response.getInt("code") == AppCode.CODE_SUCCESS) {
				// The data field is itself a JSON string holding an items array, which Gson turns
				// into a list.
				String items = new JSONObject(response.getString("data"))
						.getString("items");
				List<AdvBean> list = new Gson().fromJson(items,
						new TypeToken<List<AdvBean>>() {
						}.getType());
				if (list != null && list.size() > 0) {
					return list.get(0);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 进入首页，有广告时带上广告
	 */
	private void startMain(AdvBean advBean) {
		Intent intent = AppIntent.getMainActivity(this);
		if (advBean != null) {
			intent.putExtra(MainActivity.ADV_KEY, advBean);
		}
		startActivity(intent);
		// Finishing removes the splash from the back stack, so pressing back on the main screen
		// does not return here.
		finish();
	}
}
