/*
 * Walks the seller screens against FoodServer: the filterable, paged seller list; the detail page
 * with its call, map, share and comment links; favourites; the comment list; the review form; and
 * the error report. The static helpers are shared by the tests. detail opens a seller by id,
 * loaded waits until the seller row and its comment preview have both arrived, and submit taps the
 * form's submit and then the OK of its confirmation dialog. Steps that need a login call
 * Users.newLoggedInUser after reset has logged everyone out, and every server answer is awaited
 * with TestSupport.waitFor instead of being assumed.
 */
package com.ellaza.tlch.app.activity.seller;

import static com.ellaza.tlch.app.TestSupport.loadMore;
import static com.ellaza.tlch.app.TestSupport.nextStarted;
import static com.ellaza.tlch.app.TestSupport.row;
import static com.ellaza.tlch.app.TestSupport.rows;
import static com.ellaza.tlch.app.TestSupport.text;
import static com.ellaza.tlch.app.TestSupport.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.app.tlch.R;
import com.ellaza.tlch.app.TestSupport;
import com.ellaza.tlch.app.activity.InnerWebActivity;
import com.ellaza.tlch.app.activity.SearchActivity;
import com.ellaza.tlch.app.activity.user.LoginActivity;
import com.ellaza.tlch.app.activity.user.Users;
import com.ellaza.tlch.app.bean.SellerDetailBean;
import com.ellaza.tlch.app.constants.AppConfig;
import com.ellaza.tlch.app.constants.AppIntent;
import com.ellaza.tlch.app.map.MyMapActivity;
import com.ellaza.tlch.app.util.SharedPreferencesUtil;
import com.ellaza.tlch.app.widget.xlistview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Seller list, detail, favourites, call, map, share, comments, review and error report. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SellerTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	// ---- helpers

	static String screen(Intent i) {
		// Screens are told apart by the class name in the intent's component.
		return i.getComponent().getClassName();
	}

	static int icon(ImageView v) {
		// Reads the resource id the shadow recorded when the drawable was made, so icons are
		// compared by resource rather than by pixels.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	/** Taps submit and then the confirmation dialog's OK. */
	static void submit(Activity a) {
		a.findViewById(R.id.submit).performClick();
		// The confirmation is taken to be the latest dialog shown; its OK tap is what sends the
		// form.
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.ok).performClick();
	}

	static SellerDetailActivity detail(int sid) {
		// Starts from the app's own intent builder, so only the seller id has to be added.
		Intent i = AppIntent.getSellerDetailActivity(RuntimeEnvironment.getApplication());
		i.putExtra(SellerDetailActivity.KEY_SID, sid);
		return Robolectric.buildActivity(SellerDetailActivity.class, i).setup().get();
	}

	/** The detail row once the seller and its comment preview have arrived. */
	static View loaded(SellerDetailActivity a, String title) {
		XListView lv = (XListView) a.findViewById(R.id.xlistview);
		// The row counts as loaded only when the name matches and the comment label no longer
		// reads 网友点评（0）, so this helper suits only sellers that already have comments.
		TestSupport.waitFor(() -> title.equals(text(row(lv, 0), R.id.TextView_item_sname))
				&& !"网友点评（0）".equals(text(row(lv, 0), R.id.commentTxt)));
		return row(lv, 0);
	}

	static int commentCount(View detailRow) {
		// Strips every non-digit character: 网友点评（12） gives 12.
		return Integer.parseInt(text(detailRow, R.id.commentTxt).replaceAll("\\D", ""));
	}

	// ---- tests

	@Test
	public void sellerListFiltersAdvertPagingAndRefresh() {
		Intent i = AppIntent.getSellerListActivity(RuntimeEnvironment.getApplication());
		i.putExtra(SellerListActivity.KEY_TITLE, "全城");
		SellerListActivity a = Robolectric.buildActivity(SellerListActivity.class, i).setup().get();
		XListView lv = (XListView) a.findViewById(R.id.xlistview);
		// the advert row heads the first page
		TestSupport.waitFor(() -> rows(lv) == 11);
		assertEquals("全城", text(a, R.id.Nav_title));
		row(lv, 0).performClick();
		Intent web = nextStarted(a);
		assertEquals(InnerWebActivity.class.getName(), screen(web));
		assertEquals("http://food.example/app/s/2", web.getStringExtra(InnerWebActivity.KEY_URL));
		assertEquals("潮汕牛肉火锅", text(row(lv, 1), R.id.TextView_item_sname));
		row(lv, 1).performClick();
		Intent d = nextStarted(a);
		assertEquals(SellerDetailActivity.class.getName(), screen(d));
		assertEquals(11, d.getIntExtra(SellerDetailActivity.KEY_SID, 0));

		// the advert is closed, the next page appended, and a pull brings back page one and the advert
		row(lv, 0).findViewById(R.id.Btn_item_del).performClick();
		// The count drops to 10 straight after the tap, with no wait, so the close is handled
		// without waiting for the server.
		assertEquals(10, rows(lv));
		assertEquals("潮汕牛肉火锅", text(row(lv, 0), R.id.TextView_item_sname));
		loadMore(lv);
		TestSupport.waitFor(() -> rows(lv) == 14);
		// A down, a move 890 px lower, then an up imitate pulling the list down. The refresh
		// reloads page one and brings the advert back, which is why the wait expects 11 rows and
		// not 14.
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 900, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 900, 0));
		TestSupport.waitFor(() -> rows(lv) == 11);

		// area filter: 东城区 has three sellers and its own advert, which opens a seller
		a.findViewById(R.id.Btn_cate).performClick();
		ListView cate = (ListView) a.findViewById(R.id.ListView_cate);
		TestSupport.waitFor(() -> cate.getAdapter().getCount() == 5);
		// Item position 1 is clicked with a null view; the title checks below confirm that this
		// entry is 东城区.
		cate.performItemClick(null, 1, 1);
		// Three sellers plus the area's own advert make 4 rows.
		TestSupport.waitFor(() -> rows(lv) == 4);
		assertEquals("东城区", text(a, R.id.Nav_title));
		assertEquals("东城区", text(a, R.id.TextView_cate));
		row(lv, 0).performClick();
		assertEquals(5, nextStarted(a).getIntExtra(SellerDetailActivity.KEY_SID, 0));

		// plus a cuisine: only 川渝麻辣香锅 is a 川菜 place in 东城区
		a.findViewById(R.id.Btn_Food).performClick();
		ListView food = (ListView) a.findViewById(R.id.ListView_Food);
		TestSupport.waitFor(() -> food.getAdapter().getCount() == 8);
		food.performItemClick(null, 0, 0);
		// The filters stack: 2 rows are the advert and the one 川菜 seller in 东城区, which is why the
		// seller is at row 1.
		TestSupport.waitFor(() -> rows(lv) == 2);
		assertEquals("川菜", text(a, R.id.Nav_title));
		assertEquals("川渝麻辣香锅", text(row(lv, 1), R.id.TextView_item_sname));

		a.findViewById(R.id.searchImg).performClick();
		assertEquals(SearchActivity.class.getName(), screen(nextStarted(a)));
	}

	@Test
	public void sellerListFromTheShakeGame() {
		Intent i = AppIntent.getSellerListActivity(RuntimeEnvironment.getApplication());
		i.putExtra(SellerListActivity.KEYWORDS_KEY, "烤鸭");
		SellerListActivity k = Robolectric.buildActivity(SellerListActivity.class, i).setup().get();
		XListView klv = (XListView) k.findViewById(R.id.xlistview);
		// As elsewhere, row 0 is taken by the advert, so the first seller sits at row 1.
		TestSupport.waitFor(() -> rows(klv) == 2);
		assertEquals("京味烤鸭坊", text(row(klv, 1), R.id.TextView_item_sname));

		// a cuisine from the game (火锅), then another one chosen in the tab (川菜)
		i = AppIntent.getSellerListActivity(RuntimeEnvironment.getApplication());
		// KEY_CUISINE_ID preselects the cuisine filter before the first load.
		i.putExtra(SellerListActivity.KEY_CUISINE_ID, 3);
		SellerListActivity a = Robolectric.buildActivity(SellerListActivity.class, i).setup().get();
		XListView lv = (XListView) a.findViewById(R.id.xlistview);
		TestSupport.waitFor(() -> rows(lv) == 3);
		assertEquals("潮汕牛肉火锅 渝味老火锅",
				text(row(lv, 1), R.id.TextView_item_sname) + " " + text(row(lv, 2), R.id.TextView_item_sname));
		a.findViewById(R.id.Btn_Food).performClick();
		ListView food = (ListView) a.findViewById(R.id.ListView_Food);
		TestSupport.waitFor(() -> food.getAdapter().getCount() == 8);
		food.performItemClick(null, 0, 0);
		// The row count is 3 both before and after the switch, so the wait also needs the new
		// title and a changed second row to know the new list has arrived.
		TestSupport.waitFor(() -> rows(lv) == 3 && "川菜".equals(text(a, R.id.Nav_title))
				&& !"潮汕牛肉火锅".equals(text(row(lv, 1), R.id.TextView_item_sname)));
		String names = text(row(lv, 1), R.id.TextView_item_sname) + " " + text(row(lv, 2), R.id.TextView_item_sname);
		// The order of these two is not fixed by the test, so only membership is checked.
		assertTrue(names, names.contains("蜀香川菜馆") && names.contains("川渝麻辣香锅"));
	}

	@Test
	public void detailShowsSellerThenCallsMapsAndShares() {
		SellerDetailActivity a = detail(2);
		View d = loaded(a, "蜀香川菜馆");
		assertEquals("营业时间：11:00 - 22:00", text(d, R.id.TextView_item_open));
		assertEquals("全单9折（酒水除外）", text(d, R.id.TextView_item_invoice));
		assertEquals("010-65023456", text(d, R.id.TextView_item_phone));
		assertEquals("13900000002", text(d, R.id.TextView_item_Cellphone));
		assertEquals(3, ((ViewGroup) d.findViewById(R.id.commentDetailLin)).getChildCount());

		// a phone row asks first, then dials
		d.findViewById(R.id.PhoneLin).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否拨打 010-65023456 ？", shadowOf(ask).getMessage().toString());
		// Dialing starts only from the positive button; idling lets its click handler run before
		// the intent is read.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = nextStarted(a);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-65023456", call.getDataString());

		d.findViewById(R.id.AdressLin).performClick();
		Intent map = nextStarted(a);
		assertEquals(MyMapActivity.class.getName(), screen(map));
		// The coordinates travel as doubles and are compared within a 1e-9 tolerance.
		assertEquals(116.461622, map.getDoubleExtra(MyMapActivity.LON_KEY, 0), 1e-9);
		assertEquals(39.912449, map.getDoubleExtra(MyMapActivity.LAT_KEY, 0), 1e-9);

		d.findViewById(R.id.moreComment).performClick();
		Intent more = nextStarted(a);
		assertEquals(CommentActivity.class.getName(), screen(more));
		assertEquals(2, more.getIntExtra(CommentActivity.KEY_SID, 0));

		// share: the seller's share words go to Android's share chooser
		a.findViewById(R.id.Nav_share).performClick();
		Intent chooser = nextStarted(a);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send intent in EXTRA_INTENT. Its subject is the seller name,
		// and its text ends with the seller's link on a new line.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("蜀香川菜馆", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("我在美食指南发现了一家好店：蜀香川菜馆，招牌菜有水煮鱼、麻婆豆腐、回锅肉，一起去尝尝吧！\nhttp://food.example/app/s/2",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void favouriteNeedsLoginThenFollowsTheUser() {
		SellerDetailActivity a = detail(4);
		View d = loaded(a, "粤港茶餐厅");
		// no mobile number: its row is hidden
		assertEquals(View.GONE, d.findViewById(R.id.CellPhoneLin).getVisibility());
		// logged out: favourite, review and report go to the login screen
		for (int id : new int[] { R.id.Nav_fav, R.id.evaluateTxt, R.id.errorTxt }) {
			// nextStarted consumes each login intent, so every pass of the loop waits for an
			// intent from its own tap.
			a.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), screen(nextStarted(a)));
		}

		// The login happens after the page is open, and the same activity's favourite button now
		// works without reopening it.
		Users.newLoggedInUser("收藏测试", "abc123");
		ImageView fav = (ImageView) a.findViewById(R.id.Nav_fav);
		assertEquals(R.drawable.uncollect_icon, icon(fav));
		// performClick returns a boolean, but used as a Runnable its result is dropped.
		assertEquals("收藏成功", toastAfter(fav::performClick));
		assertEquals(R.drawable.collect_icon, icon(fav));

		// kept for this user: a new visit shows it, and removing it there sticks
		SellerDetailActivity b = detail(4);
		ImageView fav2 = (ImageView) b.findViewById(R.id.Nav_fav);
		// The icon is polled because the favourite state is known only once the server answers
		// after the page opens.
		TestSupport.waitFor(() -> icon(fav2) == R.drawable.collect_icon);
		assertEquals("已取消收藏", toastAfter(fav2::performClick));
		assertEquals(R.drawable.uncollect_icon, icon(fav2));
		SellerDetailActivity c = detail(4);
		// loaded is awaited before the icon is read, so the check sees the state after the server
		// has answered.
		loaded(c, "粤港茶餐厅");
		assertEquals(R.drawable.uncollect_icon, icon((ImageView) c.findViewById(R.id.Nav_fav)));
	}

	@Test
	public void commentsPageAndEmptySeller() {
		Intent i = AppIntent.getCommentActivity(RuntimeEnvironment.getApplication());
		i.putExtra(CommentActivity.KEY_SID, 1);
		CommentActivity a = Robolectric.buildActivity(CommentActivity.class, i).setup().get();
		XListView lv = (XListView) a.findViewById(R.id.xlistview);
		// Seller 1 fills a first page of 10; the footer brings the other 2.
		TestSupport.waitFor(() -> rows(lv) == 10);
		assertEquals(View.GONE, a.findViewById(R.id.contanierEmpty).getVisibility());
		loadMore(lv);
		TestSupport.waitFor(() -> rows(lv) == 12);

		// 甜蜜时光甜品店 has no comments yet: the empty view shows
		i.putExtra(CommentActivity.KEY_SID, 13);
		CommentActivity b = Robolectric.buildActivity(CommentActivity.class, i).setup().get();
		TestSupport.waitFor(() -> b.findViewById(R.id.contanierEmpty).getVisibility() == View.VISIBLE);
		assertEquals(0, rows((XListView) b.findViewById(R.id.xlistview)));
	}

	@Test
	public void reviewHeadsTheCommentsAndMovesTheScore() {
		// The returned mobile number is put into the review text, so the row found later can only
		// be this run's review.
		String mobile = Users.newLoggedInUser("评价测试", "abc123");
		SellerDetailActivity a = detail(12);
		View before = loaded(a, "农家小院");
		int count = commentCount(before);
		// The star text is kept to show later that the submitted ratings changed the seller's
		// score.
		String score = text(before, R.id.TextView_item_star);

		a.findViewById(R.id.evaluateTxt).performClick();
		Intent i = nextStarted(a);
		assertEquals(NeedCommentActivity.class.getName(), screen(i));
		// standing at the seller: the distance is nil
		SellerDetailBean bean = (SellerDetailBean) i.getSerializableExtra(NeedCommentActivity.NEEDCOM_KEY);
		// Storing the seller's own coordinates as the user's address makes the distance come out
		// as 0.
		SharedPreferencesUtil.writeDouble(a, AppConfig.ADDR_LAT, bean.getLatitude());
		SharedPreferencesUtil.writeDouble(a, AppConfig.ADDR_LON, bean.getLongitude());
		NeedCommentActivity n = Robolectric.buildActivity(NeedCommentActivity.class, i).setup().get();
		assertEquals("农家小院", text(n, R.id.TextView_item_sname));
		assertEquals("0.0 m", text(n, R.id.freight));

		assertEquals("请输入您的总体评价 ！", toastAfter(() -> submit(n)));
		// The refused submit leaves the confirmation dialog as the latest dialog, so its text can
		// still be read here.
		assertEquals("确定要使用吗？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_content));
		// All five bars are set to 1, so the rating check passes and the next check, for the
		// message, is reached.
		for (int id : new int[] { R.id.ratingBar, R.id.FlavorBar, R.id.CondiBar, R.id.CostBar, R.id.ServiceBar }) {
			((RatingBar) n.findViewById(id)).setRating(1);
		}
		assertEquals("请输入您的意见 ！", toastAfter(() -> submit(n)));
		String words = "分量太少 " + mobile;
		((EditText) n.findViewById(R.id.MessaeEdt)).setText(words);
		assertEquals("评价成功", toastAfter(() -> submit(n)));
		assertTrue(n.isFinishing());

		Intent ci = AppIntent.getCommentActivity(n);
		ci.putExtra(CommentActivity.KEY_SID, 12);
		CommentActivity c = Robolectric.buildActivity(CommentActivity.class, ci).setup().get();
		XListView lv = (XListView) c.findViewById(R.id.xlistview);
		// rows counts only the loaded page, so the wait expects all of the seller's comments, the
		// old ones plus the new one, on that first page.
		TestSupport.waitFor(() -> rows(lv) == count + 1);
		// The newest comment comes first, so the review just sent is row 0.
		assertEquals(words, text(row(lv, 0), R.id.TextView_item_con));
		assertEquals("评价测试", text(row(lv, 0), R.id.TextView_item_name));

		View after = loaded(detail(12), "农家小院");
		assertEquals(count + 1, commentCount(after));
		// The score only has to differ from before; its new value is not pinned.
		assertNotEquals(score, text(after, R.id.TextView_item_star));
	}

	@Test
	public void errorReportReachesTheServer() {
		Users.newLoggedInUser("纠错测试", "abc123");
		SellerDetailActivity a = detail(3);
		loaded(a, "渝味老火锅");
		a.findViewById(R.id.errorTxt).performClick();
		Intent i = nextStarted(a);
		assertEquals(ErrorActivity.class.getName(), screen(i));
		ErrorActivity e = Robolectric.buildActivity(ErrorActivity.class, i).setup().get();
		assertEquals("渝味老火锅", text(e, R.id.TextView_item_sname));

		// An empty report is refused with a toast, and the screen stays open.
		assertEquals("请输入您要报错的内容 ！", toastAfter(() -> submit(e)));
		((EditText) e.findViewById(R.id.MessaeEdt)).setText("电话已停用");
		assertEquals("提交成功，感谢您的纠错", toastAfter(() -> submit(e)));
		assertTrue(e.isFinishing());
	}
}
