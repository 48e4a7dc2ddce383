/*
 * Lets the user edit their display name and email. onCreate builds the views, then fills both
 * fields from the user record that SharedPreferencesUtil stores. The button checks the trimmed
 * name and sends a save request. On a success code, the callback writes the new values back to
 * preferences and closes the screen. The stored record is shared state: it is read once to fill
 * the form and again when building the request.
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
import com.ellaza.tlch.app.util.SharedPreferencesUtil;
import com.ellaza.tlch.app.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** 修改资料 */
public class UpdateAccountActivity extends BaseActivity {

	private LoadingDialog mLoadingDialog;
	private EditText nameEt;
	private EditText emailEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_update_account);

		initNav("修改资料");
		// initViews must run first, because initDatas sets text on the EditText fields that
		// initViews looks up.
		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {
		UserBean d = SharedPreferencesUtil.getUser(mContext);
		nameEt.setText(d.getUserName());
		emailEt.setText(d.getEmail());
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(this);
		nameEt = (EditText) findViewById(R.id.EditText_userName);
		emailEt = (EditText) findViewById(R.id.EditText_email);

		findViewById(R.id.Btn_update).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						String name = nameEt.getText().toString().trim();
						String email = emailEt.getText().toString().trim();
						// Only the name is required; an empty email is sent as it is.
						if (TextUtil.isEmpty(name)) {
							Toast.makeText(mContext, "请输入用户名！",
									Toast.LENGTH_SHORT).show();
						} else {
							mLoadingDialog.show();
							save(name, email);
						}
						// The keyboard is hidden for both fields whether or not validation passed.
						collapseSoftInputMethod(nameEt);
						collapseSoftInputMethod(emailEt);
					}
				});
	}

	private void save(final String name, final String email) {
		// Login name, password and logo come from the stored user, not the form, so the request
		// re-sends the credentials saved earlier.
		UserBean user = SharedPreferencesUtil.getUser(mContext);
		AsyncHttpClientUtil.getInstance(mContext).saveUser(user.getLoginName(),
				user.getPassword(), name, email, user.getLogo(),
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							// Only a success code updates the stored name and email; any other
							// code leaves preferences unchanged but still shows the server's msg.
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								SharedPreferencesUtil.write(mContext,
										"USER_NAME", name);
								SharedPreferencesUtil.write(mContext, "EMAIL",
										email);
								finish();
							}
							// The msg toast is shown on success and failure alike. A reply without
							// code or msg ends in the JSONException branch, which shows no toast.
							Toast.makeText(mContext, json.getString("msg"),
									Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
