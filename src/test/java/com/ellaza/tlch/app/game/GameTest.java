/*
 * Robolectric tests drive the recipe screens, the shake game and the table game through their
 * activities. They check texts, started intents, toasts, dialogs and a few private fields read by
 * reflection. setUp resets TestSupport, adds an accelerometer to the shadow sensor manager and
 * registers media info for the course and result sounds, so every test starts from the same state.
 * open() clicks a view and builds the activity named by the intent that click started. shake()
 * feeds two accelerometer events and then advances the main looper, and the clock field keeps
 * their timestamps rising across several shakes in one test.
 */
package com.ellaza.tlch.app.game;

import static com.ellaza.tlch.app.TestSupport.loadMore;
import static com.ellaza.tlch.app.TestSupport.rows;
import static com.ellaza.tlch.app.TestSupport.tap;
import static com.ellaza.tlch.app.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.app.tlch.R;
import com.ellaza.tlch.app.TestSupport;
import com.ellaza.tlch.app.activity.seller.CookbookDetaiilActivity;
import com.ellaza.tlch.app.activity.seller.FoodMenuActivity;
import com.ellaza.tlch.app.activity.seller.SellerDetailActivity;
import com.ellaza.tlch.app.activity.seller.SellerListActivity;
import com.ellaza.tlch.app.widget.xlistview.XListView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Recipes, the shake game and the table game. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GameTest {

	private Application app;
	private SensorManager sensors;
	/**
	 * Sensor event time in nanoseconds; it only grows, so each event in a test is stamped 0.1 s
	 * after the one before, including across separate shake() calls.
	 */
	private long clock;

	@Before
	public void setUp() {
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
		sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// Without this the shadow sensor manager has no accelerometer, and getDefaultSensor in
		// shake() would give null.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		for (int res : new int[] { R.raw.course, R.raw.result }) {
			// ShadowMediaPlayer needs media info for each data source it is given; each raw sound
			// is registered under its android.resource URI with a 500 ms duration and no
			// preparation delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + res),
					new ShadowMediaPlayer.MediaInfo(500, 0));
		}
	}

	/** Opens the screen that tapping view id on a starts. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		// getNextStartedActivity takes the intent off the shadow's queue, so each open() call sees
		// the intent its own click started; a click that starts nothing leaves i null and the next
		// line throws.
		Intent i = shadowOf(a).getNextStartedActivity();
		// The class comes from the intent's component name, and setup() runs create, start and
		// resume before the activity is returned.
		return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
	}

	/** Two accelerometer samples 0.1 s apart that differ enough to count as a shake; the covers then open. */
	private void shake() {
		Sensor acc = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Per axis the first sample is 0 and the second 40, stamped at clock + 0.1 s and clock +
		// 0.2 s.
		for (float v : new float[] { 0, 40 }) {
			clock += 100_000_000L;
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
					.setTimestamp(clock).setValues(new float[] { v, v, v }).build());
		}
		// Runs what the main looper has queued for the next two seconds, so the drawn result is on
		// screen before the caller reads it.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	@Test
	public void recipesPageAndShowDetail() throws Exception {
		FoodMenuActivity a = Robolectric.buildActivity(FoodMenuActivity.class).setup().get();
		XListView sorts = (XListView) a.findViewById(R.id.ListView_MenuSort);
		XListView books = (XListView) a.findViewById(R.id.ListView_proList);
		// The category rows are not there right after setup, so the test waits for all five before
		// tapping the first.
		TestSupport.waitFor(() -> rows(sorts) == 5);
		tap(sorts, 0);
		assertEquals("家常菜", text(a, R.id.TitleTxt));
		// The first page holds ten recipes and load-more adds the other two, so position 11 is the
		// last recipe and the intent must carry id 12.
		TestSupport.waitFor(() -> rows(books) == 10);
		loadMore(books); // 查看更多
		TestSupport.waitFor(() -> rows(books) == 12);
		tap(books, 11);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(12, i.getIntExtra(CookbookDetaiilActivity.COOKBOOK_KEY, 0));

		CookbookDetaiilActivity d = Robolectric.buildActivity(CookbookDetaiilActivity.class, i).setup().get();
		// The detail is filled in after setup, so the test waits until the name is set before
		// reading any field.
		TestSupport.waitFor(() -> text(d, R.id.NameTxt).length() > 0);
		assertEquals("葱爆羊肉", text(d, R.id.Nav_title));
		assertEquals("葱爆羊肉的做法", text(d, R.id.NameTxt));
		assertEquals("工艺 :炒", text(d, R.id.CraftTxt));
		assertEquals("口味 :咸鲜", text(d, R.id.FlavorTxt));
		assertEquals("步骤 :3", text(d, R.id.StepTxt));
		assertEquals("时间 :15分钟", text(d, R.id.TimeTxt));
		// The introduction is shown after eight leading spaces, and the tips text further down
		// gets the same indent.
		assertEquals("        老北京风味，葱香浓郁。", text(d, R.id.TitleTxt));
		LinearLayout main = (LinearLayout) d.findViewById(R.id.IngreLin);
		// IngreLin holds one row per main ingredient and materialLin one row per secondary
		// ingredient; the first main row's NumTxt shows its amount.
		assertEquals(2, main.getChildCount());
		assertEquals("300克", text(main.getChildAt(0), R.id.NumTxt));
		assertEquals(3, ((LinearLayout) d.findViewById(R.id.materialLin)).getChildCount());
		// DtLin holds one row per step, numbered from 1, so the third child shows "3.".
		View step = ((LinearLayout) d.findViewById(R.id.DtLin)).getChildAt(2);
		assertEquals("3.", text(step, R.id.Numx));
		assertEquals(View.VISIBLE, d.findViewById(R.id.ll_tshi).getVisibility());
		assertEquals("        羊肉要大火快炒，才能保持嫩滑。", text(d, R.id.tv_contents));

		// another category starts again from its first page; a recipe without tips hides them
		tap(sorts, 1);
		// Waiting for exactly three rows also catches a list that kept the twelve rows of the
		// earlier category, which would show fifteen.
		TestSupport.waitFor(() -> rows(books) == 3);
		tap(books, 0);
		CookbookDetaiilActivity d2 = Robolectric.buildActivity(CookbookDetaiilActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		TestSupport.waitFor(() -> "麻婆豆腐的做法".equals(text(d2, R.id.NameTxt)));
		// GONE rather than INVISIBLE, so the empty tips block takes no space in the layout.
		assertEquals(View.GONE, d2.findViewById(R.id.ll_tshi).getVisibility());

		// An unknown recipe id still opens the detail screen; the only failure sign the test
		// checks is the toast.
		Robolectric.buildActivity(CookbookDetaiilActivity.class,
				new Intent(app, CookbookDetaiilActivity.class).putExtra(CookbookDetaiilActivity.COOKBOOK_KEY, 999)).setup();
		TestSupport.waitFor(() -> "菜谱不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void shakeDrawsSellerOrCuisine() throws Exception {
		ShakeGameMainActivity m = Robolectric.buildActivity(ShakeGameMainActivity.class).setup().get();
		ShakeGameActivity a = open(m, R.id.whereEat);
		assertEquals("不知道去哪吃 ？", text(a, R.id.Nav_title));
		// getLatestDialog assumes the screen showed a dialog when it opened; the shake waits until
		// that dialog is closed.
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		shake();
		// The drawn seller name is read before the click so it can be matched against the id the
		// click sends.
		String seller = text(a, R.id.SellTxt);
		a.findViewById(R.id.SellTxt).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(SellerDetailActivity.class.getName(), i.getComponent().getClassName());
		// seller_view is fetched for the sid in the intent, and its title must equal the name on
		// screen, which ties the shown text to the id passed on.
		String view = TestSupport.get("api/seller_view?sid=" + i.getIntExtra(SellerDetailActivity.KEY_SID, 0));
		assertTrue(seller.length() > 0 && view.contains("\"title\":\"" + seller + "\""));
		// Tapping the result also finishes the game screen.
		assertTrue(a.isFinishing());

		// m is still the same main screen, and its next click starts a fresh game activity.
		a = open(m, R.id.whatEat);
		assertEquals("不知吃点啥？", text(a, R.id.Nav_title));
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		shake();
		String cuisine = text(a, R.id.SellTxt);
		a.findViewById(R.id.SellTxt).performClick();
		i = shadowOf(a).getNextStartedActivity();
		assertEquals(SellerListActivity.class.getName(), i.getComponent().getClassName());
		String[] cuisines = { "川菜", "粤菜", "火锅", "鲁菜", "西餐", "日料", "烧烤", "北京菜" };
		// Cuisine ids are 1-based, so id 1 must show 川菜 and id 8 北京菜; a missing extra gives 0 and
		// index -1, which throws and fails the test.
		assertEquals(cuisines[i.getIntExtra(SellerListActivity.KEY_CUISINE_ID, 0) - 1], cuisine);
	}

	@Test
	public void shakeDrawsOwnKeyword() throws Exception {
		ShakeGameMainActivity m = Robolectric.buildActivity(ShakeGameMainActivity.class).setup().get();
		ShakeGameActivity a = open(m, R.id.whoListen);
		assertEquals("不知听谁的？", text(a, R.id.Nav_title));
		ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
		// The guide overlay is the last view in the content frame, so it is found by position
		// rather than by id.
		View guide = content.getChildAt(content.getChildCount() - 1);
		guide.performClick();
		assertEquals(View.GONE, guide.getVisibility());

		shake();
		assertEquals("请先输入关键字  ~ ", text(a, R.id.SellTxt));
		// The player is taken after the first shake so that, after the second, the test can check
		// that this same instance was released.
		MediaPlayer played = ReflectionHelpers.getField(a, "player");
		a.findViewById(R.id.rightBtn).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.edit_dialog_edit)).setText(" 火锅 ");
		d.findViewById(R.id.submit).performClick();
		assertFalse(d.isShowing());
		shake();
		assertEquals("火锅", text(a, R.id.SellTxt));
		// the last sound's player is let go before the next one plays
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());
		// the sensor listens again for the next draw
		assertFalse(shadowOf(sensors).getListeners().isEmpty());

		// Eleven more adds of the same word bring the list to twelve entries, so repeated keywords
		// are kept, not merged.
		for (int k = 2; k <= 12; k++) {
			a.findViewById(R.id.rightBtn).performClick();
			d = ShadowDialog.getLatestDialog();
			((EditText) d.findViewById(R.id.edit_dialog_edit)).setText("火锅");
			d.findViewById(R.id.submit).performClick();
		}
		// The keywords sit in a grid that is the Container's first child.
		GridView grid = (GridView) ((ViewGroup) a.findViewById(R.id.Container)).getChildAt(0);
		assertEquals(12, grid.getAdapter().getCount());
		// A thirteenth add is refused with a toast, since twelve is the limit.
		a.findViewById(R.id.rightBtn).performClick();
		assertEquals("搜寻条件已经达到上限 ！", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.SellTxt).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(SellerListActivity.class.getName(), i.getComponent().getClassName());
		// The click passes the drawn keyword as text, not an id, to the seller list.
		assertEquals("火锅", i.getStringExtra(SellerListActivity.KEYWORDS_KEY));
	}

	@Test
	public void tableSpinStopsOnItsAngle() throws Exception {
		TableGameMainActivity m = Robolectric.buildActivity(TableGameMainActivity.class).setup().get();
		// Each open() clicks one entry of the same main screen and takes the intent it started;
		// the first two screens are only checked for their titles.
		assertEquals("谁喝酒", text(open(m, R.id.whoDrink), R.id.Nav_title));
		assertEquals("谁请客", text(open(m, R.id.whoDinner), R.id.Nav_title));
		TableGameActivity t = open(m, R.id.whoWork);
		assertEquals("谁干活", text(t, R.id.Nav_title));

		t.findViewById(R.id.ImageView_cursor).performClick();
		// Ten seconds of main-looper time covers the whole spin, so the rotation read next is the
		// final one.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		float angle = t.findViewById(R.id.ImageView_rotate).getRotation();
		// over ten turns, stopping on one of the plate's four quarters
		assertTrue(angle >= 5490 && angle <= 6480 && angle % 90 == 0);
		SoundPool pool = ReflectionHelpers.getField(t, "soundPool");
		// The SoundPool is read by reflection, and its shadow records which raw resource was
		// played.
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.right));
	}
}
