/*
 * Exercises the account screens and the address book under Robolectric, each test with a new user
 * from Users.newLoggedInUser. Activities are built and clicked directly: TestSupport.nextStarted
 * yields the intent a click started, tapForToast the toast a button shows, and type fills a field.
 * Results are checked three ways: in SharedPreferences through saved, in MyApp.uid, and by logging
 * in again with Users.login. Work that answers later, such as uploads, list loads and form fills,
 * is awaited with TestSupport.waitFor before anything is asserted.
 */
package com.ellaza.tlch.app.activity.user;

import static com.ellaza.tlch.app.TestSupport.nextStarted;
import static com.ellaza.tlch.app.TestSupport.tapForToast;
import static com.ellaza.tlch.app.TestSupport.text;
import static com.ellaza.tlch.app.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tlch.R;
import com.ellaza.tlch.app.MyApp;
import com.ellaza.tlch.app.TestSupport;
import com.ellaza.tlch.app.activity.MainActivity;
import com.ellaza.tlch.app.activity.address.AddAddressActivity;
import com.ellaza.tlch.app.activity.address.EditAddressActivity;
import com.ellaza.tlch.app.activity.user.adapter.MyAddressAdapter;
import com.ellaza.tlch.app.bean.AddrBean;
import com.ellaza.tlch.app.util.MD5Util;
import com.ellaza.tlch.app.util.SharedPreferencesUtil;

