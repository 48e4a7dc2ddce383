/*
 * Builds Intent objects for the app's screens and for placing a phone call. Each get method wraps
 * one activity class in a new explicit Intent bound to the given Context, without extras or flags,
 * so the caller adds any extras and then starts it. Because every call returns a fresh Intent,
 * extras put on one never reach another caller. toTel is the one method that needs no Context and
 * builds an implicit action intent instead.
 */
package com.ellaza.tlch.app.constants;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ellaza.tlch.app.activity.InnerWebActivity;
import com.ellaza.tlch.app.activity.MainActivity;
import com.ellaza.tlch.app.activity.SearchActivity;
import com.ellaza.tlch.app.activity.SearchResultActivity;
import com.ellaza.tlch.app.activity.address.AddAddressActivity;
import com.ellaza.tlch.app.activity.address.EditAddressActivity;
import com.ellaza.tlch.app.activity.order.EditOrderOtherActivity;
import com.ellaza.tlch.app.activity.order.EditOrderTimeActivity;
import com.ellaza.tlch.app.activity.seller.CommentActivity;
import com.ellaza.tlch.app.activity.seller.CookbookDetaiilActivity;
import com.ellaza.tlch.app.activity.seller.ErrorActivity;
import com.ellaza.tlch.app.activity.seller.FoodMenuActivity;
import com.ellaza.tlch.app.activity.seller.NeedCommentActivity;
import com.ellaza.tlch.app.activity.seller.SellerDetailActivity;
import com.ellaza.tlch.app.activity.seller.SellerListActivity;
import com.ellaza.tlch.app.activity.user.AboutUsActivity;
import com.ellaza.tlch.app.activity.user.AccountActivity;
import com.ellaza.tlch.app.activity.user.FindPwd1Activity;
import com.ellaza.tlch.app.activity.user.FindPwd2Activity;
import com.ellaza.tlch.app.activity.user.FindPwd3Activity;
import com.ellaza.tlch.app.activity.user.LoginActivity;
import com.ellaza.tlch.app.activity.user.MyAddressActivity;
import com.ellaza.tlch.app.activity.user.MyEvaluateActivity;
import com.ellaza.tlch.app.activity.user.MyFavoriteActivity;
import com.ellaza.tlch.app.activity.user.MyPrivilegeActivity;
import com.ellaza.tlch.app.activity.user.RegActivity;
import com.ellaza.tlch.app.activity.user.RegPhoneActivity;
import com.ellaza.tlch.app.activity.user.UpdateAccountActivity;
import com.ellaza.tlch.app.activity.user.UpdatePwdActivity;
import com.ellaza.tlch.app.game.ShakeGameActivity;
import com.ellaza.tlch.app.game.ShakeGameMainActivity;
import com.ellaza.tlch.app.game.TableGameActivity;
import com.ellaza.tlch.app.game.TableGameMainActivity;
import com.ellaza.tlch.app.map.MyMapActivity;
import com.ellaza.tlch.app.map.MyMapNavActivity;

/**
 * Stateless and static-only; it holds no fields, so calls may come from any screen in any order.
 */
public class AppIntent {
	/**
	 * The Context only supplies the package for the component name; starting an activity from a
	 * non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which the caller must add since nothing
	 * here sets flags.
	 */
	public static Intent getMainActivity(Context context) {
		return new Intent(context, MainActivity.class);
	}

	public static Intent getInnerWebActivity(Context context) {
		return new Intent(context, InnerWebActivity.class);
	}

	public static Intent getSellerListActivity(Context context) {
		return new Intent(context, SellerListActivity.class);
	}

	public static Intent getCommentActivity(Context context) {
		return new Intent(context, CommentActivity.class);
	}

	public static Intent getNeedCommentActivity(Context context) {
		return new Intent(context, NeedCommentActivity.class);
	}

	/**
	 * Returns the bare Intent; any seller-specific extras are the caller's to add.
	 */
	public static Intent getSellerDetailActivity(Context context) {
		return new Intent(context, SellerDetailActivity.class);
	}

	public static Intent getLoginActivity(Context context) {
		return new Intent(context, LoginActivity.class);
	}

	public static Intent getRegPhoneActivity(Context context) {
		return new Intent(context, RegPhoneActivity.class);
	}

