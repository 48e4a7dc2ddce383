/*
 * Second step of password recovery. It receives the phone and send id from step one and starts a
 * 60-second resend countdown at once, because a code was just sent. A resend replaces the stored
 * send id. Once a code passes the format check, the phone, the current send id and the code go to
 * step three. No server call checks the code on this screen.
 */
package com.ellaza.tlch.app.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.ellaza.tlch.app.net.AsyncHttpClientUtil;
import com.ellaza.tlch.app.net.DefaultAsyncCallback;
import com.ellaza.tlch.app.util.TextUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/** 找回密码（二）：填写短信验证码 */
@SuppressLint("HandlerLeak")
public class FindPwd2Activity extends BaseActivity {

	public static final String KEY_PHONE = "KEY_PHONE";
	public static final String KEY_MCODE = "KEY_MCODE";

	private EditText acodeEt;
	private TextView acodeBtn;
	private TextView phoneTxt;

	private String phone;
	private String mcode;
	/**
	 * Seconds left in the resend countdown, shared by startAcodeAnim and the handler.
	 */
	private int acodeIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_find_pwd2);

		initNav("找回密码");
		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {
		phone = getIntent().getStringExtra(KEY_PHONE);
		mcode = getIntent().getStringExtra(KEY_MCODE);

		phoneTxt.setText(phone);
		startAcodeAnim();
	}

	@Override
	protected void initViews() {
		acodeEt = (EditText) findViewById(R.id.EditText_acode);
		phoneTxt = (TextView) findViewById(R.id.TextView_phone);

		// 重新发送
		acodeBtn = (TextView) findViewById(R.id.Btn_acode);
		acodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The countdown starts before the request, so the button is disabled at once and
				// cannot be tapped again while the send is pending.
				startAcodeAnim();
				loadAcode();
				collapseSoftInputMethod(acodeEt);
			}
		});

		// 下一步
		findViewById(R.id.Btn_submit).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						String acode = acodeEt.getText().toString().trim();
						// Empty input, and input that fails isCheckACode, stop here with a
						// message. Any other code is passed on unverified.
						if (TextUtil.isEmpty(acode)) {
							Toast.makeText(mContext, "请输入验证码！",
									Toast.LENGTH_SHORT).show();
						} else if (!TextUtil.isCheckACode(acode)) {
							Toast.makeText(mContext, "请输入6位数字验证码！",
									Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = AppIntent
									.getFindPwd3Activity(mContext);
							intent.putExtra(FindPwd3Activity.KEY_PHONE, phone);
							intent.putExtra(FindPwd3Activity.KEY_MCODE, mcode);
							intent.putExtra(FindPwd3Activity.KEY_ACODE, acode);
							startActivity(intent);
						}
						collapseSoftInputMethod(acodeEt);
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
	}

	/**
	 * Runs one countdown tick per message: it shows the current count, decrements it and
	 * reschedules itself one second later. Starting at 60 it shows 60 down to 1. On the tick where
	 * the count reaches 0, it restores the label and re-enables the button, about 60 seconds after
	 * the start.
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

	private void loadAcode() {
		AsyncHttpClientUtil.getInstance(mContext).sendSMS(
				FindPwd1Activity.SMS_TYPE, phone, "", // 重新发送找回密码短信
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								AcodeBean d = new Gson().fromJson(
										json.getString("data"), AcodeBean.class);
								// A successful resend replaces mcode, so step three receives the
								// id of the latest SMS.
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
		acodeIndex = 60;
		acodeBtn.setEnabled(false);
		// A zero delay posts the first tick at once, so the label shows 60 immediately.
		acodeHandler.sendEmptyMessageDelayed(0, 0);
	}

}
