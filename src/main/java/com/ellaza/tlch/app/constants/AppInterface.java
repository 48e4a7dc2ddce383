/*
 * Defines the server endpoint URLs as string constants. Most are APP_SERVER_ADDR plus a path of
 * the form module_action, so changing the base moves them all at once; ImgCode is written out in
 * full and does not follow the base. Values are constant expressions, so other classes that use
 * them keep a copy from when they were built and need rebuilding after a change.
 */
package com.ellaza.tlch.app.constants;

public class AppInterface {
	/**
	 * No trailing slash; every path below starts with one, so APP_SERVER_ADDR + "/seller_list"
	 * yields a single separator.
	 */
	public static final String APP_SERVER_ADDR = "http://server.example/app/api";
	/**
	 * A full literal rather than derived from APP_SERVER_ADDR, and outside its api path.
	 */
	public static final String ImgCode = "http://server.example/app/checkCode";
	/**
	 * Constant names are mixed case, as in CheckVersion, getAdv and loadCorrect; use each name as
	 * spelled.
	 */
	public static final String CheckVersion = APP_SERVER_ADDR
			+ "/baseData_checkVer";
	/**
	 * Same path as getAdv, so both constants hold equal strings.
	 */
	public static final String LoadAds = APP_SERVER_ADDR
			+ "/baseData_advert";
	public static final String LoadSellers = APP_SERVER_ADDR + "/seller_list";
	public static final String LoadSellerDetail = APP_SERVER_ADDR
			+ "/seller_view";
	public static final String LoadSellerComments = APP_SERVER_ADDR
			+ "/seller_commList";

	public static final String LoadProducts = APP_SERVER_ADDR + "/product_list";

	public static final String LoadTerms = APP_SERVER_ADDR + "/baseData_terms";
	/**
	 * Same value as CookStyle; both point at baseData_allType.
	 */
	public static final String LoadOption = APP_SERVER_ADDR + "/baseData_allType";
	public static final String LoadAddrs = APP_SERVER_ADDR + "/address_list";
	public static final String DelAddr = APP_SERVER_ADDR + "/address_del";

	public static final String SaveAddr = APP_SERVER_ADDR + "/address_save";
	public static final String EditAddr = APP_SERVER_ADDR + "/address_edit";
	public static final String LoadOrders = APP_SERVER_ADDR + "/order_list";
	public static final String LoadOrderDetail = APP_SERVER_ADDR + "/order_view";
	/**
	 * Named UpdateUser but points at user_head; user_save is the separate SaveUser path.
	 */
	public static final String UpdateUser = APP_SERVER_ADDR + "/user_head";
	public static final String Install = APP_SERVER_ADDR
			+ "/baseData_install";
	public static final String Online = APP_SERVER_ADDR + "/baseData_online";

	public static final String AgainOrder = APP_SERVER_ADDR + "/order_againPay";
	public static final String LoadShareWords = APP_SERVER_ADDR
			+ "/baseData_shareWords";

	public static final String SendSMS = APP_SERVER_ADDR + "/sms_send";

	public static final String Reg = APP_SERVER_ADDR + "/user_reg";
	public static final String SaveUser = APP_SERVER_ADDR + "/user_save";

	public static final String FindPwd = APP_SERVER_ADDR + "/user_retrievePwd";
	public static final String Search = APP_SERVER_ADDR + "/baseData_search";

	public static final String LoadCollects = APP_SERVER_ADDR
			+ "/collect_list";
	public static final String DelCollect = APP_SERVER_ADDR
			+ "/collect_remove";
	public static final String AddCollect = APP_SERVER_ADDR
			+ "/collect_coll";
	public static final String AddComment = APP_SERVER_ADDR
			+ "/seller_comm";

	public static final String LoadAboutUs = APP_SERVER_ADDR
			+ "/baseData_aboutus";

	public static final String Feedback = APP_SERVER_ADDR + "/baseData_feedback";

	/**
	 * Separate from SubmitOrder: order_submitCart versus order_submit.
	 */
	public static final String SubmitOrder2Cart = APP_SERVER_ADDR+ "/order_submitCart";

	public static final String SubmitOrder = APP_SERVER_ADDR	+ "/order_submit";

	public static final String PayOrder = APP_SERVER_ADDR + "/order_pay";

	public static final String MyEvaluate = APP_SERVER_ADDR + "/seller_myCommList";

	/**
	 * Login, ChangePwd and Logout all sit under the user_ module prefix, like Reg and FindPwd.
	 */
	public static final String Login = APP_SERVER_ADDR + "/user_login";

	public static final String ChangePwd = APP_SERVER_ADDR + "/user_changePwd";

	public static final String Logout = APP_SERVER_ADDR + "/user_logout";
	
	public static final String CookStyle = APP_SERVER_ADDR + "/baseData_allType";

	public static final String CookType = APP_SERVER_ADDR + "/cookbook_list";

	public static final String CookTypelist = APP_SERVER_ADDR + "/cookbook_cookTypelist";

	public static final String CookDetail = APP_SERVER_ADDR + "/cookbook_view";
	
	public static final String getAdv= APP_SERVER_ADDR+"/baseData_advert";
	
	public static final String loadCorrect =APP_SERVER_ADDR +"/seller_correct";
	
	/**
	 * myCouponsList and CouponsList are equal strings, so the path alone cannot tell the two
	 * requests apart.
	 */
	public static final String myCouponsList =APP_SERVER_ADDR +"/seller_couponsList";
	
	public static final String CouponsList =APP_SERVER_ADDR +"/seller_couponsList";
	
	public static final String getCoupons =APP_SERVER_ADDR +"/seller_getCoupons";
	
	public static final String useCoupon =APP_SERVER_ADDR +"/seller_useCoupon";
	
	public static final String getCouponsCount = APP_SERVER_ADDR+"/seller_notGetCouponsCount";
	

}