import java.io.ByteArrayInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The account screens and the address book, each with a user of its own. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Mobile number of this test's user, kept so tests can log in again with it.
	 */
	private String mobile;

	@Before
	public void setUp() {
		TestSupport.reset();
		// The name and password here are the ones the tests later expect on screen and type when
		// logging in again.
		mobile = Users.newLoggedInUser("账户测试", "abc123");
	}

	/**
	 * Reads one stored preference; it can be null, as the UID check after logout shows.
	 */
	private static String saved(String key) {
		return SharedPreferencesUtil.read(RuntimeEnvironment.getApplication(), key);
	}

	/**
	 * Clicks a button and returns the class name of the activity its intent targets; Robolectric
	 * records started intents without launching them.
	 */
	private static String opened(Activity a, int id) {
		a.findViewById(id).performClick();
		return nextStarted(a).getComponent().getClassName();
	}

	/** The Me tab of a freshly started main screen. */
	private static MainActivity meTab(ActivityController<MainActivity> c) {
		// setup() drives the activity through create, start and resume before the tab is clicked.
		MainActivity main = c.setup().get();
		main.findViewById(R.id.Btn_tab_my).performClick();
		// Runs the work the tab click posted to the main looper, so the Me tab's views are filled
		// before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	@Test
	public void accountShowsUserAndOpensItsScreens() {
		AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
		assertEquals("账户测试", text(a, R.id.TextView_username));
		assertEquals(mobile, text(a, R.id.TextView_cellPhone));
		assertEquals(UpdateAccountActivity.class.getName(), opened(a, R.id.Btn_update_info));
		assertEquals(UpdatePwdActivity.class.getName(), opened(a, R.id.Btn_update_password));
		assertEquals(MyAddressActivity.class.getName(), opened(a, R.id.Btn_defaultAddress));
	}

	@Test
	public void pickedHeadIconIsUploadedAndStored() {
		AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
		// The head-icon button starts a picker; its intent is captured and later answered by hand.
		a.findViewById(R.id.Btn_update_headIcon).performClick();
		Intent pick = nextStarted(a);
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		Uri photo = Uri.parse("content://media/external/images/media/7");
		// Registers the bytes the content resolver returns for this Uri, so the screen can read
		// the picked image.
		shadowOf(a.getContentResolver()).registerInputStream(photo,
				new ByteArrayInputStream(new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9 }));
		// Delivers the picker result with the photo Uri, as if the user had chosen it.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		// The upload finishes later, so the test polls until HEAD_ICON holds a non-empty value.
		TestSupport.waitFor(() -> saved("HEAD_ICON").length() > 0);
		assertTrue(saved("HEAD_ICON").startsWith("http://food.example/app/upload/head"));
	}

	@Test
	public void updateInfoChangesTheNameOnTheMeTab() {
		UpdateAccountActivity u = Robolectric.buildActivity(UpdateAccountActivity.class).setup().get();
		assertEquals("账户测试", text(u, R.id.EditText_userName));
		// An emptied name must be refused with a toast before any save happens.
		type(u, R.id.EditText_userName, "");
		assertEquals("请输入用户名！", tapForToast(u, R.id.Btn_update));
		type(u, R.id.EditText_userName, "改过的名字");
		type(u, R.id.EditText_email, "me@example.com");
		assertEquals("保存成功", tapForToast(u, R.id.Btn_update));
		// A successful save finishes the screen.
		assertTrue(u.isFinishing());
		assertEquals("改过的名字", saved("USER_NAME"));
		assertEquals("me@example.com", saved("EMAIL"));

		// A freshly built main screen must show the stored name on its Me tab.
		MainActivity main = meTab(Robolectric.buildActivity(MainActivity.class));
		assertEquals("改过的名字", text(main, R.id.TextView_name));

		// An emptied email is stored too, so the next log-in brings none back.
		u = Robolectric.buildActivity(UpdateAccountActivity.class).setup().get();
		type(u, R.id.EditText_email, "");
		assertEquals("保存成功", tapForToast(u, R.id.Btn_update));
		// Logging in rewrites the stored values from the server, so the empty EMAIL read next must
		// have come from the server.
		assertEquals("登录成功", Users.login(mobile, "abc123"));
		assertEquals("", saved("EMAIL"));
	}

	@Test
	public void updatePasswordSoOnlyTheNewOneLogsIn() {
		UpdatePwdActivity u = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
		type(u, R.id.EditText_oldPwd, "abc123");
		// The old password is right, so the refusal can only come from the new one: "ab1" is too
		// short.
		type(u, R.id.EditText_newPwd, "ab1");
		type(u, R.id.EditText_pwd, "ab1");
		assertEquals("请输入6-20个字符，包含字母和数字。", tapForToast(u, R.id.Btn_submit));
		type(u, R.id.EditText_newPwd, "xyz789");
		type(u, R.id.EditText_pwd, "xyz789");
		assertEquals("密码修改成功", tapForToast(u, R.id.Btn_submit));
		assertTrue(u.isFinishing());
		// The stored PASSWORD is the MD5 of the new password, not the plain text.
		assertEquals(MD5Util.toMD5("xyz789"), saved("PASSWORD"));

		assertEquals("用户名或密码错误", Users.login(mobile, "abc123"));
		assertEquals("登录成功", Users.login(mobile, "xyz789"));
	}

	@Test
	public void headIconOpensAccountWhoseLogoutLeavesTheMeTabLoggedOut() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
		MainActivity main = meTab(c);
		assertEquals("账户测试", text(main, R.id.TextView_name));
		// The head icon on the Me tab opens the account screen.
		Intent i = nextStartedOf(main, R.id.ImageView_headIcon);
		assertEquals(AccountActivity.class.getName(), i.getComponent().getClassName());

		// Built from the captured intent, so the account screen receives whatever extras the Me
		// tab sent.
		AccountActivity a = Robolectric.buildActivity(AccountActivity.class, i).setup().get();
		assertEquals("已退出登录", tapForToast(a, R.id.Btn_logout));
		assertTrue(a.isFinishing());
		// Logout must clear both the in-memory uid and the stored UID.
		assertNull(MyApp.uid);
		assertNull(saved("UID"));

		// Pausing and resuming the same main screen makes the Me tab refresh and show the
		// logged-out label.
		c.pause().resume();
		assertEquals("点击登录", text(main, R.id.TextView_name));
	}

	private static Intent nextStartedOf(Activity a, int id) {
		a.findViewById(id).performClick();
		return nextStarted(a);
	}

	private static MyAddressAdapter adapter(MyAddressActivity m) {
		ListView lv = (ListView) m.findViewById(R.id.xlistview);
		// The list's adapter is a HeaderViewListAdapter, so the cast would fail otherwise; it is
		// unwrapped to reach the MyAddressAdapter holding the rows.
		return (MyAddressAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	/** The list row at position 0, as the list would draw it. */
	private static View row(MyAddressActivity m) {
		// Passing a null convertView builds a new row on every call, so each row(m) gives a fresh
		// view bound to item 0.
		return adapter(m).getView(0, null, (ListView) m.findViewById(R.id.xlistview));
	}

	@Test
	public void addressesAddEditAndDelete() {
		ActivityController<MyAddressActivity> c = Robolectric.buildActivity(MyAddressActivity.class);
		MyAddressActivity m = c.setup().get();
		// The new user has no addresses; the empty container turns visible only once the list has
		// loaded.
		TestSupport.waitFor(() -> m.findViewById(R.id.contanierEmpty).getVisibility() == View.VISIBLE);

		// add: an empty field is refused, then saved
		Intent i = nextStartedOf(m, R.id.Btn_addNew);
		assertEquals(AddAddressActivity.class.getName(), i.getComponent().getClassName());
		AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, i).setup().get();
		type(add, R.id.EditText_name, "张三");
		type(add, R.id.EditText_addr, "东城区一号");
		// Name and address are filled but the phone is not, so the save is refused.
		assertEquals("请输入电话！", tapForToast(add, R.id.Btn_save));
		type(add, R.id.EditText_phone, "13900000000");
		// Picking Btn_girl gives the address the gender checked as 2 below.
		add.findViewById(R.id.Btn_girl).performClick();
		assertEquals("保存成功", tapForToast(add, R.id.Btn_save));
		assertTrue(add.isFinishing());

		// Pause and resume make the address list load again; it then must hold the one new entry.
		c.pause().resume();
		TestSupport.waitFor(() -> adapter(m).getCount() == 1);
		assertEquals("张三", ((TextView) row(m).findViewById(R.id.TextView_item_name)).getText().toString());
		assertEquals(View.VISIBLE, row(m).findViewById(R.id.ImageView_item_location).getVisibility());
		AddrBean first = (AddrBean) adapter(m).getItem(0);
		assertEquals(2, first.getGender());

		// edit: the form is filled from the server, saved with the same aid
		row(m).findViewById(R.id.Btn_item_edit).performClick();
		// The edit click started an intent carrying the row's aid under
		// EditAddressActivity.KEY_ID.
		i = nextStarted(m);
		assertEquals(EditAddressActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(first.getAid(), i.getIntExtra(EditAddressActivity.KEY_ID, 0));
		EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, i).setup().get();
		// The form is filled from the server later, so the test waits for the name before reading
		// the phone.
		TestSupport.waitFor(() -> text(edit, R.id.EditText_name).equals("张三"));
		assertEquals("13900000000", text(edit, R.id.EditText_phone));
		type(edit, R.id.EditText_addr, "西城区二号");
		assertEquals("保存成功", tapForToast(edit, R.id.Btn_save));

		c.pause().resume();
		TestSupport.waitFor(() -> "西城区二号".equals(((AddrBean) adapter(m).getItem(0)).getAddress()));
		assertEquals(1, adapter(m).getCount());
		// One row with the same aid proves the save updated the address rather than adding one.
		assertEquals(first.getAid(), ((AddrBean) adapter(m).getItem(0)).getAid());

		// delete: the row's delete button asks first
		row(m).findViewById(R.id.Btn_item_del).performClick();
		// Delete only opens a confirmation dialog; nothing is removed until its positive button is
		// clicked.
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要删除吗？", shadowOf(dlg).getMessage().toString());
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> adapter(m).getCount() == 0);
	}
}
