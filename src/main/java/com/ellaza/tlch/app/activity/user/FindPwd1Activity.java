/*
 * First step of password recovery. It shows an image captcha, checks that a phone number and the
 * captcha text were entered, and asks the server to send a recovery SMS. On success, the phone and
 * the send id from the response go to the second step. On failure, the server's message is shown
 * and a fresh captcha is loaded.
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

/** 找回密码（一）：填写手机号码 */
public class FindPwd1Activity extends BaseActivity {

	/** 找回密码的短信类型 */
	public static final int SMS_TYPE = 2;

	private EditText phoneEt;
	private EditText codeEt;
	private LoadingDialog mLoadingDialog;
	private ImageView imgCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_find_pwd1);

		initNav("找回密码");
		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {
		loadImgCode();
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(this);
		phoneEt = (EditText) findViewById(R.id.EditText_phone);
		codeEt = (EditText) findViewById(R.id.EditCodeText);
		imgCode = (ImageView) findViewById(R.id.ImgCode);
		// Sizes the captcha to two ninths of the screen width less a 30 margin, with an 18:50
		// height ratio, and integer division truncates each step. If the two ScreenUtil values
		// were 1080 and 90, w = 990 / 9 * 2 = 220 and h = 220 * 18 / 50 = 79.
		int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(
				mContext, 30)) / 9 * 2;
		int h = w * 18 / 50;
		imgCode.setLayoutParams(new LinearLayout.LayoutParams(w, h));
		// 点击换一张
		imgCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadImgCode();
			}
		});

		// 下一步
		findViewById(R.id.Btn_submit).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						String phone = phoneEt.getText().toString().trim();
						String code = codeEt.getText().toString().trim();
						// Checks run in order and stop at the first empty field. Only when both
						// fields are filled is the dialog shown and the SMS requested.
						if (TextUtil.isEmpty(phone)) {
							Toast.makeText(mContext, "请输入手机号！",
									Toast.LENGTH_SHORT).show();
						} else if (TextUtil.isEmpty(code)) {
							Toast.makeText(mContext, "请输入图片验证码！",
									Toast.LENGTH_SHORT).show();
						} else {
							mLoadingDialog.show();
							loadAcode(phone, code);
						}
						// The keyboard is hidden after every tap, whether or not validation
						// passed.
						collapseSoftInputMethod(phoneEt);
						collapseSoftInputMethod(codeEt);
					}
				});
		findViewById(R.id.Btn_delPhone).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						phoneEt.setText(null);
					}
				});
	}

	private void loadImgCode() {
		// Each call requests a new captcha image and replaces the one shown. It runs when the
		// screen opens, when the image is tapped, and after a failed send.
		AsyncHttpClientUtil.getInstance(mContext).ImgCode(
				new ImgCodeAsyncCallback(mContext) {
					@Override
					public void onSuccess(Bitmap bitmap) {
						super.onSuccess(bitmap);
						imgCode.setImageBitmap(bitmap);
					}
				});
	}

	private void loadAcode(String phone, String code) {
		// The typed captcha text travels with the phone number and the recovery SMS type, and the
		// loading dialog is handed to the callback.
		AsyncHttpClientUtil.getInstance(mContext).sendSMS(SMS_TYPE, phone,
				code, new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								// The whole data object is read as an AcodeBean. The next step
								// receives the mobile from the response, not the typed text.
								AcodeBean d = new Gson().fromJson(
										json.getString("data"), AcodeBean.class);
								Intent intent = AppIntent
										.getFindPwd2Activity(mContext);
								intent.putExtra(FindPwd2Activity.KEY_PHONE,
										d.getMobile());// 手机号
								intent.putExtra(FindPwd2Activity.KEY_MCODE,
										d.getMcode());// 本次发送的标识
								startActivity(intent);
							} else {
								Toast.makeText(mContext, json.getString("msg"),
										Toast.LENGTH_SHORT).show();
								loadImgCode();// 图片验证码已失效，换一张
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
