/*
 * Runs the launch flow and the home screen under Robolectric against FoodServer: the startup
 * advert, distance from a saved position, the home feed and where each entry leads, paging and
 * pull-to-refresh of the list, the version check and install, the coupon badge, and install and
 * online reporting. Helpers build MainActivity and wait for its feed, reach through the XListView
 * to HomeAdapter, and read started activities and dialogs. Tests that raise FoodServer's version
 * put 1.0 back in finally, so the next test starts without an update.
 */
package com.ellaza.tlch.app;

import static com.ellaza.tlch.app.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.app.tlch.R;
import com.ellaza.tlch.app.activity.InnerWebActivity;
import com.ellaza.tlch.app.activity.MainActivity;
import com.ellaza.tlch.app.activity.SearchActivity;
import com.ellaza.tlch.app.activity.SplashActivity;
import com.ellaza.tlch.app.activity.seller.FoodMenuActivity;
import com.ellaza.tlch.app.activity.seller.SellerDetailActivity;
import com.ellaza.tlch.app.activity.seller.SellerListActivity;
import com.ellaza.tlch.app.adapter.HomeAdapter;
import com.ellaza.tlch.app.bean.AdBean;
import com.ellaza.tlch.app.bean.AdvBean;
import com.ellaza.tlch.app.bean.OptionBean;
import com.ellaza.tlch.app.bean.SellerBean;
import com.ellaza.tlch.app.constants.AppConfig;
import com.ellaza.tlch.app.constants.AppIntent;
import com.ellaza.tlch.app.dialog.AdvDialog;
import com.ellaza.tlch.app.game.ShakeGameMainActivity;
import com.ellaza.tlch.app.game.TableGameMainActivity;
import com.ellaza.tlch.app.net.AsyncHttpClientUtil;
import com.ellaza.tlch.app.util.LocationUtil;
import com.ellaza.tlch.app.util.SharedPreferencesUtil;
import com.ellaza.tlch.app.widget.xlistview.XListView;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import foodserver.FoodServer;

