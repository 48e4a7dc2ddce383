/*
 * Change-password screen. Submit checks that all three fields are filled, that the two new entries
 * match, and that the new password has the required format. It then sends MD5 hex digests of the
 * old and new passwords. On a success code, the stored password is replaced with the new digest
 * and the screen closes. Later requests that read the stored user, such as UpdateAccountActivity's
 * save, then send this new digest.
 */
package com.ellaza.tlch.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.app.tlch.R;
import com.ellaza.tlch.app.activity.BaseActivity;
import com.ellaza.tlch.app.bean.UserBean;
import com.ellaza.tlch.app.constants.AppCode;
import com.ellaza.tlch.app.dialog.LoadingDialog;
import com.ellaza.tlch.app.net.AsyncHttpClientUtil;
import com.ellaza.tlch.app.net.DefaultAsyncCallback;
import com.ellaza.tlch.app.util.MD5Util;
import com.ellaza.tlch.app.util.SharedPreferencesUtil;
import com.ellaza.tlch.app.util.TextUtil;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/** 修改密码 */
public class UpdatePwdActivity extends BaseActivity {

	private LoadingDialog mLoadingDialog;
	private EditText oldPwdEt;
	private EditText newPwdEt;
	private EditText pwdEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_update_pwd);

		initNav("修改密码");
		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {

	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(this);
		oldPwdEt = (EditText) findViewById(R.id.EditText_oldPwd);
		newPwdEt = (EditText) findViewById(R.id.EditText_newPwd);
		pwdEt = (EditText) findViewById(R.id.EditText_pwd);

		findViewById(R.id.Btn_submit).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						String oldPwd = oldPwdEt.getText().toString().trim();
						String newPwd = newPwdEt.getText().toString().trim();
						String pwd = pwdEt.getText().toString().trim();
						// Checks run in order and only the first failure shows a toast, so an
						// empty old password is reported before a mismatch.
						if (TextUtil.isEmpty(oldPwd)) {
							Toast.makeText(mContext, "请输入原密码！",
									Toast.LENGTH_SHORT).show();
						} else if (TextUtil.isEmpty(newPwd)) {
							Toast.makeText(mContext, "请输入新密码！",
									Toast.LENGTH_SHORT).show();
						} else if (TextUtil.isEmpty(pwd)) {
							Toast.makeText(mContext, "请再次输入新密码！",
									Toast.LENGTH_SHORT).show();
						} else if (!newPwd.equals(pwd)) {
							Toast.makeText(mContext, "两次输入的密码不一致！",
									Toast.LENGTH_SHORT).show();
						} else if (!Pattern.matches("[\\da-zA-Z]{6,20}", newPwd)
								|| !Pattern.matches(".*\\d.*", newPwd)
								|| !Pattern.matches(".*[a-zA-Z].*", newPwd)) {
							// 密码6-20位，须同时包含字母和数字
							Toast.makeText(mContext, "请输入6-20个字符，包含字母和数字。",
									Toast.LENGTH_SHORT).show();
						} else {
							// Reached only when newPwd is 6 to 20 letters or digits with at least
							// one of each. For example, "abc123" passes while "abcdef" and
							// "123456" fail the digit and letter checks.
							mLoadingDialog.show();
							// Only 32-character lowercase hex digests from MD5Util reach
							// changePwd, never the typed text.
							changePwd(MD5Util.toMD5(oldPwd), MD5Util.toMD5(newPwd));
						}
						collapseSoftInputMethod(oldPwdEt);
						collapseSoftInputMethod(newPwdEt);
						collapseSoftInputMethod(pwdEt);
					}
				});
	}

	private void changePwd(String oldPwd, final String newPwd) {
		UserBean user = SharedPreferencesUtil.getUser(mContext);
		// newPwd is passed twice, as the new value and its confirmation, because the form already
		// checked that the two entries match.
		AsyncHttpClientUtil.getInstance(mContext).changePwd(user.getLoginName(),
				oldPwd, newPwd, newPwd,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							// The stored PASSWORD becomes the digest, the same form sent as
							// user.getPassword() in later requests.
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								// 以后的请求要带上新密码
								SharedPreferencesUtil.write(mContext,
										"PASSWORD", newPwd);
								finish();
							}
							// The server's msg is shown whatever the code; a missing code or msg
							// lands in the catch block with no toast.
							Toast.makeText(mContext, json.getString("msg"),
									Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
