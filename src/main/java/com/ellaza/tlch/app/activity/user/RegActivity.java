/*
 * Second registration step. It receives the phone number and server SMS code from the intent, runs
 * a 60-second countdown on the resend button, and registers the user. Resending calls sendSMS and
 * replaces the stored mcode on success. The register button checks the fields, validates the
 * password, and sends its MD5 hash. A successful registration opens the login screen and closes
 * this one. The countdown is driven by acodeHandler posting delayed messages to itself.
 */
package com.ellaza.tlch.app.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tlch.R;
import com.ellaza.tlch.app.activity.BaseActivity;
import com.ellaza.tlch.app.bean.AcodeBean;
import com.ellaza.tlch.app.constants.AppCode;
import com.ellaza.tlch.app.constants.AppIntent;
import com.ellaza.tlch.app.dialog.LoadingDialog;
import com.ellaza.tlch.app.net.AsyncHttpClientUtil;
import com.ellaza.tlch.app.net.DefaultAsyncCallback;
import com.ellaza.tlch.app.util.MD5Util;
import com.ellaza.tlch.app.util.TextUtil;
import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/** 验证手机号码 */
@SuppressLint("HandlerLeak")
public class RegActivity extends BaseActivity {

	/**
	 * Intent extra keys. RegPhoneActivity fills them with the mobile number and code returned by
	 * its sendSMS request.
	 */
	public static final String KEY_PHONE = "KEY_PHONE";
	public static final String KEY_MCODE = "KEY_MCODE";

	private LoadingDialog mLoadingDialog;
	private EditText acodeEt;
	private EditText nameEt;
	private EditText passwordEt;
	private TextView acodeBtn;

	private String phone;
	/**
	 * Server-issued code. It comes from the intent at first and is replaced when a resend
	 * succeeds. It is sent alongside the code the user typed.
	 */
	private String mcode;
	/**
	 * Seconds left in the resend countdown.
	 */
	private int acodeIndex;
	private TextView phoneTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_reg);

		initNav("验证手机号码");
		initViews();
		initDatas();

	}

	@Override
	protected void initDatas() {
		// initViews must already have run, since phoneTxt and acodeBtn are set there.
		phone = this.getIntent().getStringExtra(KEY_PHONE);
		mcode = getIntent().getStringExtra(KEY_MCODE);

		phoneTxt.setText(phone);
		// The countdown starts on entry because the previous screen has just had an SMS sent.
		startAcodeAnim();

	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(this);
		nameEt = (EditText) findViewById(R.id.EditText_name);
		acodeEt = (EditText) findViewById(R.id.EditText_acode);
		passwordEt = (EditText) findViewById(R.id.EditText_password);

		acodeBtn = (TextView) findViewById(R.id.Btn_acode);
		acodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The countdown starts before the request, so the button is disabled at once. It
				// runs regardless of the request's result.
				startAcodeAnim();
				loadAcode(phone);
				collapseSoftInputMethod(acodeEt);
				collapseSoftInputMethod(nameEt);
				collapseSoftInputMethod(passwordEt);
			}
		});

		phoneTxt = (TextView) findViewById(R.id.TextView_phone);

		findViewById(R.id.Btn_reg1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				String acode = acodeEt.getText().toString();
				String name = nameEt.getText().toString();
				String password = passwordEt.getText().toString();
				if (TextUtil.isEmpty(acode)) {
					Toast.makeText(RegActivity.this, "请输入验证码！",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(name)) {
					Toast.makeText(RegActivity.this, "请输入用户名！",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(password)) {
					Toast.makeText(RegActivity.this, "请输入用户密码！",
							Toast.LENGTH_SHORT).show();
				} else {
					// 密码6-20位，须同时包含字母和数字
					Pattern pat =  Pattern.compile("[\\da-zA-Z]{6,20}");
					Pattern patno = Pattern.compile(".*\\d.*");
					Pattern paten = Pattern.compile(".*[a-zA-Z].*");
					// All three patterns must match the trimmed text. pat limits it to 6-20
					// letters or digits, and the other two require at least one digit and one
					// letter. For example, "abc123" passes, "abcdef" fails for lack of a digit,
					// and "abc 12" fails on the space. Only the trimmed text is validated and
					// hashed.
					String str = passwordEt.getText().toString().trim();
					Matcher mat = pat.matcher(str);
					Matcher matno = patno.matcher(str);
					Matcher maten = paten.matcher(str);
					if (matno.matches() && maten.matches() && mat.matches()) {
						mLoadingDialog.show();
						// Argument order: phone as the login name, the MD5 hash of the password,
						// the user name, the server mcode, and the typed code.
						reg(phone, MD5Util.toMD5(str), name, mcode, acode);
		
					} else {
						Toast.makeText(mContext,
								"请输入6-20个字符，包含字母和数字。", Toast.LENGTH_SHORT)
								.show();

					}
					collapseSoftInputMethod(acodeEt);
					collapseSoftInputMethod(nameEt);
					collapseSoftInputMethod(passwordEt);
				}

			}
		});

		// 清空文本框
		findViewById(R.id.Btn_delAcode).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						acodeEt.setText(null);

					}
				});
		findViewById(R.id.Btn_delName).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						nameEt.setText(null);

					}
				});
		findViewById(R.id.Btn_delPwd).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						passwordEt.setText(null);

					}
				});
	}

	/**
	 * Each message shows the current count, decrements it, and reposts after one second while it
	 * is above 0. Trace: 60 is shown at once, then 59 down to 2 each second. At the message that
	 * shows 1, the count drops to 0 and the text resets immediately, so the button is re-enabled
	 * about 59 seconds after the start.
	 */
	private Handler acodeHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			acodeBtn.setText(acodeIndex + "秒后重发");
			acodeIndex--;
			if (acodeIndex > 0) {
				acodeHandler.sendEmptyMessageDelayed(0, 1000);
			} else {
				acodeBtn.setText("发送验证码");
				acodeBtn.setEnabled(true);
			}
		}
	};

	private void reg(String loginName, String password, String userName,
			String mcode, String inpcode) {
		AsyncHttpClientUtil.getInstance(mContext).reg(loginName, password,
				userName, mcode, inpcode,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);

						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								// Goes to the login screen on success and finishes, so Back does
								// not return here. The server message is shown in either case.
								startActivity(AppIntent
										.getLoginActivity(mContext));//注册成功跳转到登录界面
								finish();
							}
							Toast.makeText(mContext, json.getString("msg"),
									Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	private void loadAcode(String phone) {
		// Type 1 with an empty third argument. On success only mcode is updated; the phone number
		// stays the same.
		AsyncHttpClientUtil.getInstance(mContext).sendSMS(1, phone, "", // 获取重新发送注册短信
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								String data = json.getString("data");
								AcodeBean d = new Gson().fromJson(data,
										AcodeBean.class);
								mcode = d.getMcode();
							}
							Toast.makeText(mContext, json.getString("msg"),
									Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});

	}

	private void startAcodeAnim() {

		// Countdown length in seconds, read by acodeHandler.
		acodeIndex = 60;
		acodeBtn.setEnabled(false);
		acodeHandler.sendEmptyMessageDelayed(0, 0);
	}

}