	public static Intent getRegActivity(Context context) {
		return new Intent(context, RegActivity.class);
	}

	/**
	 * The three FindPwd steps each get their own factory; nothing here chains them, so each step's
	 * Intent is built and started separately.
	 */
	public static Intent getFindPwd1Activity(Context context) {
		return new Intent(context, FindPwd1Activity.class);
	}

	public static Intent getFindPwd2Activity(Context context) {
		return new Intent(context, FindPwd2Activity.class);
	}

	public static Intent getFindPwd3Activity(Context context) {
		return new Intent(context, FindPwd3Activity.class);
	}

	public static Intent getAboutUsActivity(Context context) {
		return new Intent(context, AboutUsActivity.class);
	}

	public static Intent getMyFavoriteActivity(Context context) {
		return new Intent(context, MyFavoriteActivity.class);
	}

	public static Intent getMyEvaluateActivity(Context context) {
		return new Intent(context, MyEvaluateActivity.class);
	}

	/**
	 * Each order editor has its own factory; neither passes order data.
	 */
	public static Intent getEditOrderTimeActivity(Context context) {
		return new Intent(context, EditOrderTimeActivity.class);
	}

	public static Intent getEditOrderOtherActivity(Context context) {
		return new Intent(context, EditOrderOtherActivity.class);
	}

	public static Intent getMyAddressActivity(Context context) {
		return new Intent(context, MyAddressActivity.class);
	}

	/**
	 * Add and edit address are separate screens; this class sets no extras, so any address
	 * reference for the edit screen must come from the caller.
	 */
	public static Intent getAddAddressActivity(Context context) {
		return new Intent(context, AddAddressActivity.class);
	}

	public static Intent getEditAddressActivity(Context context) {
		return new Intent(context, EditAddressActivity.class);
	}

	public static Intent getAccountActivity(Context context) {
		return new Intent(context, AccountActivity.class);
	}

	public static Intent getUpdateAccountActivity(Context context) {
		return new Intent(context, UpdateAccountActivity.class);
	}

	public static Intent getUpdatePwdActivity(Context context) {
		return new Intent(context, UpdatePwdActivity.class);
	}

	/**
	 * Builds ACTION_CALL with a tel: URI, so toTel("12345") carries the data tel:12345; the number
	 * is concatenated without encoding. Under Android rules ACTION_CALL dials directly and
	 * requires the CALL_PHONE permission, else starting it throws SecurityException.
	 */
	public static Intent toTel(String tel) {
		return new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
	}

	/**
	 * Shake and table games each have separate main and play screens, with one factory apiece.
	 */
	public static Intent getShakeGameActivity(Context context) {
		return new Intent(context, ShakeGameActivity.class);
	}

	public static Intent getShakeGameMainActivity(Context context) {
		return new Intent(context, ShakeGameMainActivity.class);
	}

	public static Intent getTableGameMainActivity(Context context) {
		return new Intent(context, TableGameMainActivity.class);
	}

	public static Intent getTableGameActivity(Context context) {
		return new Intent(context, TableGameActivity.class);
	}

	/**
	 * Search and result screens are separate targets; no query is attached here, so the caller
	 * passes it as an extra.
	 */
	public static Intent getFoodMenuActivity(Context context) {
		return new Intent(context, FoodMenuActivity.class);
	}

	public static Intent getSearchActivity(Context context) {
		return new Intent(context, SearchActivity.class);
	}

	public static Intent getSearchResultActivity(Context context) {
		return new Intent(context, SearchResultActivity.class);
	}

	/**
	 * Map and navigation screens each get their own factory; neither sets location extras, so
	 * callers add them.
	 */
	public static Intent getMyMapActivity(Context context) {
		return new Intent(context, MyMapActivity.class);
	}

	public static Intent getMyMapNavActivity(Context context) {
		return new Intent(context, MyMapNavActivity.class);
	}
	
	public static Intent getErrorActivity(Context context) {
		return new Intent(context, ErrorActivity.class);
	}
	/**
	 * The method name keeps the spelling of the CookbookDetaiilActivity class it targets.
	 */
	public static Intent getCookbookDetaiilActivity(Context context) {
		return new Intent(context, CookbookDetaiilActivity.class);
	}
	public static Intent getMyPrivilegeActivity(Context context) {
		return new Intent(context, MyPrivilegeActivity.class);
	}
}
