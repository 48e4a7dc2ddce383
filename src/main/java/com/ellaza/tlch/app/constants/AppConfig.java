/*
 * Collects app-wide constants: load-mode numbers, a config file name, storage key strings, the
 * main fragment classes and display tables of labels and colors.
 */
package com.ellaza.tlch.app.constants;

import android.support.v4.app.Fragment;

import com.ellaza.tlch.app.fragment.CouponFragment;
import com.ellaza.tlch.app.fragment.HomeFragment;
import com.ellaza.tlch.app.fragment.UserFragment;

public class AppConfig {
	/**
	 * Three distinct ints, 0, 1 and 2, so a switch over them can tell the load modes apart.
	 */
	public final static int ON_FIRST_REFRESH = 0;
	public final static int ON_REFRESH = 1;
	public final static int ON_LOAD = 2;
	public final static String CONFIG_TXT = "tlh.cfg";

	/**
	 * Each key string equals its constant name, so keys must stay unique across this block to
	 * avoid collisions.
	 */
	public final static String ADDR_LAT = "ADDR_LAT";
	public final static String ADDR_LON = "ADDR_LON";
	public final static String UID = "UID";
	public final static String USER_NAME = "USER_NAME";
	public final static String HEAD_ICON = "HEAD_ICON";
	public final static String CELL_PHONE = "CELL_PHONE";
	public final static String EMAIL = "EMAIL";
	public final static String GENDER = "GENDER";

	public final static String LOGIN_NAME = "LOGIN_NAME";
	public final static String PASSWORD = "PASSWORD";

	/**
	 * Array order gives HomeFragment index 0, CouponFragment 1 and UserFragment 2.
	 */
	public final static Class<Fragment>[] MAIN_TAB_FRAGMENTS = new Class[] {
			HomeFragment.class, CouponFragment.class, UserFragment.class };

	public final static String[] SELLER_SORTS = new String[] { "默认排序",
			"按销量由高到低", "送餐速度由快到慢", };
	public final static String[] SELLER_FREE = new String[] { "全部优惠", "立减优惠",
			"免配送费", "支持开发票", };

	/**
	 * Each row holds five values: an int 0 or 1 boxed to Integer, so read it with a cast, three
	 * color strings, then a label; the first four rows use 0 and the last three use 1.
	 */
	public final static Object[][] ORDER_STATE = new Object[][] {
			new Object[] { 0, "#FF0115", "#FF0115", "#FFFFFF", "待付款" },
			new Object[] { 0, "#F56177", "#F56177", "#FFFFFF", "待发货 " },
			new Object[] { 0, "#32B16C", "#32B16C", "#FFFFFF", "待收货 " },
			new Object[] { 0, "#FAA24B", "#FAA24B", "#FFFFFF", "待评价" },
			new Object[] { 1, "#FFFFFF", "#C1BFC0", "#C1BFC0", "已完成 " },
			new Object[] { 1, "#FFFFFF", "#C1BFC0", "#C1BFC0", "关闭" },
			new Object[] { 1, "#FFFFFF", "#C1BFC0", "#C1BFC0", "退款" }, };

}
