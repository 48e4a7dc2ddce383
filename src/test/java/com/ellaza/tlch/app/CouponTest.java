package com.ellaza.tlch.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.tlch.R;
import com.ellaza.tlch.app.activity.MainActivity;
import com.ellaza.tlch.app.activity.seller.SellerDetailActivity;
import com.ellaza.tlch.app.activity.user.LoginActivity;
import com.ellaza.tlch.app.activity.user.MyEvaluateActivity;
import com.ellaza.tlch.app.activity.user.MyFavoriteActivity;
import com.ellaza.tlch.app.activity.user.MyPrivilegeActivity;
import com.ellaza.tlch.app.widget.xlistview.XListView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import foodserver.FoodServer;

/** Issue 8: the coupon tab, my coupons, favourites and evaluations against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CouponTest {

	private static final String PWD = "e10adc3949ba59abbe56e057f20f883e";

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	/** One GET to the stand-in; cookie[0] carries its session. */
	static String http(String[] cookie, String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://food.example/app/" + path).openConnection();
		if (cookie[0] != null) {
			c.setRequestProperty("Cookie", cookie[0]);
		}
		String set = c.getHeaderField("Set-Cookie");
		if (set != null) {
			cookie[0] = set.split(";")[0];
		}
		try (InputStream in = c.getInputStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	/** Registers a new user through the stand-in's API (captcha, SMS code) and logs in as that user. */
	static String newUser() throws Exception {
		String[] cookie = new String[1];
		String mobile = "137" + (10000000 + new Random().nextInt(90000000));
		http(cookie, "checkCode");
		String sms = http(cookie, "api/sms_send?type=1&mobile=" + mobile + "&imgCode=" + FoodServer.captcha());
		String mcode = new JSONObject(sms).getJSONObject("data").getString("mcode");
		http(cookie, "api/user_reg?userName=tester&password=" + PWD + "&loginName=" + mobile + "&mcode=" + mcode
				+ "&inpcode=" + FoodServer.smsCode(mobile));
		String login = http(cookie, "api/user_login?password=" + PWD + "&loginName=" + mobile);
		return MyApp.uid = new JSONObject(login).getJSONObject("data").getJSONObject("obj").getString("uid");
	}

	static int rows(XListView lv) {
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The row the list shows at data position i. */
	static View row(XListView lv, int i) {
		shadowOf(Looper.getMainLooper()).idle();
		return lv.getChildAt(i + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static void tap(XListView lv, int i) {
		int p = i + lv.getHeaderViewsCount();
		lv.performItemClick(null, p, lv.getAdapter().getItemId(p));
	}

	/** Taps the list's "查看更多" footer. */
	static void loadMore(XListView lv) {
		int last = lv.getAdapter().getCount() - 1;
		lv.getAdapter().getView(last, null, lv).performClick();
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void couponTabClaimsOncePerUser() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		main.findViewById(R.id.Btn_tab_cart).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		XListView lv = (XListView) main.findViewById(R.id.xlistview);
		TestSupport.waitFor(() -> rows(lv) == 10);
		loadMore(lv);
		TestSupport.waitFor(() -> rows(lv) == 12);

		// logged out: claiming asks for login first
		row(lv, 0).findViewById(R.id.rushCoupons_layout).performClick();
		assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());

		newUser();
		c.pause().resume();
		TextView badge = MainActivity.MarkText;
		TestSupport.waitFor(() -> rows(lv) == 10 && "12".equals(badge.getText().toString()));
		String title = text(row(lv, 0), R.id.Title);
		int left = Integer.parseInt(text(row(lv, 0), R.id.Residue_txt));

		row(lv, 0).findViewById(R.id.rushCoupons_layout).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("确定要领取吗？", text(d.getWindow().getDecorView(), R.id.tv_content));
		d.findViewById(R.id.ok).performClick();
		TestSupport.waitFor(() -> "11".equals(badge.getText().toString()));
		assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, badge.getVisibility());

		// the same coupon a second time
		row(lv, 0).findViewById(R.id.rushCoupons_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		TestSupport.waitFor(() -> "您已经领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));

		// the user's list leaves it out; everyone else sees one fewer left
		c.pause().resume();
		TestSupport.waitFor(() -> rows(lv) == 10 && !title.equals(text(row(lv, 0), R.id.Title)));
		MyApp.uid = null;
		c.pause().resume();
		TestSupport.waitFor(() -> rows(lv) == 10 && title.equals(text(row(lv, 0), R.id.Title)));
		assertEquals(left - 1, Integer.parseInt(text(row(lv, 0), R.id.Residue_txt)));
	}

	@Test
	public void myCouponsTabsAndUse() throws Exception {
		String uid = newUser();
		String[] none = new String[1];
		http(none, "api/seller_getCoupons?cid=2&uid=" + uid);
		http(none, "api/seller_getCoupons?cid=4&uid=" + uid);
		MyPrivilegeActivity a = Robolectric.buildActivity(MyPrivilegeActivity.class).setup().get();
		XListView lv = (XListView) a.findViewById(R.id.xlistview);
		TestSupport.waitFor(() -> rows(lv) == 2);
		assertEquals("京味烤鸭坊代金券", text(row(lv, 0), R.id.title));
		assertEquals("有效期至2030-09-30", text(row(lv, 0), R.id.expireDate));

		row(lv, 0).findViewById(R.id.useLin).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("确定要使用吗？", text(d.getWindow().getDecorView(), R.id.tv_content));
		d.findViewById(R.id.ok).performClick();
		TestSupport.waitFor(() -> "使用成功".equals(ShadowToast.getTextOfLatestToast()) && rows(lv) == 1);
		assertEquals("渝味老火锅代金券", text(row(lv, 0), R.id.title));

		a.findViewById(R.id.hasUsed).performClick();
		TestSupport.waitFor(() -> rows(lv) == 1 && "京味烤鸭坊代金券".equals(text(row(lv, 0), R.id.title)));
		assertEquals(View.GONE, row(lv, 0).findViewById(R.id.useLin).getVisibility());

		a.findViewById(R.id.cancellationUse).performClick();
		TestSupport.waitFor(() -> a.findViewById(R.id.contanierEmpty).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(lv));
		// the demo user holds an expired coupon
		MyApp.uid = "1";
		a.findViewById(R.id.cancellationUse).performClick();
		TestSupport.waitFor(() -> rows(lv) == 1);
		assertEquals("川渝麻辣香锅优惠券", text(row(lv, 0), R.id.title));
	}

	@Test
	public void favouritesPageOpenAndDelete() throws Exception {
		String uid = newUser();
		String[] none = new String[1];
		for (int sid = 1; sid <= 11; sid++) {
			http(none, "api/collect_coll?type=1&uid=" + uid + "&sid=" + sid);
		}
		MyFavoriteActivity a = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
		XListView lv = (XListView) a.findViewById(R.id.xlistview);
		TestSupport.waitFor(() -> rows(lv) == 10);
		loadMore(lv);
		TestSupport.waitFor(() -> rows(lv) == 11);
		tap(lv, 10);
		assertEquals(1, next(a).getIntExtra(SellerDetailActivity.KEY_SID, 0));
		tap(lv, 0);
		assertEquals(11, next(a).getIntExtra(SellerDetailActivity.KEY_SID, 0));

		TextView edit = (TextView) a.findViewById(R.id.Nav_rightBtn);
		edit.performClick();
		assertEquals("完成", edit.getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.container_btn).getVisibility());
		a.findViewById(R.id.Btn_del).performClick();
		assertEquals("请选择删除的数据！", ShadowToast.getTextOfLatestToast());

		// one row chosen, then all
		tap(lv, 0);
		assertNull(next(a));
		a.findViewById(R.id.Btn_del).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要删除吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> rows(lv) == 10);
		a.findViewById(R.id.Btn_all_sel).performClick();
		assertEquals("取消全选", text(a.getWindow().getDecorView(), R.id.Btn_all_sel));
		a.findViewById(R.id.Btn_del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> rows(lv) == 0);
		assertEquals("删除", edit.getText().toString());
		edit.performClick();
		assertEquals("请先添加收藏数据！", ShadowToast.getTextOfLatestToast());
		assertTrue(http(none, "api/collect_list?type=1&uid=" + uid).contains("\"items\":[]"));
	}

	@Test
	public void evaluationsLoadTheSecondPage() throws Exception {
		String uid = newUser();
		String[] none = new String[1];
		// seller 10's only review has these scores, so its averages stay as other tests expect
		for (int i = 1; i <= 11; i++) {
			http(none, "api/seller_comm?uid=" + uid + "&sid=10&content=" + URLEncoder.encode("评价" + i, "UTF-8")
					+ "&score=2.5&tasteScore=3.0&environmentScore=2.5&costScore=3.0&serviceScore=2.0");
		}
		MyEvaluateActivity a = Robolectric.buildActivity(MyEvaluateActivity.class).setup().get();
		XListView lv = (XListView) a.findViewById(R.id.xlistview);
		TestSupport.waitFor(() -> rows(lv) == 10);
		assertEquals("        评价11", text(row(lv, 0), R.id.tv_content));
		loadMore(lv);
		TestSupport.waitFor(() -> rows(lv) == 11);
		View last = lv.getAdapter().getView(11, null, lv);
		assertEquals("        评价1", text(last, R.id.tv_content));
		assertEquals(text(row(lv, 0), R.id.tv_title), text(last, R.id.tv_title));
	}
}
