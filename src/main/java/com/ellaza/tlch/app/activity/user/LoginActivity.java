/*
 * Login screen. It checks that a name and password were entered, then sends the name with the MD5
 * hash of the password. On success it stores the returned user together with that hash, sets the
 * global uid and closes, returning to whichever screen opened it. It also links to registration
 * and to password recovery.
 */
package com.ellaza.tlch.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.app.tlch.R;
import com.ellaza.tlch.app.MyApp;
import com.ellaza.tlch.app.activity.BaseActivity;
import com.ellaza.tlch.app.bean.UserBean;
import com.ellaza.tlch.app.constants.AppCode;
import com.ellaza.tlch.app.constants.AppIntent;
import com.ellaza.tlch.app.dialog.LoadingDialog;
import com.ellaza.tlch.app.net.AsyncHttpClientUtil;
import com.ellaza.tlch.app.net.DefaultAsyncCallback;
import com.ellaza.tlch.app.util.MD5Util;
import com.ellaza.tlch.app.util.SharedPreferencesUtil;
import com.ellaza.tlch.app.util.TextUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/** 用户登录 */
public class LoginActivity extends BaseActivity {

	private LoadingDialog mLoadingDialog;
	private EditText nameEt;
	private EditText pwdEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);

		initNav("登录");
		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {

	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(this);
		nameEt = (EditText) findViewById(R.id.EditText_userName);
		pwdEt = (EditText) findViewById(R.id.EditText_pwd);

		// 登录
		findViewById(R.id.Btn_login).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						String name = nameEt.getText().toString().trim();
						// The password is used as typed, without trimming, unlike the user name.
						String pwd = pwdEt.getText().toString();
						if (TextUtil.isEmpty(name)) {
							Toast.makeText(mContext, "请输入用户名！",
									Toast.LENGTH_SHORT).show();
						} else if (TextUtil.isEmpty(pwd)) {
							Toast.makeText(mContext, "请输入用户密码！",
									Toast.LENGTH_SHORT).show();
						} else {
							mLoadingDialog.show();
							// Hashing happens here, so login() and the stored user only ever hold
							// the MD5 form.
							login(name, MD5Util.toMD5(pwd));
						}
						collapseSoftInputMethod(nameEt);
						collapseSoftInputMethod(pwdEt);
					}
				});
		// 注册新用户
		findViewById(R.id.Btn_reg).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						startActivity(AppIntent.getRegPhoneActivity(mContext));
					}
				});
		// 忘记密码
		findViewById(R.id.Btn_forget_pwd).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						startActivity(AppIntent.getFindPwd1Activity(mContext));
					}
				});
	}

	private void login(String loginName, final String password) {
		AsyncHttpClientUtil.getInstance(mContext).login(loginName, password,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							// The user comes from data.obj. The server's message is shown whether
							// or not login succeeded.
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								String obj = json.getJSONObject("data")
										.getString("obj");
								UserBean d = new Gson().fromJson(obj,
										UserBean.class);
								d.setPassword(password);// 以后的请求要带上此密码
								SharedPreferencesUtil.writeUser(mContext, d);
								// Setting MyApp.uid marks the user as logged in for the rest of
								// the app without a restart.
								MyApp.uid = d.getUid();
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
