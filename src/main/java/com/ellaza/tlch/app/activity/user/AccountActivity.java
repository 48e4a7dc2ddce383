/*
 * Account page built from the user stored in shared preferences, with links to the profile,
 * password and address screens and a logout action. Changing the avatar takes two server calls.
 * The picked image stream is uploaded first, then the returned logo address is saved together with
 * the rest of the stored profile. Only after that second call succeeds is the new avatar stored
 * locally and shown.
 */
package com.ellaza.tlch.app.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.ellaza.tlch.app.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/** 我的账户 */
public class AccountActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code that onActivityResult matches to recognise the image picker's answer.
	 */
	private static final int REQUEST_PICK = 1;// 选择头像

	private LoadingDialog mLoadingDialog;
	private TextView nameTxt;
	private TextView phoneTxt;
	private ImageView headIcon;
	/**
	 * Built once in initViews. The default head image stands in while loading, for an empty
	 * address and on failure, and the avatar is drawn with rounded corners.
	 */
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_account);

		initNav("我的账户");
		initViews();
	}

	@Override
	protected void onResume() {
		// Refreshing in onResume also covers the first display, because onResume always follows
		// onCreate; initDatas is therefore not called from onCreate.
		super.onResume();
		// 修改资料后返回时刷新
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(this);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.head_icon)
				.showImageOnLoading(R.drawable.head_icon)
				.showImageOnFail(R.drawable.head_icon)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(200, 0)).build();

		nameTxt = (TextView) findViewById(R.id.TextView_username);
		phoneTxt = (TextView) findViewById(R.id.TextView_cellPhone);
		headIcon = (ImageView) findViewById(R.id.ImageView_headIcon);

		findViewById(R.id.Btn_update_headIcon).setOnClickListener(this);
		findViewById(R.id.Btn_update_info).setOnClickListener(this);
		findViewById(R.id.Btn_update_password).setOnClickListener(this);
		findViewById(R.id.Btn_defaultAddress).setOnClickListener(this);
		findViewById(R.id.Btn_logout).setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		UserBean d = SharedPreferencesUtil.getUser(mContext);
		// Only a null user name falls back to the login name; an empty string is shown as it is.
		if (d.getUserName() == null) {
			nameTxt.setText(d.getLoginName());
		} else {
			nameTxt.setText(d.getUserName());
		}
		phoneTxt.setText(d.getCellPhone());
		ImageLoader.getInstance().displayImage(d.getLogo(), headIcon, options);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Btn_update_headIcon:// 修改头像
			Intent pick = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pick, REQUEST_PICK);
			break;
		case R.id.Btn_update_info:// 修改资料
			startActivity(AppIntent.getUpdateAccountActivity(mContext));
			break;
		case R.id.Btn_update_password:// 修改密码
			startActivity(AppIntent.getUpdatePwdActivity(mContext));
			break;
		case R.id.Btn_defaultAddress:// 收货地址
			startActivity(AppIntent.getMyAddressActivity(mContext));
			break;
		case R.id.Btn_logout:// 退出登录
			logout();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other request codes, a cancelled picker and any result without an image URI.
		if (requestCode != REQUEST_PICK || resultCode != RESULT_OK
				|| data == null || data.getData() == null) {
			return;
		}
		try {
			// The stream is opened before the dialog is shown, so an image that cannot be opened
			// produces only the toast.
			InputStream in = getContentResolver().openInputStream(data.getData());
			mLoadingDialog.show();
			uploadHeadIcon(in);
		} catch (FileNotFoundException e) {
			Toast.makeText(mContext, "无法读取该图片！", Toast.LENGTH_SHORT).show();
		}
	}

	/** 上传头像，成功后把返回的地址保存为用户头像 */
	private void uploadHeadIcon(InputStream in) {
		UserBean user = SharedPreferencesUtil.getUser(mContext);
		// Sends the login name with the image stream. On success the response's data.obj is read
		// as a user only to take its logo address.
		AsyncHttpClientUtil.getInstance(mContext).uploadUser(user.getLoginName(),
				in, new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								String obj = json.getJSONObject("data")
										.getString("obj");
								UserBean d = new Gson().fromJson(obj,
										UserBean.class);
								saveHeadIcon(d.getLogo());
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

	private void saveHeadIcon(final String logo) {
		UserBean user = SharedPreferencesUtil.getUser(mContext);
		mLoadingDialog.show();
		// Passes the stored login name, password, user name and email unchanged, with only the
		// logo replaced by the uploaded address.
		AsyncHttpClientUtil.getInstance(mContext).saveUser(user.getLoginName(),
				user.getPassword(), user.getUserName(), user.getEmail(), logo,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								// The new address is stored under HEAD_ICON and shown at once. The
								// server's message appears whether or not the save succeeded.
								SharedPreferencesUtil.write(mContext,
										"HEAD_ICON", logo);
								ImageLoader.getInstance().displayImage(logo,
										headIcon, options);
							}
							Toast.makeText(mContext, json.getString("msg"),
									Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void logout() {
		UserBean user = SharedPreferencesUtil.getUser(mContext);
		mLoadingDialog.show();
		// Only a success code clears the stored user and uid and closes the page. The server's
		// message is shown in both cases.
		AsyncHttpClientUtil.getInstance(mContext).logout(user.getLoginName(),
				user.getPassword(), new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								SharedPreferencesUtil.clearUser(mContext);
								MyApp.uid = null;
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
