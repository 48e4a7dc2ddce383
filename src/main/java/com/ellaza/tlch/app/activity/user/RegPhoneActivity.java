/*
 * First registration step: the user enters a phone number and an image code. The image code is
 * fetched when the screen opens and again on each tap. On submit, sendSMS is called with both
 * values; on success, the mobile number and code from the response are passed to RegActivity. On
 * failure, the server message is shown and the user stays here. initDatas is empty and is not
 * called.
 */
package com.ellaza.tlch.app.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.tlch.R;
import com.ellaza.tlch.app.activity.BaseActivity;
import com.ellaza.tlch.app.bean.AcodeBean;
import com.ellaza.tlch.app.constants.AppCode;
import com.ellaza.tlch.app.constants.AppIntent;
import com.ellaza.tlch.app.dialog.LoadingDialog;
import com.ellaza.tlch.app.net.AsyncHttpClientUtil;
import com.ellaza.tlch.app.net.DefaultAsyncCallback;
import com.ellaza.tlch.app.net.ImgCodeAsyncCallback;
import com.ellaza.tlch.app.util.ScreenUtil;
import com.ellaza.tlch.app.util.TextUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/** 填写手机号码 */
public class RegPhoneActivity extends BaseActivity {

	private EditText phoneEt;
	private EditText CodeEt;
	private LoadingDialog mLoadingDialog;
	private ImageView ImgCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_reg_phone);

		initNav("注册新用户");
		initViews();
	}

	@Override
	protected void initDatas() {

	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(this);
		phoneEt = (EditText) findViewById(R.id.EditText_phone_rp);
		CodeEt = (EditText) findViewById(R.id.EditCodeText);
		ImgCode = (ImageView) findViewById(R.id.ImgCode);
		// Integer division by 9 happens before doubling, and the height keeps a 50:18 ratio.
		// Example: a 1080-pixel screen with getPixel returning 90 gives (1080 - 90) / 9 * 2 = 220
		// wide and 220 * 18 / 50 = 79 high.
		int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(
				mContext, 30)) / 9 * 2;
		int h = w * 18 / 50;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		ImgCode.setLayoutParams(lp);
		
		// Loads the first image code as the screen opens. The tap handler below replaces it with a
		// fresh one.
		AsyncHttpClientUtil.getInstance(mContext).ImgCode(new ImgCodeAsyncCallback(mContext) {
			@Override
			public void onSuccess(Bitmap bitmap) {
				super.onSuccess(bitmap);
				ImgCode.setImageBitmap(bitmap);
			}
		});
		// 注册
		findViewById(R.id.Btn_reg_x).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						String phone = phoneEt.getText().toString();
						if (TextUtil.isEmpty(phone)) {
							Toast.makeText(mContext, "请输入手机号！",Toast.LENGTH_SHORT)
									.show();
						} else {
							mLoadingDialog.show();
							// The image code is not checked here. It is sent trimmed, as typed,
							// even when empty, and the server decides.
							loadAcode(phone,CodeEt.getText().toString().trim());//传入验证码
							collapseSoftInputMethod(phoneEt);
						}
					}
				});
		findViewById(R.id.Btn_delPhone).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						phoneEt.setText(null);

					}
				});


		ImgCode.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						AsyncHttpClientUtil.getInstance(mContext).ImgCode(new ImgCodeAsyncCallback(mContext) {
							@Override
							public void onSuccess(Bitmap bitmap) {
								super.onSuccess(bitmap);
								ImgCode.setImageBitmap(bitmap);
							}
						});
					}
				});
	}

	private void loadAcode(String phone,String code) {
		AsyncHttpClientUtil.getInstance(mContext).sendSMS(1, phone, code,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);

						try {
							JSONObject json = new JSONObject(s);
							// The number passed on is the mobile field of the response, not the
							// typed text.
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								String data = json.getString("data");
								AcodeBean d = new Gson().fromJson(data,
										AcodeBean.class);
								Intent intent = AppIntent
										.getRegActivity(mContext);
								intent.putExtra(RegActivity.KEY_PHONE,
										d.getMobile());// 手机号
								intent.putExtra(RegActivity.KEY_MCODE,
										d.getMcode());// 短信验证码
								startActivity(intent);
							} else {
								
								Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
