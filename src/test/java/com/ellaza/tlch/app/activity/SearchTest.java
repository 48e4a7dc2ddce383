/*
 * Covers the search screen and its result list against FoodServer. openSearch waits until the
 * category grid has children, so every test starts after the categories have loaded. search fills
 * the field, taps the search text and returns the intent that was started; open feeds that intent
 * to SearchResultActivity and waits on the header progress bar. names reads rows through the
 * HeaderViewListAdapter's wrapped adapter, so the XListView's header and footer never enter the
 * counts.
 */
package com.ellaza.tlch.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tlch.R;
import com.ellaza.tlch.app.TestSupport;
import com.ellaza.tlch.app.activity.seller.SellerDetailActivity;
import com.ellaza.tlch.app.widget.noscrollgridview.NoScrollGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SearchTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	private SearchActivity openSearch() {
		// visible() attaches and lays out the window, which the child-count wait below needs
		// before the grid's cells exist.
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
		final NoScrollGridView grid = (NoScrollGridView) a.findViewById(R.id.GridView);
		TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
		return a;
	}

	private Intent search(SearchActivity a, String word) {
		((EditText) a.findViewById(R.id.Edit_Search)).setText(word);
		a.findViewById(R.id.SearchTxt).performClick();
		// Returns null when the tap started nothing; the blank-input check relies on this.
		return shadowOf(a).getNextStartedActivity();
	}

	private List<String> history(SearchActivity a) {
		ListView lv = (ListView) a.findViewById(R.id.listView);
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each row is built fresh from the adapter, so the history can be read whether or not
			// the list has been laid out.
			View v = lv.getAdapter().getView(i, null, lv);
			l.add(((TextView) v.findViewById(R.id.SearchContent)).getText().toString());
		}
		return l;
	}

	/** Opens the results for this intent once the first page came. */
	private SearchResultActivity open(Intent intent) {
		SearchResultActivity r = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
		final View loading = r.findViewById(R.id.xlistview).findViewById(R.id.xlistview_header_progressbar);
		// The header progress bar marks the first page load; once it is no longer VISIBLE, the
		// first page is treated as arrived.
		TestSupport.waitFor(() -> loading.getVisibility() != View.VISIBLE);
		return r;
	}

	/** The seller names the result list shows. */
	private List<String> names(SearchResultActivity r) {
		ListView lv = (ListView) r.findViewById(R.id.xlistview);
		// Unwrapping drops the XListView's own header and footer, so only seller rows are read.
		ListAdapter ad = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < ad.getCount(); i++) {
			View v = ad.getView(i, null, lv);
			l.add(((TextView) v.findViewById(R.id.TextView_item_sname)).getText().toString());
		}
		return l;
	}

	private List<String> results(Intent intent) {
		return names(open(intent));
	}

	@Test
	public void wordSearchFindsSellersOrNone() {
		SearchActivity a = openSearch();
		Intent found = search(a, "火锅");
		assertEquals("火锅", found.getStringExtra(SearchResultActivity.KEY_WORD));
		List<String> names = results(found);
		assertEquals(2, names.size());
		assertTrue(names.contains("渝味老火锅") && names.contains("潮汕牛肉火锅"));

		// every seller is in 北京: a first page of 10, the footer loads the other 4, a row opens its seller
		final SearchResultActivity r = open(search(a, "北京"));
		assertEquals(10, names(r).size());
		View more = r.findViewById(R.id.xlistview_footer_content);
		assertEquals(View.VISIBLE, more.getVisibility());
		((View) more.getParent()).performClick();
		TestSupport.waitFor(() -> names(r).size() == 14);
		// After the second page the footer content hides, which shows the list knows no further
		// page remains.
		assertEquals(View.GONE, more.getVisibility());
		ListView lv = (ListView) r.findViewById(R.id.xlistview);
		((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(0, null, lv).performClick();
		assertEquals(SellerDetailActivity.class.getName(),
				shadowOf(r).getNextStartedActivity().getComponent().getClassName());

		// A word with no matches still opens the result screen; only its list stays empty.
		assertEquals(0, results(search(a, "没有这种店")).size());

		// blank input opens nothing
		assertNull(search(a, "   "));
	}

	@Test
	public void historyKeepsNewestFirstAndClears() {
		SearchActivity a = openSearch();
		// Clearing first makes the expected history independent of anything stored before this
		// test.
		a.findViewById(R.id.ClearTxt).performClick();
		search(a, "烤鸭");
		search(a, "川");
		List<String> expected = Arrays.asList("川", "烤鸭");
		// The newest word comes first: 川 was searched after 烤鸭.
		assertEquals(expected, history(a));

		// kept in SQLite: a new search screen shows the same history, and a row searches again
		SearchActivity b = openSearch();
		assertEquals(expected, history(b));
		ListView lv = (ListView) b.findViewById(R.id.listView);
		// Position 1 holds the older word 烤鸭; tapping a history row starts the same search again
		// without retyping.
		lv.performItemClick(lv.getChildAt(1), 1, lv.getAdapter().getItemId(1));
		Intent again = shadowOf(b).getNextStartedActivity();
		assertEquals("烤鸭", again.getStringExtra(SearchResultActivity.KEY_WORD));

		b.findViewById(R.id.ClearTxt).performClick();
		assertEquals(0, history(b).size());
		// A third screen confirms that the clear reached storage, not only the list on screen.
		assertEquals(0, history(openSearch()).size());
	}

	@Test
	public void categorySearchAndClearField() {
		SearchActivity a = openSearch();
		NoScrollGridView grid = (NoScrollGridView) a.findViewById(R.id.GridView);
		int pos = -1;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Grid items are matched by equals against the label, so the loop finds the category
			// wherever the server placed it.
			if ("甜品饮品".equals(grid.getAdapter().getItem(i))) {
				pos = i;
			}
		}
		grid.performItemClick(grid.getChildAt(pos), pos, grid.getAdapter().getItemId(pos));
		Intent intent = shadowOf(a).getNextStartedActivity();
		// The category travels as an id under KEY_CID, not as a search word.
		assertEquals(24, intent.getIntExtra(SearchResultActivity.KEY_CID, 0));
		List<String> names = results(intent);
		assertEquals(2, names.size());
		assertTrue(names.contains("甜蜜时光甜品店") && names.contains("Blues蓝调西餐厅"));

		EditText edit = (EditText) a.findViewById(R.id.Edit_Search);
		edit.setText("火锅");
		// Tapping iv_close empties the search field.
		a.findViewById(R.id.iv_close).performClick();
		assertEquals("", edit.getText().toString());
	}
}