/** 启动广告、保存的位置、首页、版本检查、标签角标、安装/在线统计。 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/** 首页列表固定的前 4 行：焦点图、分类、静态广告、热门标题；之后每行一家商家 */
	private static final int SELLER_ROW = 4;

	private Application app;

	@Before
	public void setUp() {
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void startupAdvertOpensItsSellerOrLinkAndXClosesIt() {
		// Launches the splash as the launcher would, then waits for it to finish and hand over to
		// MainActivity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		TestSupport.waitFor(() -> splash.isFinishing());
		Intent toMain = shadowOf(splash).getNextStartedActivity();
		// The advert travels to MainActivity as a Serializable extra.
		AdvBean adv = (AdvBean) toMain.getSerializableExtra(MainActivity.ADV_KEY);
		assertEquals(1, adv.getType()); // 启动广告（adType 2）的第一条是商家广告

		Dialog dialog = showAdvert(toMain);
		// Tapping the advert image closes the dialog and, for a type 1 advert, opens that seller's
		// detail.
		dialog.findViewById(R.id.Advertising_img).performClick();
		assertFalse(dialog.isShowing());
		Intent detail = next();
		assertEquals(SellerDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(adv.getSid(), detail.getIntExtra(SellerDetailActivity.KEY_SID, 0));

		// A type 2 advert built from JSON carries a link instead of a seller id and opens it in
		// InnerWebActivity.
		AdvBean link = new Gson().fromJson("{\"type\":2,\"link\":\"http://food.example/app/s/14\",\"img\":\"\"}",
				AdvBean.class);
		dialog = showAdvert(AppIntent.getMainActivity(app).putExtra(MainActivity.ADV_KEY, link));
		dialog.findViewById(R.id.Advertising_img).performClick();
		Intent web = next();
		assertEquals(InnerWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(link.getLink(), web.getStringExtra(InnerWebActivity.KEY_URL));

		dialog = showAdvert(toMain);
		// The close button dismisses the dialog without starting anything.
		dialog.findViewById(R.id.Advertising_X).performClick();
		assertFalse(dialog.isShowing());
		assertNull(next());
	}

	@Test
	public void savedPositionGivesTheHotSellersTheirDistance() throws Exception {
		// 以逗号作小数点的语言环境下距离照样算出
		Locale locale = Locale.getDefault();
		// try/finally restores the default locale so later tests keep their own number formatting.
		Locale.setDefault(Locale.GERMANY);
		try {
			distanceAfterFix();
		} finally {
			Locale.setDefault(locale);
		}
	}

	private void distanceAfterFix() throws Exception {
		MainActivity main = startMain();
		SellerBean first = (SellerBean) adapter(main).getItem(SELLER_ROW);
		// Before any fix there is no position to measure from, so the distance reads as failed.
		assertEquals("获取失败", text(row(main, SELLER_ROW), R.id.TextView_item_freight));

		// 定位到第一家商家以北约 1.1 公里处
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		// 0.01 degree of latitude is about 1.11 km, which the row shows rounded to 1.1 km.
		fix.setLatitude(first.getLatitude() + 0.01);
		fix.setLongitude(first.getLongitude());
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		// The fix goes to the LocationManager that LocationUtil holds, and idling the main looper
		// delivers it.
		shadowOf(locationManagerOfLocationUtil()).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();

		// The position is saved in preferences, within 1e-4 degrees.
		assertEquals(fix.getLatitude(), SharedPreferencesUtil.readDouble(app, AppConfig.ADDR_LAT, -1), 1e-4);
		assertEquals(fix.getLongitude(), SharedPreferencesUtil.readDouble(app, AppConfig.ADDR_LON, -1), 1e-4);
		assertEquals("1.1 km", text(row(main, SELLER_ROW), R.id.TextView_item_freight));
	}

	@Test
	public void homeFeedShowsBannerCategoriesAdvertsAndHotSellersThatOpenTheirScreens() {
		MainActivity main = startMain();
		HomeAdapter adapter = adapter(main);

		// 焦点图：每张图一页，点开其广告
		List<?> focus = (List<?>) adapter.getItem(0);
		// One pager page per banner advert.
		ViewPager pager = (ViewPager) row(main, 0).findViewById(R.id.viewpager);
		assertEquals(focus.size(), pager.getAdapter().getCount());
		// Each page is built through the pager's adapter and clicked, which reports its index and
		// opens that advert's target.
		for (int i = 0; i < focus.size(); i++) {
			((View) pager.getAdapter().instantiateItem(pager, i)).performClick();
			assertOpens((AdBean) focus.get(i), next());
		}

		// 分类：cid 8 到 13 各自的去处
		GridView cates = (GridView) row(main, 1);
		// Collects every cid shown, checked afterwards to be exactly 8 to 13.
		Set<Integer> cids = new HashSet<Integer>();
		for (int i = 0; i < cates.getAdapter().getCount(); i++) {
			OptionBean cate = (OptionBean) cates.getAdapter().getItem(i);
			cids.add(cate.getCid());
			assertEquals(cate.getTitle(), text(cates.getAdapter().getView(i, null, cates), R.id.TextView_item_title));
			// Each category click starts one activity, checked against its cid below; cid 13 falls
			// to the default, FoodMenuActivity.
			cates.performItemClick(null, i, i);
			Intent intent = next();
			String target = intent.getComponent().getClassName();
			switch (cate.getCid()) {
			case 8:
				assertEquals(SellerListActivity.class.getName(), target);
				assertEquals(1, intent.getIntExtra(SellerListActivity.KEY_RECOM_ID, 0));
				assertEquals(cate.getTitle(), intent.getStringExtra(SellerListActivity.KEY_TITLE));
				break;
			case 9:
				assertEquals(SellerListActivity.class.getName(), target);
				assertEquals(0, intent.getIntExtra(SellerListActivity.KEY_RECOM_ID, 0));
				assertEquals(0, intent.getIntExtra(SellerListActivity.KEY_DISCO_ID, 0));
				break;
			case 10:
				assertEquals(SellerListActivity.class.getName(), target);
				assertEquals(1, intent.getIntExtra(SellerListActivity.KEY_DISCO_ID, 0));
				break;
			case 11:
				assertEquals(ShakeGameMainActivity.class.getName(), target);
				break;
			case 12:
				assertEquals(TableGameMainActivity.class.getName(), target);
				break;
			default:
				assertEquals(FoodMenuActivity.class.getName(), target);
			}
		}
		assertEquals(new HashSet<Integer>(java.util.Arrays.asList(8, 9, 10, 11, 12, 13)), cids);

		// 静态广告（最多两条），点开其广告
		GridView ads = (GridView) row(main, 2);
		// Between one and two static adverts, each opening its target like a banner advert.
		assertTrue(ads.getAdapter().getCount() > 0 && ads.getAdapter().getCount() <= 2);
		for (int i = 0; i < ads.getAdapter().getCount(); i++) {
			ads.performItemClick(null, i, i);
			assertOpens((AdBean) ads.getAdapter().getItem(i), next());
		}

		// 热门商家
		assertEquals("热门商家", ((TextView) ((android.view.ViewGroup) row(main, 3)).getChildAt(1)).getText().toString());
		// The first seller row shows the name, the score with a points suffix and a review count,
		// and opens that seller's detail.
		SellerBean seller = (SellerBean) adapter.getItem(SELLER_ROW);
		View sellerRow = row(main, SELLER_ROW);
		assertEquals(seller.getTitle(), text(sellerRow, R.id.TextView_item_sname));
		assertEquals(seller.getScore() + "分", text(sellerRow, R.id.TextView_item_salesNum));
		assertEquals(seller.getCommentNum() + "人评价", text(sellerRow, R.id.TextView_item_evaluateNum));
		sellerRow.performClick();
		Intent detail = next();
		assertEquals(SellerDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(seller.getSid(), detail.getIntExtra(SellerDetailActivity.KEY_SID, 0));

		// 搜索图标
		main.findViewById(R.id.searchImg).performClick();
		assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void loadMoreAppendsTheSecondPageThenHidesTheFooter() {
		MainActivity main = startMain();
		HomeAdapter adapter = adapter(main);
		XListView list = list(main);
		// The footer is the last row of the wrapped adapter.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		View more = footer.findViewById(R.id.xlistview_footer_content);
		// 热门商家 12 家：第一页满 10 家，底部“查看更多”显示
		assertEquals(10, adapter.getCount() - SELLER_ROW);
		assertEquals(View.VISIBLE, more.getVisibility());
		List<String> page1 = shownSellers(main);

		// Clicking the footer calls startLoadMore(), the same path as pulling it up.
		footer.performClick();
		TestSupport.waitFor(() -> adapter.getCount() - SELLER_ROW == 12);
		// 第二页的 2 家追加在第一页后面，是另外的商家；不满一页，没有更多
		List<String> shown = shownSellers(main);
		// The first ten names are unchanged and all twelve differ, so the second page is appended
		// and does not repeat the first.
		assertEquals(page1, shown.subList(0, 10));
		assertEquals(12, new HashSet<String>(shown).size());
		// The footer content is hidden, as setPullLoadEnable(false) does.
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void pullToRefreshReloadsTheFeedAndChecksTheVersion() {
		MainActivity main = startMain();
		HomeAdapter adapter = adapter(main);
		int rows = adapter.getCount();
		XListView list = list(main);
		TextView hint = (TextView) list.findViewById(R.id.xlistview_header_hint_textview);
		// A newer version with flag 0 makes the refresh's version check ask before updating.
		FoodServer.setLatestVersion("9.9", 0);
		try {
			// The pull puts the header into its loading state before any answer arrives.
			pull(list);
			assertEquals("正在加载...", hint.getText().toString());
			// The hint returning to normal shows stopRefresh() ran after the reload.
			TestSupport.waitFor(() -> "下拉刷新".equals(hint.getText().toString()));
			assertEquals(rows, adapter.getCount()); // 刷新替换而不是追加
			AlertDialog ask = waitForAlert(null);
			assertEquals("检查到新版本，是否要更新?", shadowOf(ask).getMessage().toString());
		} finally {
			FoodServer.setLatestVersion("1.0", 0);
		}
	}

	@Test
	public void newerVersionAsksFirstWithFlag0AndDownloadsAtOnceOtherwise() {
		try {
			FoodServer.setLatestVersion("9.9", 0);
			startMain();
			AlertDialog ask = waitForAlert(null);
			assertEquals("检查到新版本，是否要更新?", shadowOf(ask).getMessage().toString());
			// Declining closes the dialog; the check after it confirms the negative button is the
			// decline one.
			ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 放弃
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(ask.isShowing());
			assertEquals("放弃", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

			// A new MainActivity asks again, so declining is not remembered; accepting downloads
			// and starts the install.
			startMain();
			AlertDialog again = waitForAlert(ask);
			assertEquals("更新", again.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
			again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertInstallStarted();

			// 其他 flag：不询问，直接下载并安装
			FoodServer.setLatestVersion("9.9", 1);
			// Flag 1 skips the question and installs straight away.
			startMain();
			assertInstallStarted();

			// 首页刷新时只安装本应用的安装包；替身服务器给的正是本应用的安装包
			FoodServer.setLatestVersion("1.0", 0);
			// Opened at 1.0 so startup finds no update, then the version is raised before the pull
			// so only the refresh finds it.
			MainActivity main = startMain();
			FoodServer.setLatestVersion("9.9", 1);
			pull(list(main));
			assertInstallStarted();
			// No toast appeared during the download and install.
			assertNull(ShadowToast.getTextOfLatestToast());
		} finally {
			FoodServer.setLatestVersion("1.0", 0);
		}
	}

	@Test
	public void badgeCountsUnclaimedCouponsForALoggedInUserOnly() {
		MyApp.uid = "1"; // 替身服务器数据里的演示用户，有未领取的优惠券
		MainActivity main = startMain();
		TextView mark = (TextView) main.findViewById(R.id.TextMark);
		TestSupport.waitFor(() -> mark.getVisibility() == View.VISIBLE);
		assertTrue(Integer.parseInt(mark.getText().toString()) > 0);

		main.findViewById(R.id.Btn_tab_cart).performClick(); // 看优惠券时隐藏
		assertEquals(View.GONE, mark.getVisibility());
		// Leaving the coupon tab brings the badge back.
		main.findViewById(R.id.Btn_tab_my).performClick();
		TestSupport.waitFor(() -> mark.getVisibility() == View.VISIBLE);

		MyApp.uid = null; // 退出登录
		// With no uid, returning home hides the badge at once, with nothing to wait for.
		main.findViewById(R.id.Btn_tab_home).performClick();
		assertEquals(View.GONE, mark.getVisibility());

		// 服务器报错（未知用户）：角标不显示
		MyApp.uid = "no-such-user-" + System.nanoTime();
		// nanoTime makes a uid that FoodServer has never seen.
		main = startMain();
		assertEquals(View.GONE, main.findViewById(R.id.TextMark).getVisibility());
	}

	@Test
	public void installAndOnlineReachTheServerWithOrWithoutThePhonePermission() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowTelephonyManager phone = phoneOfTheHttpClient();
		// nanoTime gives a device id not set by any earlier test.
		phone.setDeviceId("device-" + System.nanoTime());
		int installs = FoodServer.installs(), pings = FoodServer.pings();
		startMain();
		// Both counters must rise, showing an install report and an online report reached
		// FoodServer.
		TestSupport.waitFor(() -> FoodServer.installs() > installs && FoodServer.pings() > pings);
		assertNull(ShadowToast.getTextOfLatestToast()); // 请求失败时会提示网络异常

		// 用户没有授予读取手机状态权限：不传设备ID，照常打开，在线照常统计
		phone.setReadPhoneStatePermission(false);
		// Without the permission the online report is still counted and no error toast appears.
		int pings2 = FoodServer.pings();
		startMain();
		TestSupport.waitFor(() -> FoodServer.pings() > pings2);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	// ---- 辅助

	/** 从首页的 intent 打开，等首页的焦点图、分类、静态广告和商家都已加载 */
	private MainActivity startMain() {
		// Built from AppIntent's home intent, as the app starts it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, AppIntent.getMainActivity(app)).setup().get();
		HomeAdapter a = adapter(main);
		// Items 0 to 2 are the banner, category and static advert lists; all must be non-empty and
		// at least one seller row present.
		TestSupport.waitFor(() -> a.getCount() > SELLER_ROW && !((List<?>) a.getItem(0)).isEmpty()
				&& !((List<?>) a.getItem(1)).isEmpty() && !((List<?>) a.getItem(2)).isEmpty());
		// Clears activities started while loading, so next() in a test sees only what the test
		// triggered.
		shadowOf(app).clearNextStartedActivities();
		return main;
	}

	/** 首页列表上商家行显示的店名 */
	private static List<String> shownSellers(MainActivity main) {
		List<String> names = new ArrayList<String>();
		// Seller rows run from SELLER_ROW to the adapter's end.
		for (int i = SELLER_ROW; i < adapter(main).getCount(); i++) {
			names.add(text(row(main, i), R.id.TextView_item_sname));
		}
		return names;
	}

	private Dialog showAdvert(Intent intent) {
		// Setting up MainActivity with an advert extra must show an AdvDialog; started activities
		// are cleared so the click's target is the next one read.
		Robolectric.buildActivity(MainActivity.class, intent).setup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof AdvDialog);
		assertTrue(dialog.isShowing());
		shadowOf(app).clearNextStartedActivities();
		return dialog;
	}

	private static XListView list(MainActivity main) {
		return (XListView) main.findViewById(R.id.xlistview);
	}

	private static HomeAdapter adapter(MainActivity main) {
		// addHeaderView and addFooterView make ListView wrap HomeAdapter in a
		// HeaderViewListAdapter; this unwraps it.
		return (HomeAdapter) ((HeaderViewListAdapter) list(main).getAdapter()).getWrappedAdapter();
	}

	/** 首页列表第 position 行，与列表显示时一样由它的适配器生成 */
	private static View row(MainActivity main, int position) {
		XListView list = list(main);
		// Skips the XListView header so position counts HomeAdapter items.
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	private Intent next() {
		// Takes the oldest started intent not yet read, or null when there is none.
		return shadowOf(app).getNextStartedActivity();
	}

	private static void assertOpens(AdBean ad, Intent intent) {
		// Type 1 opens a seller by sid; any other type opens its link in InnerWebActivity.
		if (ad.getType() == 1) {
			assertEquals(SellerDetailActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(ad.getSid(), intent.getIntExtra(SellerDetailActivity.KEY_SID, 0));
		} else {
			assertEquals(InnerWebActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(ad.getLink(), intent.getStringExtra(InnerWebActivity.KEY_URL));
		}
	}

	/** 手指在列表顶部向下拉约 400 像素后松开 */
	private static void pull(XListView list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// Twenty moves of 20 px take the finger from y 10 to 410; each adds (int)(20 / 1.8) = 11
		// px, so the header reaches 220 px before release when the list is at its top.
		for (int y = 30; y <= 410; y += 20) {
			list.onTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 410, 0));
	}

	/** 等一个新的（不是 old 的）提示框出现 */
	private static AlertDialog waitForAlert(AlertDialog old) {
		// The dialog must differ from old and be showing, so one left by an earlier MainActivity
		// is not taken for the new one.
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog() != old
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** 下载完成后启动安装：ACTION_VIEW，apk 的 mime 类型，文件里是下载到的内容 */
	private void assertInstallStarted() {
		// A one-element array lets the lambda keep the intent it found.
		final Intent[] started = new Intent[1];
		TestSupport.waitFor(() -> (started[0] = next()) != null);
		assertEquals(Intent.ACTION_VIEW, started[0].getAction());
		assertEquals("application/vnd.android.package-archive", started[0].getType());
		// A non-empty file at the intent's path shows the download finished before the install
		// started.
		assertNotEquals(0, new File(started[0].getData().getPath()).length());
	}

	/** 安装统计读设备ID的 TelephonyManager：AsyncHttpClientUtil 用最近调用它的 Context，各 Context 取到的是同一个 */
	private ShadowTelephonyManager phoneOfTheHttpClient() throws Exception {
		// Reflection reads the private mContext field.
		Field f = AsyncHttpClientUtil.class.getDeclaredField("mContext");
		f.setAccessible(true);
		Context c = (Context) f.get(AsyncHttpClientUtil.getInstance(app));
		return shadowOf((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE));
	}

	/**
	 * 应用启动时开始定位的那个 LocationManager。LocationUtil 是单例，在本 JVM 里第一次创建时
	 * 拿到的 LocationManager 一直留用，所以定位结果发给它，就像设备发出一样。
	 */
	private LocationManager locationManagerOfLocationUtil() throws Exception {
		Field f = LocationUtil.class.getDeclaredField("locationManager");
		f.setAccessible(true);
		return (LocationManager) f.get(LocationUtil.getInstance(app));
	}
}
