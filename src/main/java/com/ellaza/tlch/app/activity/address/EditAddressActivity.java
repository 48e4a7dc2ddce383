package com.ellaza.tlch.app.activity.address;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.tlch.R;
import com.ellaza.tlch.app.activity.BaseActivity;
import com.ellaza.tlch.app.bean.AddrBean;
import com.ellaza.tlch.app.dialog.LoadingDialog;
import com.ellaza.tlch.app.net.AsyncHttpClientUtil;
import com.ellaza.tlch.app.net.DefaultAsyncCallback;
import com.ellaza.tlch.app.util.TextUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑地址：按 KEY_ID 加载地址填入表单，保存时带上该地址的 aid。
 */
public class EditAddressActivity extends BaseActivity {

	public static final String KEY_ID = "KEY_ID";

	private ImageView bImg;
	private ImageView gImg;
	private ImageView dImg;

	private EditText nameEt;
	private EditText addrEt;
	private EditText phoneEt;

	private LoadingDialog mLoadingDialog;

	private int aid;// 地址ID
	private int gender = 1;// 性别（1：男 2：女）
	private boolean isDef;// 是否为默认地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_address);
		initNav("编辑地址");
		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {
		aid = getIntent().getIntExtra(KEY_ID, 0);
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).loadAddrDetail(aid,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == 200) {
								AddrBean d = new Gson().fromJson(json
										.getJSONObject("data").getString("obj"),
										AddrBean.class);
								nameEt.setText(d.getUserName());
								phoneEt.setText(d.getCellPhone());
								addrEt.setText(d.getAddress());
								gender = d.getGender() == 2 ? 2 : 1;
								toggleGender();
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

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);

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
				String name = nameEt.getText().toString();
				String addr = addrEt.getText().toString();
				String phone = phoneEt.getText().toString();
				collapseSoftInputMethod(nameEt);
				collapseSoftInputMethod(addrEt);
				collapseSoftInputMethod(phoneEt);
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
					save(name, addr, phone, isDef ? 1 : 0);
				}
			}
		});
	}

	private void save(String consignee, String address, String mobile,
			int default_addr) {
		AsyncHttpClientUtil.getInstance(mContext).saveAddr(aid, consignee,
				mobile, address, gender, default_addr,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == 200) {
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
	private void toggleGender() {
		bImg.setImageResource(gender == 1 ? R.drawable.gender_sel
				: R.drawable.gender_unsel);
		gImg.setImageResource(gender == 2 ? R.drawable.gender_sel
				: R.drawable.gender_unsel);
	}
}
