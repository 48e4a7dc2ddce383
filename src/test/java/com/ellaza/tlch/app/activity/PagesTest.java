/*
 * Checks four single screens in isolation, each built directly with Robolectric instead of being
 * reached through the app: the about page filled from FoodServer, the in-app web page, the
 * delivery-time picker and the remarks/invoice picker. The two pickers never use the network.
 * Their results are read back from the shadow's result code and result intent once the tapped row
 * or button finishes the activity. Only aboutUsShowsServerText has to wait, because its content
 * arrives over HTTP.
 */
package com.ellaza.tlch.app.activity;

import static com.ellaza.tlch.app.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tlch.R;
import com.ellaza.tlch.app.TestSupport;
import com.ellaza.tlch.app.activity.order.EditOrderOtherActivity;
import com.ellaza.tlch.app.activity.order.EditOrderTimeActivity;
import com.ellaza.tlch.app.activity.user.AboutUsActivity;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PagesTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void aboutUsShowsServerText() {
		AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		// The wait is on the content rather than the title, because tv_content fills only when the
		// server answers.
		TestSupport.waitFor(() -> text(a, R.id.tv_content).length() > 0);
		assertEquals("关于我们", text(a, R.id.Nav_title));
		assertEquals("关于我们", text(a, R.id.TitleTxt));
		assertTrue(text(a, R.id.tv_content).startsWith("美食指南是一款本地美食生活应用"));
		assertTrue(text(a, R.id.TextView_tel).contains("010-12345678"));
	}

	@Test
	public void webPageLoadsUrlWithTitle() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), InnerWebActivity.class);
		i.putExtra(InnerWebActivity.KEY_URL, "http://food.example/app/ad/1.html");
		i.putExtra(InnerWebActivity.KEY_TITLE, "商家详情");
		InnerWebActivity a = Robolectric.buildActivity(InnerWebActivity.class, i).setup().get();
		assertEquals("商家详情", text(a, R.id.Nav_title));
		WebView web = (WebView) a.findViewById(R.id.webview);
		// The WebView does no real loading here; the shadow only records the last URL that was
		// passed to it.
		assertEquals("http://food.example/app/ad/1.html", shadowOf(web).getLastLoadedUrl());

		// the startup advert sends no title
		i.removeExtra(InnerWebActivity.KEY_TITLE);
		a = Robolectric.buildActivity(InnerWebActivity.class, i).setup().get();
		assertEquals("详情", text(a, R.id.Nav_title));
	}

	@Test
	public void timePickerReturnsHalfHourTime() {
		EditOrderTimeActivity a = Robolectric.buildActivity(EditOrderTimeActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.listView);
		// The time is read right after the activity is built, so that both see the same half-hour
		// slot.
		Calendar now = Calendar.getInstance();
		int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		// half-hour steps after now, until midnight
		assertEquals(47 - minutes / 30, lv.getAdapter().getCount());
		// From 23:30 on, 47 - 47 gives an empty list and there is nothing to tap.
		if (lv.getAdapter().getCount() == 0) {
			return;
		}
		View first = lv.getAdapter().getView(0, null, lv);
		String shown = ((TextView) first.findViewById(R.id.TextView_time)).getText().toString();
		// Rounds up to the next half hour. At 14:10, (28+1)*30 = 870, shown as 14:30; at exactly
		// 14:00 the result is also 14:30, never 14:00 itself.
		int next = (minutes / 30 + 1) * 30;
		assertEquals(String.format("%02d:%02d", next / 60, next % 60), shown);

		// A single row tap both finishes the picker and returns the row's text under KEY_TIME.
		lv.performItemClick(first, 0, lv.getAdapter().getItemId(0));
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(shown, shadowOf(a).getResultIntent().getStringExtra(EditOrderTimeActivity.KEY_TIME));
	}

	@Test
	public void otherPickerReturnsRemarksAndInvoice() {
		EditOrderOtherActivity a = Robolectric.buildActivity(EditOrderOtherActivity.class).setup().get();
		View fp = a.findViewById(R.id.ContanierFp);
		// The invoice section starts hidden. Btn_select_fp shows it, and from then on an invoice
		// head is required.
		assertEquals(View.GONE, fp.getVisibility());
		((EditText) a.findViewById(R.id.EditText_con)).setText("少放辣");

		// an invoice with an empty head is refused
		a.findViewById(R.id.Btn_select_fp).performClick();
		assertEquals(View.VISIBLE, fp.getVisibility());
		a.findViewById(R.id.rightBtn).performClick();
		assertEquals("请输入发票抬头", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		((EditText) a.findViewById(R.id.EditText_fpInfo)).setText("美食科技有限公司");
		a.findViewById(R.id.rightBtn).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent data = shadowOf(a).getResultIntent();
		assertEquals("少放辣", data.getStringExtra("remarks"));
		assertEquals(1, data.getIntExtra("isInvoice", -1));
		assertEquals("美食科技有限公司", data.getStringExtra("invoiceHead"));

		// without an invoice no head is sent back
		EditOrderOtherActivity b = Robolectric.buildActivity(EditOrderOtherActivity.class).setup().get();
		b.findViewById(R.id.rightBtn).performClick();
		assertEquals(0, shadowOf(b).getResultIntent().getIntExtra("isInvoice", -1));
		assertEquals("", shadowOf(b).getResultIntent().getStringExtra("invoiceHead"));
	}
}
