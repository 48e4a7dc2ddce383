/*
 * Reuses the parent's add-address form and changes only how it starts. The id from the intent goes
 * into the inherited aid, the address is fetched by that id, and its values fill the parent's
 * inputs, gender choice and default flag.
 */
package com.ellaza.tlch.app.activity.address;

import android.os.Bundle;
import android.widget.Toast;

import com.app.tlch.R;
import com.ellaza.tlch.app.bean.AddrBean;
import com.ellaza.tlch.app.constants.AppCode;
import com.ellaza.tlch.app.net.AsyncHttpClientUtil;
import com.ellaza.tlch.app.net.DefaultAsyncCallback;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑地址：按 KEY_ID 加载地址填入表单，保存时带上该地址的 aid。
 */
public class EditAddressActivity extends AddAddressActivity {

	public static final String KEY_ID = "KEY_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the navigation title after the parent's setup has run.
		setNavTitle("编辑地址");
	}

	@Override
	protected void initDatas() {
		// Defaults to 0 when the extra is missing.
		aid = getIntent().getIntExtra(KEY_ID, 0);
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).loadAddrDetail(aid,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								AddrBean d = new Gson().fromJson(json
										.getJSONObject("data").getString("obj"),
										AddrBean.class);
								nameEt.setText(d.getUserName());
								phoneEt.setText(d.getCellPhone());
								addrEt.setText(d.getAddress());
								// Any gender value other than 2 is treated as 1 before
								// toggleGender is called.
								gender = d.getGender() == 2 ? 2 : 1;
								toggleGender();
								// Only an isDef of exactly 1 marks the address as default, and the
								// check image is set to match.
								isDef = d.getIsDef() == 1;
								dImg.setImageResource(isDef ? R.drawable.sel
										: R.drawable.unsel);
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
