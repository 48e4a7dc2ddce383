/*
 * Checks that the order, product, category and cart adapters bind their rows correctly. Each
 * adapter is fed beans that Gson parses from inline JSON, and every row is built with getView into
 * a throwaway FrameLayout. The add and minus buttons change an item's count, and rebinding the
 * same view shows the new count.
 */
package com.ellaza.tlch.app.adapter;

import static com.ellaza.tlch.app.TestSupport.text;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.tlch.R;
import com.ellaza.tlch.app.activity.seller.adapter.ProductCateListAdapter;
import com.ellaza.tlch.app.activity.seller.adapter.ProductListAdapter;
import com.ellaza.tlch.app.activity.user.adapter.MyOrderAdapter;
import com.ellaza.tlch.app.bean.CartItemBean;
import com.ellaza.tlch.app.bean.MyOrderBean;
import com.ellaza.tlch.app.bean.ProductBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The order, product and cart adapters build their rows from their own layouts. */
@RunWith(RobolectricTestRunner.class)
public class RowAdaptersTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Parent for inflated rows; it is never shown.
	 */
	private final FrameLayout parent = new FrameLayout(context);

	/**
	 * The TypeToken keeps the list's element type, which erasure would otherwise lose, so Gson
	 * builds the right beans.
	 */
	private static <T> List<T> parse(String json, TypeToken<List<T>> type) {
		return new Gson().fromJson(json, type.getType());
	}

	@Test
	public void rowsShowTheirItemsAndCountsChangeOnAddAndMinus() {
		// Keys are unquoted and strings single-quoted, which Gson's lenient parsing in fromJson
		// accepts.
		MyOrderAdapter orders = new MyOrderAdapter(context, parse("[{orderNum:'A1',totalPrice:12.5,createDate:'2026-12-01',status:1},"
				+ "{orderNum:'A2',totalPrice:30,createDate:'2026-12-02',status:5}]", new TypeToken<List<MyOrderBean>>() {}));
		View paid = orders.getView(0, null, parent);
		assertEquals("订单号：A1", text(paid, R.id.TextView_item_no));
		assertEquals("总金额：￥12.5", text(paid, R.id.TextView_item_fpri));
		assertEquals("下单时间：2026-12-01", text(paid, R.id.TextView_item_date));
		assertEquals("待付款", text(paid, R.id.TextView_item_state));
		TextView done = (TextView) orders.getView(1, null, parent).findViewById(R.id.TextView_item_state);
		// Status 5 shows the finished label, trailing space included, in grey; status 1 shows the
		// unpaid label.
		assertEquals("已完成 ", done.getText().toString());
		assertEquals(Color.parseColor("#C1BFC0"), done.getCurrentTextColor());

		List<ProductBean> products = parse("[{lable:'热菜',list:[{title:'宫保鸡丁',salesNum:3,price:18.0}]},{lable:'凉菜',list:[]}]",
				new TypeToken<List<ProductBean>>() {});
		ProductCateListAdapter cates = new ProductCateListAdapter(context, products);
		// Only the selected index shows its marker: row 1 is visible and row 0 invisible.
		cates.setCurrentSelIndex(1);
		View cate = cates.getView(1, null, parent);
		assertEquals("凉菜", text(cate, R.id.TextView_item_name));
		assertEquals(View.VISIBLE, cate.findViewById(R.id.View_item_icon).getVisibility());
		assertEquals(View.INVISIBLE, cates.getView(0, null, parent).findViewById(R.id.View_item_icon).getVisibility());

		ProductListAdapter list = new ProductListAdapter(context, products);
		// Position 0 is the category title as a bare TextView; position 1 is the first dish under
		// it.
		assertEquals("热菜", ((TextView) list.getView(0, null, parent)).getText().toString());
		View dish = list.getView(1, null, parent);
		assertEquals("宫保鸡丁", text(dish, R.id.TextView_item_title));
		assertEquals("已售3份", text(dish, R.id.TextView_item_salesNum));
		assertEquals("￥18.0", text(dish, R.id.TextView_item_price));
		// With a count of zero the minus button is hidden.
		assertEquals(View.GONE, dish.findViewById(R.id.ImageView_item_minus).getVisibility());
		dish.findViewById(R.id.ImageView_item_add).performClick();
		// Rebinding the same view after a tap on add shows a count of 1 and brings back the minus
		// button.
		dish = list.getView(1, dish, parent);
		assertEquals("1", text(dish, R.id.TextView_item_num));
		assertEquals(View.VISIBLE, dish.findViewById(R.id.ImageView_item_minus).getVisibility());

		List<CartListAdapter.GroupCartBean> groups = new ArrayList<CartListAdapter.GroupCartBean>();
		CartListAdapter cart = new CartListAdapter(context, groups);
		// GroupCartBean is an inner class, so it needs an adapter instance to create it.
		CartListAdapter.GroupCartBean group = cart.new GroupCartBean();
		group.setSellerName("川味小馆");
		group.setItems(parse("[{title:'水煮鱼',price:48.0,num:2}]", new TypeToken<List<CartItemBean>>() {}));
		// The group is added after the adapter is built, and the getView calls below still see it.
		groups.add(group);
		assertEquals("川味小馆", ((TextView) cart.getView(0, null, parent)).getText().toString());
		View fish = cart.getView(1, null, parent);
		assertEquals("水煮鱼", text(fish, R.id.TextView_item_title));
		assertEquals("￥48.0", text(fish, R.id.TextView_item_price));
		assertEquals("2", text(fish, R.id.TextView_item_num));
		fish.findViewById(R.id.ImageView_item_minus).performClick();
		// Minus lowers the parsed count of 2 to 1, seen after rebinding the row.
		assertEquals("1", text(cart.getView(1, fish, parent), R.id.TextView_item_num));
	}
}
