/*
 * Displays one recipe: it fetches the recipe's detail by the id passed in the intent, then fills a
 * header image with facts and optional tips, followed by one row per main ingredient, seasoning
 * and cooking step. onCreate only looks up two views and starts the request. initViews runs later,
 * from the success callback, once mData has been parsed, so it must not be called before the
 * response arrives. A response whose code is not success shows the server's message as a toast and
 * leaves the screen unfilled.
 */
package com.ellaza.tlch.app.activity.seller;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tlch.R;
import com.ellaza.tlch.app.activity.BaseActivity;
import com.ellaza.tlch.app.bean.CookBookDetailBean;
import com.ellaza.tlch.app.constants.AppCode;
import com.ellaza.tlch.app.net.AsyncHttpClientUtil;
import com.ellaza.tlch.app.net.DefaultAsyncCallback;
import com.ellaza.tlch.app.util.ScreenUtil;
import com.ellaza.tlch.app.util.TextUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 菜谱详情
 **/
public class CookbookDetaiilActivity extends BaseActivity {

	/**
	 * Tips container, hidden when the recipe has no tips.
	 */
	private LinearLayout ll_tshi;
	private TextView tv_contents;
	private CookBookDetailBean mData;
	/**
	 * Recipe id from the intent; it is 0 when the extra is missing.
	 */
	private int CookbookId;
	/**
	 * Built at the start of initViews, before any image is requested.
	 */
	private DisplayImageOptions options;
	public static final String COOKBOOK_KEY = "COOKBOOK_KEY"; // 传ID过来

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_cookbookdetail);
		tv_contents = (TextView) findViewById(R.id.tv_contents);
		ll_tshi = (LinearLayout) findViewById(R.id.ll_tshi);
		initDatas();
	}

	@Override
	protected void initDatas() {
		CookbookId = getIntent().getIntExtra(COOKBOOK_KEY, 0);

		LoadCookDetail();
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

		// Each section is filled independently and skipped when its part of the bean is null.
		if (mData.getObj() != null) {

			final CookBookDetailBean.ObjBean objBean = mData.getObj();

			ImageView imageView = (ImageView) findViewById(R.id.ImgLogo);
			// 计算图片大小
			int w = ((ScreenUtil.getScreenWidth(mContext) - ScreenUtil
					.getPixel(mContext, 30)) / 6) * 2;
			int h = w * 10 / 16;
			// 图片边框
			int padding = ScreenUtil.getPixel(mContext, 1);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
			imageView.setLayoutParams(lp);
			ImageLoader.getInstance().displayImage(objBean.getLogo(),
					imageView, options);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The 1-dp padding on every side shows as the border around the logo.
			imageView.setPadding(padding, padding, padding, padding);

			TextView TitleTxt = (TextView) findViewById(R.id.TitleTxt);
			// The leading spaces indent the first line of the introduction; the tips use the same
			// indent.
			TitleTxt.setText("        " + objBean.getIntroduce());

			TextView CraftTxt = (TextView) findViewById(R.id.CraftTxt);
			CraftTxt.setText("工艺 :" + objBean.getTechnology());

			TextView FlavorTxt = (TextView) findViewById(R.id.FlavorTxt);
			FlavorTxt.setText("口味 :" + objBean.getTaste());

			TextView StepTxt = (TextView) findViewById(R.id.StepTxt);
			StepTxt.setText("步骤 :" + objBean.getStepNum());

			TextView TimeTxt = (TextView) findViewById(R.id.TimeTxt);
			TimeTxt.setText("时间 :" + objBean.getUseTime());

			TextView NameTxt = (TextView) findViewById(R.id.NameTxt);
			NameTxt.setText(objBean.getTitle() + "的做法");
			//判断是否有小贴士，有则显示 ，没有则隐藏
			if (TextUtil.isEmpty(objBean.getTips())) {
				ll_tshi.setVisibility(View.GONE);
			} else {
				ll_tshi.setVisibility(View.VISIBLE);
				tv_contents.setText("        " + objBean.getTips());
			}

			// The title bar is set only here, so a response without obj leaves the screen
			// untitled.
			initNav(objBean.getTitle());

		}

		// 主料展示
		if (mData.getMainItems() != null) {
			List<CookBookDetailBean.MainItemsBean> mainItemList = mData
					.getMainItems();

			LinearLayout IngreLin = (LinearLayout) findViewById(R.id.IngreLin);
			for (CookBookDetailBean.MainItemsBean bean : mainItemList) {
				// Rows are inflated without a parent and appended, so each run of initViews adds
				// to whatever the container already holds.
				View Ingre_Item = LayoutInflater.from(mContext).inflate(
						R.layout.view_ingrelin_item, null);
				TextView Name = (TextView) Ingre_Item.findViewById(R.id.NameTxt);
				TextView Num = (TextView) Ingre_Item.findViewById(R.id.NumTxt);

				Name.setText(bean.getMainTitle());
				Num.setText(bean.getMainUseNum());

				IngreLin.addView(Ingre_Item);
			}
		}


		// 辅料展示
		if (mData.getSubItems() != null) {
			List<CookBookDetailBean.SubItemBean> subItemList = mData
					.getSubItems();

			// Seasoning rows reuse the ingredient row layout and its NameTxt/NumTxt ids.
			LinearLayout materialLin = (LinearLayout) findViewById(R.id.materialLin);
			for (CookBookDetailBean.SubItemBean bean : subItemList) {
				View Ingre_Item = LayoutInflater.from(mContext).inflate(
						R.layout.view_ingrelin_item, null);
				TextView Name = (TextView) Ingre_Item.findViewById(R.id.NameTxt);
				TextView Num = (TextView) Ingre_Item.findViewById(R.id.NumTxt);

				Name.setText(bean.getSubTitle());
				Num.setText(bean.getSubUseNum());

				materialLin.addView(Ingre_Item);

			}
		}

		// 步骤
		if (mData.getStepItems() != null) {

			LinearLayout DtLin = (LinearLayout) findViewById(R.id.DtLin);

			for (CookBookDetailBean.StepItemBean bean :  mData
					.getStepItems()) {
				View convertView = LayoutInflater.from(mContext).inflate(
						R.layout.view_dtgrid_item, null);
				ImageView stepImg = (ImageView) convertView
						.findViewById(R.id.stepImg);
				TextView NameTxt = (TextView) convertView
						.findViewById(R.id.NameTxt);
				TextView Numx = (TextView) convertView
						.findViewById(R.id.Numx);

				// 计算图片大小
				int w = ScreenUtil.getScreenWidth(mContext)
						- ScreenUtil.getPixel(mContext, 60);
				int h = w * 10 / 16;
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						w, h);
				stepImg.setLayoutParams(lp);
				ImageLoader.getInstance().displayImage(bean.getImage(), stepImg, options);
				// The step number is shown as "n." in front of the description.
				Numx.setText(bean.getNo() + ".");
				NameTxt.setText(bean.getDescribe());

				DtLin.addView(convertView);
			}
		}

	}

	// 加载网络获取菜谱详情数据
	private void LoadCookDetail() {
		AsyncHttpClientUtil.getInstance(mContext).LoadCookDetail(CookbookId,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject jsonObject = new JSONObject(s);
							if (jsonObject.getInt("code") == AppCode.CODE_SUCCESS) {
								String data = jsonObject.getString("data");

								Gson gson = new Gson();
								// Replaces mData entirely; initViews then reads the new bean.
								mData = gson.fromJson(data,
										CookBookDetailBean.class);
								initViews();
							} else {
								// The server's msg field is shown when the code is not success.
								Toast.makeText(mContext,
										jsonObject.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

}
