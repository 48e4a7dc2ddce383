/*
 * Final step of password recovery. It reads the phone, send id and SMS code passed from step two,
 * and checks the new password, which is typed twice. It then hashes the password with MD5 and
 * sends all four values to the server. On success it returns to the login screen, and the server's
 * message is shown either way.
 */
package com.ellaza.tlch.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.app.tlch.R;
import com.ellaza.tlch.app.activity.BaseActivity;
import com.ellaza.tlch.app.constants.AppCode;
import com.ellaza.tlch.app.constants.AppIntent;
import com.ellaza.tlch.app.dialog.LoadingDialog;
import com.ellaza.tlch.app.net.AsyncHttpClientUtil;
import com.ellaza.tlch.app.net.DefaultAsyncCallback;
import com.ellaza.tlch.app.util.MD5Util;
import com.ellaza.tlch.app.util.TextUtil;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/** 找回密码（三）：设置新密码 */
public class FindPwd3Activity extends BaseActivity {

	public static final String KEY_PHONE = "KEY_PHONE";
	public static final String KEY_MCODE = "KEY_MCODE";
	public static final String KEY_ACODE = "KEY_ACODE";

	private LoadingDialog mLoadingDialog;
	private EditText passwordEt;
	private EditText pwdEt;

	private String phone;
	private String mcode;
	private String acode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_find_pwd3);

		initNav("找回密码");
		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {
		phone = getIntent().getStringExtra(KEY_PHONE);
		mcode = getIntent().getStringExtra(KEY_MCODE);
		acode = getIntent().getStringExtra(KEY_ACODE);
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(this);
		passwordEt = (EditText) findViewById(R.id.EditText_password);
		pwdEt = (EditText) findViewById(R.id.EditText_pwd);

		findViewById(R.id.Btn_submit).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// Both fields are trimmed, so leading or trailing spaces never become part
						// of the password.
						String password = passwordEt.getText().toString().trim();
						String pwd = pwdEt.getText().toString().trim();
						// Checks stop at the first failure: empty first field, empty second field,
						// mismatch, then the format rule.
						if (TextUtil.isEmpty(password)) {
							Toast.makeText(mContext, "请输入新密码！",
									Toast.LENGTH_SHORT).show();
						} else if (TextUtil.isEmpty(pwd)) {
							Toast.makeText(mContext, "请再次输入新密码！",
									Toast.LENGTH_SHORT).show();
						} else if (!password.equals(pwd)) {
							Toast.makeText(mContext, "两次输入的密码不一致！",
									Toast.LENGTH_SHORT).show();
						} else if (!Pattern.matches("[\\da-zA-Z]{6,20}", password)
								|| !Pattern.matches(".*\\d.*", password)
								|| !Pattern.matches(".*[a-zA-Z].*", password)) {
							// 密码6-20位，须同时包含字母和数字
							Toast.makeText(mContext, "请输入6-20个字符，包含字母和数字。",
									Toast.LENGTH_SHORT).show();
						} else {
							// Reached only for passwords such as abc123, made of letters and
							// digits only, 6 to 20 long and containing at least one of each.
							// abcdef, 123456 and abc12! are all rejected above.
							mLoadingDialog.show();
							// Only the MD5 hash of the new password is sent, the same form the
							// login screen sends.
							findPwd(MD5Util.toMD5(password));
						}
						collapseSoftInputMethod(passwordEt);
						collapseSoftInputMethod(pwdEt);
					}
				});

		// 清空文本框
		findViewById(R.id.Btn_delPwd1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						passwordEt.setText(null);
					}
				});
		findViewById(R.id.Btn_delPwd2).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pwdEt.setText(null);
					}
				});
	}

	private void findPwd(String password) {
		AsyncHttpClientUtil.getInstance(mContext).findPwd(phone, password,
				mcode, acode, new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								// 回到登录界面，关闭找回密码的各步
								Intent intent = AppIntent.getLoginActivity(mContext);
								// CLEAR_TOP brings an existing login screen forward and closes
								// every activity above it, including the earlier recovery steps.
								// finish closes this one as well.
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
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

}
