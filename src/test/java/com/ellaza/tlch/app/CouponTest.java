/*
 * Drives the coupon screens under Robolectric against the app's HTTP API: claiming coupons from
 * the coupon tab, the three tabs of the user's own coupons, dropping a late answer for a tab
 * already left, deleting favourites and paging through reviews. Most checks wait on row counts or
 * texts, because the answers come back from background requests. Each test begins with
 * TestSupport.reset().
 */
package com.ellaza.tlch.app;

import static com.ellaza.tlch.app.TestSupport.loadMore;
import static com.ellaza.tlch.app.TestSupport.nextStarted;
import static com.ellaza.tlch.app.TestSupport.row;
import static com.ellaza.tlch.app.TestSupport.rows;
import static com.ellaza.tlch.app.TestSupport.tap;
import static com.ellaza.tlch.app.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import com.ellaza.tlch.app.activity.user.Users;
import com.ellaza.tlch.app.widget.xlistview.XListView;

import java.net.URLEncoder;
import java.util.concurrent.CountDownLatch;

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

/** The coupon tab, my coupons, favourites and evaluations against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CouponTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	/** A new user, logged in on the login screen; returns its uid. */
	static String newUser() {
		// MyApp.uid is read after the call, so the result is whatever uid that login left in
		// place.
		Users.newLoggedInUser("优惠券测试", "abc123");
		return MyApp.uid;
	}

	@Test
	public void couponTabClaimsOncePerUser() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		// Switches MainActivity to the coupon tab; idling the main looper lets the tab set up
		// before its list is looked up.
		main.findViewById(R.id.Btn_tab_cart).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		XListView lv = (XListView) main.findViewById(R.id.xlistview);
		// Ten rows make the first page, and loading more brings the total to twelve, all the
		// coupons a logged-out user sees.
		TestSupport.waitFor(() -> rows(lv) == 10);
		loadMore(lv);
		TestSupport.waitFor(() -> rows(lv) == 12);

		// logged out: claiming asks for login first
		row(lv, 0).findViewById(R.id.rushCoupons_layout).performClick();
		// Without a uid the claim opens LoginActivity instead of asking for confirmation.
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());

		newUser();
		// Pausing and resuming reloads the tab for the new user; the badge then counts 12
		// unclaimed coupons.
		c.pause().resume();
		TextView badge = MainActivity.MarkText;
		TestSupport.waitFor(() -> rows(lv) == 10 && "12".equals(badge.getText().toString()));
		// The first coupon's title and remaining count are kept for comparison after the claim.
		String title = text(row(lv, 0), R.id.Title);
		int left = Integer.parseInt(text(row(lv, 0), R.id.Residue_txt));

		row(lv, 0).findViewById(R.id.rushCoupons_layout).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("确定要领取吗？", text(d.getWindow().getDecorView(), R.id.tv_content));
		// Confirming sends the claim; the badge dropping from 12 to 11 shows it was recorded for
		// this user.
		d.findViewById(R.id.ok).performClick();
		TestSupport.waitFor(() -> "11".equals(badge.getText().toString()));
		assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, badge.getVisibility());

		// the same coupon a second time
		row(lv, 0).findViewById(R.id.rushCoupons_layout).performClick();
		// A second claim of the same coupon is refused with a toast.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		TestSupport.waitFor(() -> "您已经领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));

		// the user's list leaves it out; everyone else sees one fewer left
		c.pause().resume();
		// After the reload this user's first row is a different coupon, since claimed coupons are
		// left out of the user's list.
		TestSupport.waitFor(() -> rows(lv) == 10 && !title.equals(text(row(lv, 0), R.id.Title)));
		// Clearing uid logs out; the list then starts with the claimed coupon again, with one
		// fewer left.
		MyApp.uid = null;
		c.pause().resume();
		TestSupport.waitFor(() -> rows(lv) == 10 && title.equals(text(row(lv, 0), R.id.Title)));
		assertEquals(left - 1, Integer.parseInt(text(row(lv, 0), R.id.Residue_txt)));
	}

	@Test
	public void myCouponsTabsAndUse() throws Exception {
		String uid = newUser();
		// Claims the coupons of cid 2 and cid 4 through the API, so the activity opens with two
		// unused coupons.
		TestSupport.get("api/seller_getCoupons?cid=2&uid=" + uid);
		TestSupport.get("api/seller_getCoupons?cid=4&uid=" + uid);
		MyPrivilegeActivity a = Robolectric.buildActivity(MyPrivilegeActivity.class).setup().get();
		XListView lv = (XListView) a.findViewById(R.id.xlistview);
		TestSupport.waitFor(() -> rows(lv) == 2);
		assertEquals("京味烤鸭坊代金券", text(row(lv, 0), R.id.title));
		assertEquals("有效期至2030-09-30", text(row(lv, 0), R.id.expireDate));

		// Using the first coupon takes it out of the unused tab, leaving one row.
		row(lv, 0).findViewById(R.id.useLin).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("确定要使用吗？", text(d.getWindow().getDecorView(), R.id.tv_content));
		d.findViewById(R.id.ok).performClick();
		TestSupport.waitFor(() -> "使用成功".equals(ShadowToast.getTextOfLatestToast()) && rows(lv) == 1);
		assertEquals("渝味老火锅代金券", text(row(lv, 0), R.id.title));

		// The used tab now lists the coupon just used, without a use button.
		a.findViewById(R.id.hasUsed).performClick();
		TestSupport.waitFor(() -> rows(lv) == 1 && "京味烤鸭坊代金券".equals(text(row(lv, 0), R.id.title)));
		assertEquals(View.GONE, row(lv, 0).findViewById(R.id.useLin).getVisibility());

		// A new user has nothing in this tab, so it shows its empty view and no rows.
		a.findViewById(R.id.cancellationUse).performClick();
		TestSupport.waitFor(() -> a.findViewById(R.id.contanierEmpty).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(lv));
		// the demo user holds an expired coupon
		MyApp.uid = "1";
		// Selecting the tab again reloads it for uid 1.
		a.findViewById(R.id.cancellationUse).performClick();
		TestSupport.waitFor(() -> rows(lv) == 1);
		assertEquals("川渝麻辣香锅优惠券", text(row(lv, 0), R.id.title));
	}

	@Test
	public void lateAnswerOfTheLeftTabIsDropped() throws Exception {
		String uid = newUser();
		TestSupport.get("api/seller_getCoupons?cid=2&uid=" + uid);
		// Two blocking tasks on the HTTP pool, released through first and second, set the order in
		// which the two tabs' answers can come back.
		CountDownLatch first = new CountDownLatch(1), held = new CountDownLatch(1), second = new CountDownLatch(1);
		TestSupport.httpPool().execute(TestSupport.hold(new CountDownLatch(1), first));
		MyPrivilegeActivity a = Robolectric.buildActivity(MyPrivilegeActivity.class).setup().get();
		TestSupport.httpPool().execute(TestSupport.hold(held, second));
		a.findViewById(R.id.hasUsed).performClick();
		// 待使用的结果在切到已使用之后才到
		first.countDown();
		// Once held is counted down, idling the main looper delivers whatever the earlier tab's
		// request posted, and the list must still be empty.
		held.await();
		shadowOf(Looper.getMainLooper()).idle();
		XListView lv = (XListView) a.findViewById(R.id.xlistview);
		try {
			assertEquals(0, rows(lv));
		} finally {
			// Released in finally so the pool is not left blocked when the assertion fails.
			second.countDown();
		}
		// After the used tab's own answer arrives, a new user's empty result shows the empty view.
		TestSupport.waitFor(() -> a.findViewById(R.id.contanierEmpty).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(lv));
	}

	@Test
	public void favouritesPageOpenAndDelete() throws Exception {
		String uid = newUser();
		// Eleven favourites, sids 1 to 11, so the first page holds ten and loading more adds the
		// eleventh.
		for (int sid = 1; sid <= 11; sid++) {
			TestSupport.get("api/collect_coll?type=1&uid=" + uid + "&sid=" + sid);
		}
		MyFavoriteActivity a = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
		XListView lv = (XListView) a.findViewById(R.id.xlistview);
		TestSupport.waitFor(() -> rows(lv) == 10);
		loadMore(lv);
		TestSupport.waitFor(() -> rows(lv) == 11);
		// The list is newest first: row 10 is sid 1 and row 0 is sid 11.
		tap(lv, 10);
		assertEquals(1, nextStarted(a).getIntExtra(SellerDetailActivity.KEY_SID, 0));
		tap(lv, 0);
		assertEquals(11, nextStarted(a).getIntExtra(SellerDetailActivity.KEY_SID, 0));

		TextView edit = (TextView) a.findViewById(R.id.Nav_rightBtn);
		// Entering edit mode changes the button text and shows the delete bar.
		edit.performClick();
		assertEquals("完成", edit.getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.container_btn).getVisibility());
		// Deleting with nothing chosen only shows a toast.
		a.findViewById(R.id.Btn_del).performClick();
		assertEquals("请选择删除的数据！", ShadowToast.getTextOfLatestToast());

		// one row chosen, then all
		tap(lv, 0);
		// In edit mode a tap selects the row instead of opening the seller.
		assertNull(shadowOf(a).getNextStartedActivity());
		a.findViewById(R.id.Btn_del).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要删除吗？", shadowOf(confirm).getMessage().toString());
		// Confirming deletes the one chosen favourite, leaving ten rows.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> rows(lv) == 10);
		// Select all swaps its own label; deleting after it empties the list and leaves edit mode.
		a.findViewById(R.id.Btn_all_sel).performClick();
		assertEquals("取消全选", text(a, R.id.Btn_all_sel));
		a.findViewById(R.id.Btn_del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> rows(lv) == 0);
		assertEquals("删除", edit.getText().toString());
		edit.performClick();
		// With no favourites left, edit mode cannot be entered and a toast says so.
		assertEquals("请先添加收藏数据！", ShadowToast.getTextOfLatestToast());
		// The user's list on the server is empty too, so the deletes were sent and not only
		// removed on screen.
		assertTrue(TestSupport.get("api/collect_list?type=1&uid=" + uid).contains("\"items\":[]"));
	}

	@Test
	public void evaluationsLoadTheSecondPage() throws Exception {
		String uid = newUser();
		// seller 10's only review has these scores, so its averages stay as other tests expect
		for (int i = 1; i <= 11; i++) {
			// Eleven reviews of seller 10 by one user, so the second page holds a single review.
			TestSupport.get("api/seller_comm?uid=" + uid + "&sid=10&content=" + URLEncoder.encode("评价" + i, "UTF-8")
					+ "&score=2.5&tasteScore=3.0&environmentScore=2.5&costScore=3.0&serviceScore=2.0");
		}
		MyEvaluateActivity a = Robolectric.buildActivity(MyEvaluateActivity.class).setup().get();
		XListView lv = (XListView) a.findViewById(R.id.xlistview);
		TestSupport.waitFor(() -> rows(lv) == 10);
		// Newest review first; the content is shown with an eight-space indent.
		assertEquals("        评价11", text(row(lv, 0), R.id.tv_content));
		loadMore(lv);
		TestSupport.waitFor(() -> rows(lv) == 11);
		// The XListView header takes adapter position 0, so position 11 is the eleventh and oldest
		// review.
		View last = lv.getAdapter().getView(11, null, lv);
		assertEquals("        评价1", text(last, R.id.tv_content));
		// Both reviews are of seller 10, so they carry the same title.
		assertEquals(text(row(lv, 0), R.id.tv_title), text(last, R.id.tv_title));
	}
}
