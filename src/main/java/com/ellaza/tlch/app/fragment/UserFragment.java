/*
 * Profile tab showing the user's name and avatar plus rows for coupons, favorites, evaluations and
 * about-us. Views are wired once in onActivityCreated, while initDatas runs on every onResume so
 * the header reflects a login or logout made in another screen. A null MyApp.uid is treated as
 * logged out. onClick routes taps: about-us always opens, and every other target first sends a
 * logged-out user to the login screen.
 */
package com.ellaza.tlch.app.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tlch.R;
import com.ellaza.tlch.app.MyApp;
import com.ellaza.tlch.app.bean.UserBean;
import com.ellaza.tlch.app.constants.AppIntent;
import com.ellaza.tlch.app.util.ScreenUtil;
import com.ellaza.tlch.app.util.SharedPreferencesUtil;
import com.ellaza.tlch.app.widget.KeyValueRow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class UserFragment extends BaseFragment implements View.OnClickListener {
	private TextView nameTxt;
	private ImageView headIcon;
	/**
	 * Built in onActivityCreated before the first onResume uses it; the avatar falls back to
	 * head_icon while loading, for an empty URI or on failure, and is drawn rounded with radius
	 * 200.
	 */
	private DisplayImageOptions options;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_user, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initNav(false, "");
		initViews();
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.head_icon)
				.showImageOnLoading(R.drawable.head_icon)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(R.drawable.head_icon).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(200, 0)).build();
	}

	@Override
	public void onResume() {
		super.onResume();
		initDatas();
	}

	@Override
	protected void initViews() {
		nameTxt = (TextView) getView().findViewById(R.id.TextView_name);
		headIcon = (ImageView) getView().findViewById(R.id.ImageView_headIcon);
		headIcon.setOnClickListener(this);
		// 调整
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headIcon.getLayoutParams();
		// Makes the avatar a square one fifth of the screen width; a 1080 px wide screen gives 216
		// by 216.
		lp.width = ScreenUtil.getScreenWidth(getActivity()) / 5;
		lp.height = lp.width;

		KeyValueRow couponsView = (KeyValueRow) getView().findViewById(
				R.id.Row_myCoupons);
		couponsView.setImg(R.drawable.coupons);
		couponsView.setKey("我的优惠券");
		// Every row and the avatar share this fragment's onClick, which tells them apart by view
		// id.
		couponsView.setOnClickListener(this);

		KeyValueRow favView = (KeyValueRow) getView().findViewById(
				R.id.Row_myFavorite);
		favView.setImg(R.drawable.favorite);
		favView.setKey("我的收藏");
		favView.setOnClickListener(this);
		KeyValueRow evaluationView = (KeyValueRow) getView().findViewById(
				R.id.Row_myEvaluation);
		evaluationView.setImg(R.drawable.evaluation);
		evaluationView.setKey("我的评价");
		evaluationView.setOnClickListener(this);
		KeyValueRow aboutUsView = (KeyValueRow) getView().findViewById(
				R.id.Row_aboutUs);
		aboutUsView.setImg(R.drawable.about_us);
		aboutUsView.setKey("关于我们");
		aboutUsView.setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		if (MyApp.uid != null) {
			// 登录信息
			UserBean d = SharedPreferencesUtil.getUser(mContext);
			// Shows userName when set, otherwise falls back to loginName.
			if (d.getUserName() == null) {
				nameTxt.setText(d.getLoginName());
			} else {
				nameTxt.setText(d.getUserName());
			}
			// The URL is passed through options, so a null or failing logo still shows head_icon.
			ImageLoader.getInstance().displayImage(d.getLogo(), headIcon,
					options);
		} else {
			// Resets the header, since onResume can follow a logout done elsewhere.
			nameTxt.setText("点击登录");
			headIcon.setImageResource(R.drawable.head_icon);
		}
	}

	@Override
	public void onClick(View view) {
		// 关于我们不需要登录
		if (view.getId() == R.id.Row_aboutUs) {
			Intent intent = AppIntent.getAboutUsActivity(mContext);
			startActivity(intent);
			return;
		}
		// Without a uid, every remaining target opens the login screen instead of its own page.
		if (MyApp.uid == null) {
			Intent intent = AppIntent.getLoginActivity(mContext);
			startActivity(intent);
			return;
		}
		// 登录后才用有下面操作
		switch (view.getId()) {
		case R.id.ImageView_headIcon:// 头像
			Intent accountIntent = AppIntent.getAccountActivity(mContext);
			startActivity(accountIntent);
			break;
		case R.id.Row_myCoupons:// 我的优惠券
			Intent intentCoupons = AppIntent.getMyPrivilegeActivity(mContext);
			startActivity(intentCoupons);
			break;
		case R.id.Row_myFavorite:// 我的收藏
			Intent intent = AppIntent.getMyFavoriteActivity(mContext);
			startActivity(intent);
			break;
		case R.id.Row_myEvaluation:// 我的评价
			Intent eval = AppIntent.getMyEvaluateActivity(mContext);
			startActivity(eval);
			break;
		default:
			break;
		}
	}
}
