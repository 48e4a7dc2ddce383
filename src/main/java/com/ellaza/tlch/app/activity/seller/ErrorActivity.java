/*
 * Lets a signed-in user send an error report about a restaurant. The restaurant's details arrive
 * as a serializable SellerDetailBean extra and fill a summary card. The submit button asks for
 * confirmation in a dialog, then posts the typed text with the restaurant's sid. Reporting needs a
 * login: with no user id, the button opens the login screen instead. A successful post closes the
 * screen, and the server's message is shown as a toast whether or not the post succeeded.
 */
package com.ellaza.tlch.app.activity.seller;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tlch.R;
import com.ellaza.tlch.app.MyApp;
import com.ellaza.tlch.app.activity.BaseActivity;
import com.ellaza.tlch.app.bean.SellerDetailBean;
import com.ellaza.tlch.app.constants.AppCode;
import com.ellaza.tlch.app.constants.AppIntent;
import com.ellaza.tlch.app.net.AsyncHttpClientUtil;
import com.ellaza.tlch.app.net.DefaultAsyncCallback;
import com.ellaza.tlch.app.util.DistanceUtil;
import com.ellaza.tlch.app.util.ScreenUtil;
import com.ellaza.tlch.app.widget.GradeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要报错
 **/
public class ErrorActivity extends BaseActivity {

	/**
	 * Extra key for the SellerDetailBean; without it the card stays blank and confirming sends
	 * nothing.
	 */
	public static final String NEEDCOM_KEY = "NEEDCOM_KEY"; // 传SellerDetailBean值过来
																// 如sid
	private SellerDetailBean detailBean;

	/**
	 * Image options, built in initViews before initDatas uses them in init.
	 */
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_error);
		initNav("我要报错");
		// initViews must run first so that options exists when init displays the logo.
		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {

		detailBean = (SellerDetailBean) getIntent().getSerializableExtra(
				NEEDCOM_KEY);
		if (detailBean != null) {
			init();
		}
	}

	@Override
	protected void initViews() {
		// 初始化图片展示工具
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(R.drawable.image_loading).cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();

		// Declared final so the confirmation listener can read the typed text when OK is pressed.
		final EditText Message = (EditText) findViewById(R.id.MessaeEdt);

		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			// 调用网络接口提交数据
			@Override
			public void onClick(View v) {
				// Nothing is sent in this case; after logging in, the user has to press submit
				// again.
				if (MyApp.uid == null) {// 没登录
					Intent intent = AppIntent.getLoginActivity(mContext);
					startActivity(intent);
				} else {

					// A new confirmation dialog is built on every click of submit.
					final Dialog dialog = new Dialog(mContext);
					View view = LayoutInflater.from(mContext).inflate(
							R.layout.dialog_use, null);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(view);
					// 参数
					Window dlgWin = dialog.getWindow();
					dlgWin.setGravity(Gravity.CENTER);
					WindowManager.LayoutParams lp = dlgWin.getAttributes();
					// The dialog is centered, as wide as the screen and as tall as its content.
					lp.width = WindowManager.LayoutParams.MATCH_PARENT;
					lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
					dlgWin.setAttributes(lp);

					Button Ok = (Button) view.findViewById(R.id.ok);
					Button cancle = (Button) view.findViewById(R.id.cancle);
					TextView contentTxt = (TextView) view
							.findViewById(R.id.tv_content);
					contentTxt.setText("确定要提交吗？");

					Ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (detailBean != null) {
								String Msg = Message.getText().toString().trim();
								// Text that is only whitespace counts as empty: the toast appears
								// and return leaves the dialog open, so the user can cancel or fix
								// the text.
								if (Msg.length() == 0) {
									Toast.makeText(mContext, "请输入您要报错的内容 ！",
											Toast.LENGTH_SHORT).show();
									return;
								}
								LoadCorrect(Msg);
							}
							// Reached after the request starts, and also when detailBean is null,
							// in which case nothing is sent.
							dialog.dismiss();
						}
					});

					cancle.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					if (dialog.isShowing()) {
						dialog.dismiss();
					} else {
						dialog.show();
					}



				}
			}
		});
	}

	private void init() {
		ImageView Item = (ImageView) findViewById(R.id.ImageView_item_img);
		// 设置图片的高宽
		int w = ((ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(
				mContext, 30)) / 6) * 2;
		int h = w * 10 / 16;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		Item.setLayoutParams(lp);

		ImageLoader.getInstance().displayImage(detailBean.getLogo(), Item,
				options);

		TextView nameTxt = (TextView) findViewById(R.id.TextView_item_sname);
		nameTxt.setText(detailBean.getTitle());

		findViewById(R.id.isDiscount).setVisibility(
				detailBean.getIsDiscount() == 1 ? View.VISIBLE : View.GONE);// 1代表优惠
		findViewById(R.id.isRecommend).setVisibility(
				detailBean.getIsrecommend() == 1 ? View.VISIBLE : View.GONE);// 1代表推荐

		GradeView gradeView = (GradeView) findViewById(R.id.GradeView_item_star);
		// The same score drives the stars and the number shown next to them.
		gradeView.setSelectCnt(detailBean.getScore());

		TextView salesNum = (TextView) findViewById(R.id.salesNum);
		salesNum.setText(detailBean.getScore() + "分");

		TextView evaluateNum = (TextView) findViewById(R.id.evaluateNum);
		evaluateNum.setText(String.valueOf(detailBean.getCommentNum()) + "人评价");

		TextView Adress = (TextView) findViewById(R.id.Adress);
		Adress.setText(detailBean.getAddress());

		// 计算距离
		TextView freight = (TextView) findViewById(R.id.freight);
		// Coordinates are passed as "longitude,latitude". A result of -1 shows the failure text;
		// any other value is shown in km.
		float dis = DistanceUtil.getDistance(detailBean.getLongitude() + ","
				+ detailBean.getLatitude(), mContext);
		freight.setText(dis == -1 ? "获取失败" : dis + " km");
	}

	private void LoadCorrect(String content) {

		// Sends the trimmed report text together with the restaurant's sid.
		AsyncHttpClientUtil.getInstance(mContext).loadCorrect(content,
				detailBean.getSid(), new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);

						try {
							JSONObject dataObj = new JSONObject(s);
							if (dataObj.getInt("code") == AppCode.CODE_SUCCESS) {

								// Only a success code closes the screen. The toast below runs in
								// both cases, so the message still appears after the screen
								// closes.
								finish();
							}
							Toast.makeText(mContext,
									dataObj.getString("msg"), Toast.LENGTH_SHORT)
									.show();

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}

}
