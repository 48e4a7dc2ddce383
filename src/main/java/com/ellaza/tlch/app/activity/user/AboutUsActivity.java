/*
 * Fetches the about-us content once when the screen opens. The logo, title, description and phone
 * views are filled from the response's data.obj object, and a non-success code shows the server's
 * message instead.
 */
package com.ellaza.tlch.app.activity.user;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tlch.R;
import com.ellaza.tlch.app.activity.BaseActivity;
import com.ellaza.tlch.app.constants.AppCode;
import com.ellaza.tlch.app.net.AsyncHttpClientUtil;
import com.ellaza.tlch.app.net.DefaultAsyncCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：关于我们
 */
public class AboutUsActivity extends BaseActivity {

	private ImageView logoImg;
	private TextView titleTxt;
	private TextView contentTxt;
	private TextView telTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		initNav("关于我们");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		logoImg = (ImageView) findViewById(R.id.ImgLogo);
		titleTxt = (TextView) findViewById(R.id.TitleTxt);
		contentTxt = (TextView) findViewById(R.id.tv_content);
		telTxt = (TextView) findViewById(R.id.TextView_tel);
	}

	@Override
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(mContext).loadAboutUs(
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								// getJSONObject throws when data or obj is missing, which sends
								// control to the JSONException handler and leaves every view
								// unchanged.
								JSONObject obj = json.getJSONObject("data")
										.getJSONObject("obj");
								// optString returns an empty string for a missing field, so an
								// absent title, content or phone leaves that view blank rather
								// than throwing. The phone view keeps its label prefix.
								titleTxt.setText(obj.optString("title"));
								contentTxt.setText(obj.optString("content"));
								telTxt.setText("联系电话：" + obj.optString("tel"));
								ImageLoader.getInstance().displayImage(
										obj.optString("logo"), logoImg);
							} else {
								Toast.makeText(mContext, json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
