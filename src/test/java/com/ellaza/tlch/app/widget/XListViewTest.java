/*
 * A Robolectric test exercises XListView's pull-to-refresh header and load-more footer over an
 * ArrayAdapter of two strings, counting the listener's callbacks in the refresh and loadMore
 * fields. The list's adapter puts the header at position 0 and the footer at the last position,
 * and the test takes both views from it. shownHeight measures and lays out the list at 480 × 800
 * to read the header's current height. pull sends a down, move and up sequence at the top of the
 * list.
 */
package com.ellaza.tlch.app.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.app.tlch.R;
import com.ellaza.tlch.app.widget.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 列表页依赖的下拉刷新/加载更多约定 */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	/**
	 * Instance fields rather than locals, so the anonymous listener can increment them.
	 */
	private int refresh;
	private int loadMore;

	@Test
	public void pullRefreshesAndFooterLoadsMoreOnlyWhenEnabled() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		XListView list = new XListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b" }));
		activity.setContentView(list);
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				refresh++;
			}

			@Override
			public void onLoadMore() {
				loadMore++;
			}
		});
		ListAdapter adapter = list.getAdapter();
		View header = adapter.getView(0, null, list);
		View footer = adapter.getView(adapter.getCount() - 1, null, list);
		TextView hint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		// 头部、底部行的 id 为 -1，数据行的 id 是适配器给的
		assertEquals(-1, adapter.getItemId(0));
		assertEquals(-1, adapter.getItemId(adapter.getCount() - 1));
		// Position 2 is the data row "b"; ArrayAdapter gives its own position 1 as the id, one
		// less than the position in the list because of the header.
		assertEquals(1, adapter.getItemId(2));

		// 首次加载：显示正在加载的头部，不回调 onRefresh；updateBack 收起
		list.firstRefresh();
		assertEquals("正在加载...", hint.getText().toString());
		// firstRefresh opens the header without a touch, and it stays at this height until
		// updateBack.
		assertEquals(60, shownHeight(list, header));
		list.updateBack();
		assertEquals(0, shownHeight(list, header));
		assertEquals(0, refresh);

		// 下拉超过头部高度后松开：回调 onRefresh 一次，stopRefresh 收起
		pull(list, 100);
		assertEquals(1, refresh);
		assertEquals("正在加载...", hint.getText().toString());
		pull(list, 100);
		// A second pull while a refresh is running does not call onRefresh again.
		assertEquals(1, refresh);
		list.stopRefresh();
		assertEquals("下拉刷新", hint.getText().toString());
		assertEquals(0, shownHeight(list, header));
		// 拉得不够高：不刷新
		pull(list, 20);
		assertEquals(1, refresh);
		assertEquals(0, shownHeight(list, header));

		// 底部“查看更多”：关闭时点了无效，打开后一次只加载一页，stopLoadMore 后可再加载
		list.setPullLoadEnable(false);
		// While load-more is off, the footer content is hidden and a click on it is ignored.
		assertEquals(View.GONE, footer.findViewById(R.id.xlistview_footer_content).getVisibility());
		footer.performClick();
		assertEquals(0, loadMore);
		list.setPullLoadEnable(true);
		footer.performClick();
		footer.performClick();
		// Two clicks while a load is running count as one load.
		assertEquals(1, loadMore);
		list.stopLoadMore();
		footer.performClick();
		// stopLoadMore ends the running load, so the next click starts another.
		assertEquals(2, loadMore);
	}

	/** 列表重新摆放后头部行显示出来的高度 */
	private static int shownHeight(XListView list, View header) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return header.getHeight();
	}

	/** 手指在列表顶部下拉 dy 像素后松开 */
	private static void pull(XListView list, float dy) {
		// All three events share the down time t; the move and the up come 50 ms and 100 ms later,
		// at the same x and the same lowered y.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 10 + dy * 1.8f, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10 + dy * 1.8f, 0));
	}
}
