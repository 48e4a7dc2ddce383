/*
 * Collects a consignee name, phone, address, a gender choice and a default-address flag, then
 * sends them through saveAddr and closes the screen when the server reports success. Gender and
 * the default flag live in fields that the toggle buttons change and that are read when Save is
 * tapped. aid is never assigned in this class, so its default of 0 is what gets sent. Each button
 * also collapses the soft keyboard for all three inputs.
 */
package com.ellaza.tlch.app.activity.address;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.tlch.R;
import com.ellaza.tlch.app.activity.BaseActivity;
import com.ellaza.tlch.app.constants.AppCode;
import com.ellaza.tlch.app.dialog.LoadingDialog;
import com.ellaza.tlch.app.net.AsyncHttpClientUtil;
import com.ellaza.tlch.app.net.DefaultAsyncCallback;
import com.ellaza.tlch.app.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity {

	private ImageView bImg;
	private ImageView gImg;
	protected ImageView dImg;

	protected EditText nameEt;
	protected EditText addrEt;
	protected EditText phoneEt;

	protected LoadingDialog mLoadingDialog;

	protected int gender = 1;// 性别（1：男 2：女）
	protected boolean isDef;// 是否为默认地址
	protected int aid;// 地址ID，编辑时大于0

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		initNav("增加地址");
		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		mLoadingDialog.setMessage("loading...");

		nameEt = (EditText) findViewById(R.id.EditText_name);
		addrEt = (EditText) findViewById(R.id.EditText_addr);
		phoneEt = (EditText) findViewById(R.id.EditText_phone);
		bImg = (ImageView) findViewById(R.id.ImageView_boy);
		gImg = (ImageView) findViewById(R.id.ImageView_girl);
		dImg = (ImageView) findViewById(R.id.ImageView_def);

		findViewById(R.id.Btn_boy).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gender = 1;
				toggleGender();
				collapseSoftInputMethod(nameEt);
				collapseSoftInputMethod(addrEt);
				collapseSoftInputMethod(phoneEt);
			}
		});
		findViewById(R.id.Btn_girl).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gender = 2;
				toggleGender();
				collapseSoftInputMethod(nameEt);
				collapseSoftInputMethod(addrEt);
				collapseSoftInputMethod(phoneEt);
			}
		});
		findViewById(R.id.Btn_default_addr).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each tap flips the flag and swaps the checkbox image to match, so the
						// image tracks isDef.
						isDef = !isDef;
						dImg.setImageResource(isDef ? R.drawable.sel
								: R.drawable.unsel);
						collapseSoftInputMethod(nameEt);
						collapseSoftInputMethod(addrEt);
						collapseSoftInputMethod(phoneEt);
					}
				});
		findViewById(R.id.Btn_save).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The values are read exactly as typed, without trimming.
				String name = nameEt.getText().toString();
				String addr = addrEt.getText().toString();
				String phone = phoneEt.getText().toString();
				collapseSoftInputMethod(nameEt);
				collapseSoftInputMethod(addrEt);
				collapseSoftInputMethod(phoneEt);
				// The fields are checked in the order name, phone, address, and only the first
				// empty one is reported.
				if (TextUtil.isEmpty(name)) {
					Toast.makeText(mContext, "请输入用户名！", Toast.LENGTH_SHORT)
							.show();
				} else if (TextUtil.isEmpty(phone)) {
					Toast.makeText(mContext, "请输入电话！", Toast.LENGTH_SHORT)
							.show();
				} else if (TextUtil.isEmpty(addr)) {
					Toast.makeText(mContext, "请输入地址！", Toast.LENGTH_SHORT)
							.show();
				} else {
					mLoadingDialog.show();
					// The default flag is sent as 1 when set and 0 otherwise.
					save(name, addr, phone, isDef ? 1 : 0);
				}
			}
		});
	}

	private void save(String consignee, String address, String mobile,
			int default_addr) {
		// saveAddr takes mobile before address, the reverse of save's own parameter order, so any
		// reordering of either list must keep this mapping.
		AsyncHttpClientUtil.getInstance(mContext).saveAddr(aid, consignee,
				mobile, address, gender, default_addr,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							// finish is called only on success, but the server's msg is shown in
							// both cases, so a rejected save shows its message while the form
							// stays open for correction.
							if (json.getInt("code")
									== AppCode.CODE_SUCCESS) {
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

	/**
	 * 切换性别
	 */
	protected void toggleGender() {
		// Only the values 1 and 2 select an icon. Any other gender value shows both icons as
		// unselected.
		bImg.setImageResource(gender == 1 ? R.drawable.gender_sel
				: R.drawable.gender_unsel);
		gImg.setImageResource(gender == 2 ? R.drawable.gender_sel
				: R.drawable.gender_unsel);
	}
}
