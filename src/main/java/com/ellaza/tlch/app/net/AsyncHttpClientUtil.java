/*
 * Wraps one shared AsyncHttpClient that keeps cookies in a PersistentCookieStore, so cookies set
 * by one response, such as a login, go out with later requests. It offers one method per server
 * call. Each method builds a RequestParams from its arguments and adds MyApp.uid or stored
 * coordinates where the call needs them. It then issues a GET (a POST only for the two
 * user-profile calls) tagged with the current caller's context and hands the response to the given
 * callback. Callers get the instance through getInstance(context) and should issue their request
 * right after, because every getInstance call rebinds the context that tags new requests and that
 * cancelRequests targets.
 */
package com.ellaza.tlch.app.net;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ellaza.tlch.app.MyApp;
import com.ellaza.tlch.app.util.SharedPreferencesUtil;
import com.ellaza.tlch.app.util.TextUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.io.InputStream;

public class AsyncHttpClientUtil
{
	/**
	 * Context of the most recent getInstance caller: it tags every request, selects what
	 * cancelRequests stops, and is where Install gets the telephony service and coordinates are
	 * read from.
	 */
	private Context mContext;//调用此工具类的上下文;
	/**
	 * Static and created once, so all callers share one client and one cookie store; nothing here
	 * ever sets it back to null.
	 */
	private static AsyncHttpClient client;//网络请求客户端
	private static AsyncHttpClientUtil instance;
	//获取实例
	public static AsyncHttpClientUtil getInstance(Context context)
	{
		// The client check can only matter before the first construction, since client is never
		// cleared; after that the same instance is reused for every caller.
		if(instance==null || client==null)
		{
			instance=new AsyncHttpClientUtil(context);
		}
		// Runs on every call, not only on creation, so if two screens call getInstance in turn the
		// instance points at the second, and a request later made from the first is tagged with
		// the second's context.
		instance.mContext=context;//请求记在调用者名下，取消时只取消它的
		return instance;
	}
	//构造方法
	private AsyncHttpClientUtil(Context context)
	{
		// Keeps a second AsyncHttpClient from replacing the shared one and its cookies; the cookie
		// store is built from the first caller's context only.
		if(client==null)
		{	
			 client=new AsyncHttpClient();	 
			 //使用持久化Cookie，实现保持登录状态
	         PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
	         // Cookies the server sets are saved through this store in preferences and kept across
	         // app restarts.
	         client.setCookieStore(myCookieStore); //设置需要存储的cookie
	         mContext=context;
		}		 
	}
	
	
	//取消调用者发出的所有请求
	public void cancelRequests()
	{
		// Cancels only requests issued under the current mContext, interrupting running ones
		// because of the true flag; requests tagged with an earlier caller's context keep going.
		client.cancelRequests(mContext, true);
	}
	/***********************************  网络请求接口  ********************************************************/
	
	 //检查版本
	public void checkVersion(String version,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
    	params.put("type", "2");
    	params.put("ver", version);
    	// Like every call below, the request is tagged with mContext, so cancelRequests from the
    	// same caller can stop it.
    	client.get(mContext, "http://food.example/app/api/baseData_checkVer", params, callback);
	}
	
    //发送验证码
	public void sendSMS(int type,String mobile,String code,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
    	params.put("type", String.valueOf(type));
    	params.put("mobile", mobile);
    	// code must not be null, since length() is called on it; an empty string leaves imgCode
    	// out of the request.
    	if(code.length()>0)
    	{
    		params.put("imgCode", code);
    	}
    	client.get(mContext, "http://food.example/app/api/sms_send", params, callback);
	}
	
	
	//图片验证码
	public void ImgCode(ImgCodeAsyncCallback callback)
	{
		client.get(mContext, "http://food.example/app/checkCode",callback);
	}
	//查找
	public void search(String keywords,int page,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
    	params.put("keywords", keywords);
    	params.put("pageIndex", String.valueOf(page));
    	// Coordinates come from preferences and fall back to 0.0 when none are stored, so before
    	// any are saved the request carries latitude "0.0" and longitude "0.0".
    	params.put("latitude", String.valueOf(SharedPreferencesUtil.readDouble(mContext, "ADDR_LAT", 0.0f)));
    	params.put("longitude", String.valueOf(SharedPreferencesUtil.readDouble(mContext, "ADDR_LON", 0.0f)));    	
    	client.get(mContext, "http://food.example/app/api/baseData_search", params, callback);		
	}
	
	//使用条款
	public void loadTerms(DefaultAsyncCallback callback)
	{
		// No parameters are sent; the shared cookie store still attaches any saved cookies.
		client.get(mContext, "http://food.example/app/api/baseData_terms", callback);
	}
	
	//关于我们
	public void loadAboutUs(DefaultAsyncCallback callback)
	{
		client.get(mContext, "http://food.example/app/api/baseData_aboutus", callback);
	}
	
	//意见反馈
	public void feedback(String content,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
    	// MyApp.uid is read at call time, so a request made before it is set carries whatever
    	// value it holds then.
    	params.put("uid", MyApp.uid);
    	params.put("content", content);
		client.get(mContext, "http://food.example/app/api/baseData_feedback", params, callback);
	}
	
	
	//分享的文案
	public void loadShareWords(int shareType,int type,int id,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
    	params.put("shareType", String.valueOf(shareType));
    	params.put("type", String.valueOf(type));
    	params.put("id", String.valueOf(id));    	
		client.get(mContext, "http://food.example/app/api/baseData_shareWords", params, callback);
	}
	
	
	//加载广告
	public void loadAds(int adType,int tid,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
    	params.put("adType", String.valueOf(adType)); 
    	
    	// A tid of zero or below leaves the parameter out so only adType is sent; getAdv makes the
    	// same request with adType 2 and no tid.
    	if(tid>0)
    	{
    		params.put("tid", String.valueOf( tid));
    	}
		client.get(mContext, "http://food.example/app/api/baseData_advert",params, callback);
	}
	
	//加载筛选项数据
	public void loadOption(int type,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		// type is sent only when positive; LoadCookStyle makes this same request with type fixed
		// at 2.
		if(type>0)
		{
			params.put("type", String.valueOf(type));
		}
		client.get(mContext, "http://food.example/app/api/baseData_allType", params, callback);
	}
	
	//加载商家
	public void loadSellers(int isHot, int isRecommend,int isDiscount,int areaId, int foodId, int sortId, int maxRoomId, int cuisineId, String keywords, int pageIndex,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
    	
    	// Each of the three flags is sent only when exactly 1, so any other value, such as 2 or
    	// -1, is omitted just like 0.
    	if(isHot==1)
    	{
    		params.put("isHot", String.valueOf(isHot));	
    	}
    	if(isRecommend==1)
    	{
    		params.put("isRecommend", String.valueOf(isRecommend));
    	}
    	if(isDiscount==1)
    	{
    		params.put("isDiscount", String.valueOf(isDiscount));
    	}
    	
    	// Ids are left out only when zero; negative ids pass the check and are sent as they are.
    	if(areaId!=0)
    	{
    		params.put("areaId", String.valueOf(areaId));    		
    	}
    	if(foodId!=0)
    	{
    		params.put("foodId", String.valueOf(foodId));
    	}
    	if(sortId!=0)
    	{
    		params.put("sortId", String.valueOf(sortId));
    	}
    	if(maxRoomId!=0)
    	{
    		params.put("maxRoomId", String.valueOf(maxRoomId));
    	}
    	if(cuisineId!=0)
    	{
    		params.put("foodId", String.valueOf(cuisineId));
    	}
    	if(!TextUtil.isEmpty(keywords))
    	{
    		params.put("keywords", keywords);
    	}    	
    	// Same preference-backed coordinates as search, each 0.0 when nothing is stored.
    	params.put("latitude", String.valueOf(SharedPreferencesUtil.readDouble(mContext, "ADDR_LAT", 0.0f)));
    	params.put("longitude", String.valueOf(SharedPreferencesUtil.readDouble(mContext, "ADDR_LON", 0.0f)));
    	// pageIndex is always sent, whatever its value, unlike the optional filters above.
    	params.put("pageIndex", String.valueOf(pageIndex));
		
    	client.get(mContext, "http://food.example/app/api/seller_list", params, callback);
	}
	
	//加载商品列表
	public void loadProducts(int sid,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
    	params.put("sid", String.valueOf(sid));    
		
    	client.get(mContext, "http://food.example/app/api/product_list", params, callback);
	}
	
	//加载商家的详情
	public void loadSellerDetail(int sid,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
    	params.put("sid", String.valueOf(sid));
    	params.put("uid", MyApp.uid);
    	
    	client.get(mContext, "http://food.example/app/api/seller_view", params, callback);
	}
	
	//加载商家的评价
	public void loadSellerComments(int sid,int flag,int page,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
    	params.put("sid", String.valueOf(sid));
    	
    	// flag is sent only when positive, so 0 or below leaves it out while sid and pageIndex
    	// always go.
    	if(flag > 0)
    	{
    		params.put("flag", String.valueOf(flag));
    	}
    	
    	params.put("pageIndex", String.valueOf(page));
    	
    	client.get(mContext, "http://food.example/app/api/seller_commList", params, callback);
	}
	//我的评论
	public void MyEvaluate(int pageIndex,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get(mContext, "http://food.example/app/api/seller_myCommList", params, callback);
	}
	//发表评论
	public void LoadComm(String content,String score,String serviceScore,String costScore,String environmentScore,String tasteScore,int sid,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("content", content);
		params.put("score", score);
		params.put("serviceScore",serviceScore);
		params.put("costScore", costScore);
		params.put("environmentScore",environmentScore );
		params.put("tasteScore", tasteScore);
		params.put("sid", String.valueOf(sid));
		client.get(mContext, "http://food.example/app/api/seller_comm", params, callback);
	}
	
	//我要纠错
	public void loadCorrect(String content,int sid,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("content", content);
		params.put("sid", String.valueOf(sid));
		params.put("uid",MyApp.uid);
		client.get(mContext, "http://food.example/app/api/seller_correct", params, callback);
	}
	
	
	//加载收藏列表
	public void loadCollects(int type,int page,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
    	params.put("type", String.valueOf(type));
    	params.put("uid", MyApp.uid);
    	params.put("pageIndex", String.valueOf(page));
    	
    	client.get(mContext, "http://food.example/app/api/collect_list", params, callback);
	}
	
	//添加收藏
	public void addCollect(int itemId,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
	    // type is fixed at "1" and itemId goes out under the sid key.
	    params.put("type", "1");
	    
		params.put("uid", MyApp.uid);
		params.put("sid", String.valueOf(itemId));
	    
	    client.get(mContext, "http://food.example/app/api/collect_coll", params, callback);
	}
	
	//删除收藏
	public void delCollect(String collectId,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
    	params.put("uid", MyApp.uid);
    	// collectId is passed as given under collectIds; any joining of several ids is up to the
    	// caller.
    	params.put("collectIds", collectId);
    	
    	client.get(mContext, "http://food.example/app/api/collect_remove", params, callback);
	}
	
	//加载订单列表
	public void loadOrders(String loginName,String password, int page,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
    	// The user is identified here by loginName and password rather than by MyApp.uid; the
    	// order and payment calls below do the same.
    	params.put("loginName", loginName);
    	params.put("password", password);
    	params.put("pageIndex", String.valueOf(page));
    	
    	client.get(mContext, "http://food.example/app/api/order_list", params, callback);
	}
	
	//加载订单详情
	public void loadOrderDetail(String loginName,String password,int oid,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
    	params.put("loginName", loginName);
    	params.put("password", password);
    	params.put("oid", String.valueOf(oid));
    	
    	client.get(mContext, "http://food.example/app/api/order_view", params, callback);
	}
	
	//从购物车提交订单
	public void submitOrder2Cart(String pitems,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
    	params.put("uid", MyApp.uid);
    	// pitems is passed through as a ready-made string; its format is set by the caller.
    	params.put("pitems", pitems);
    	
    	client.get(mContext, "http://food.example/app/api/order_submitCart", params, callback);
	}
	
	//提交订单
	public void submitOrder(int aid,String freightTime,String remarks,int isInvoice,String invoiceHead,String pitems,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
    	params.put("uid", MyApp.uid);    	
    	params.put("aid", String.valueOf(aid));
    	params.put("freightTime", freightTime);
    	params.put("remarks", remarks);
    	params.put("isInvoice", String.valueOf(isInvoice));    	
    	// isInvoice is always sent, but invoiceHead only when isInvoice equals 1; for any other
    	// value the head is dropped even if non-empty.
    	if(isInvoice==1)
    	{
    		params.put("invoiceHead", invoiceHead); 
    	}
    	params.put("pitems", pitems); 
    	
    	client.get(mContext, "http://food.example/app/api/order_submit", params, callback);
	}
	
	//再次购买
	public void againOrder(int oid,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
	    params.put("uid", MyApp.uid);    
		params.put("oid", String.valueOf(oid));	    
	    client.get(mContext, "http://food.example/app/api/order_againPay", params, callback);
	}
	
	//支付
	public void payOrder(int type,String loginName,String password,String oid,int status,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
	    params.put("type", String.valueOf(type));    
		params.put("loginName", loginName);
		params.put("password", password);
		params.put("oid", oid);
		params.put("status", String.valueOf(status));
	    
	    client.get(mContext, "http://food.example/app/api/order_pay", params, callback);
	}
	
	//用户注册
	public void reg(String loginName,String password,String userName,String mcode,String inpcode,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("loginName", loginName);
		params.put("password", password);
		params.put("mcode", mcode);
		params.put("inpcode", inpcode);
		params.put("userName", userName); 
		
		client.get(mContext, "http://food.example/app/api/user_reg", params, callback);
	}
	
	//修改密码
	public void changePwd(String loginName,String password,String newpassword,String repassword,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("loginName", loginName);
		params.put("password", password);
		params.put("newpassword", newpassword);
		params.put("repassword", repassword);
		params.put("uid", MyApp.uid); 
		
		client.get(mContext, "http://food.example/app/api/user_changePwd", params, callback);
	}
	
	//找回密码
	public void findPwd(String loginName,String password,String mcode,String inpcode,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("loginName", loginName);
		params.put("password", password);
		params.put("mcode", mcode);
		params.put("inpcode", inpcode); 
		
		client.get(mContext, "http://food.example/app/api/user_retrievePwd", params, callback);
	}
	
	//用户登录
	public void login(String loginName,String password,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("loginName", loginName);
		params.put("password", password);
    	
    	client.get(mContext, "http://food.example/app/api/user_login", params, callback);
	}
	
	//用户退出登录
	public void logout(String loginName,String password,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("loginName", loginName);
		params.put("password", password);
    	
    	client.get(mContext, "http://food.example/app/api/user_logout", params, callback);
	}
	
	//上传用户头像
	public void uploadUser(String loginName,InputStream headIcon,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("loginName", loginName);		
	    // The stream is attached as a multipart file part named head; its file name joins
	    // MyApp.uid, the current time in milliseconds and a .jpg suffix, so uploads made at
	    // different times get different names.
	    params.put("head",headIcon,MyApp.uid+System.currentTimeMillis()+".jpg");
	    // POST sends the stream as the request body; the GET calls here carry their parameters
	    // only in the URL.
	    client.post(mContext, "http://food.example/app/api/user_head", params, callback);
	}
	
	//保存用户信息
	public void saveUser(String loginName,String password, String userName,String email,String logo,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("loginName", loginName);
		params.put("password", password);
		params.put("email", email);
		params.put("userName", userName);
		params.put("logo", logo);
	    
	    // Also a POST, so these profile fields travel in a form-encoded body instead of the URL
	    // query.
	    client.post(mContext, "http://food.example/app/api/user_save", params, callback);
	}	
	
	//加载收货地址列表
	public void loadAddrs(DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
    	
    	client.get(mContext, "http://food.example/app/api/address_list", params, callback);
	}
	
	//保存收货地址
	public void saveAddr(int aid, String userName,String cellPhone, String address,int gender, int isDef,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid); 
		
		// A positive aid is sent with the other fields; zero or below leaves it out.
		if(aid>0)
		{
			params.put("aid", String.valueOf(aid)); 
		}
		params.put("userName", userName); 
		params.put("cellPhone",cellPhone);
		params.put("address", address);
		params.put("gender", String.valueOf(gender));
		params.put("isDef", String.valueOf(isDef));
	    
	    client.get(mContext, "http://food.example/app/api/address_save", params, callback);
	}
	
	//加载收货地址明细
	public void loadAddrDetail(int aid,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid); 
		params.put("aid", String.valueOf(aid)); 
		client.get(mContext, "http://food.example/app/api/address_edit", params, callback);
	}
	
	//删除收货地址
	public void delAddr(int aid,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("aid",String.valueOf(aid));
	    	
	    client.get(mContext, "http://food.example/app/api/address_del", params, callback);
	}	
	
	//优惠券列表
	 public void CouponsList(int pageIndex,DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("uid", MyApp.uid);
		client.get(mContext, "http://food.example/app/api/seller_couponsList", params, callback);
	 }
	 //领取优惠券
	 public void getCoupons(int cid,DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("cid", String.valueOf(cid));
		params.put("uid", MyApp.uid);
		client.get(mContext, "http://food.example/app/api/seller_getCoupons", params, callback);
	 }
	 //未领取的优惠券的总数
	 public void getCouponsCount(DefaultAsyncCallback callback){
		 RequestParams params = new RequestParams();
		 params.put("uid",MyApp.uid);
		 client.get(mContext, "http://food.example/app/api/seller_notGetCouponsCount", params, callback);
	 }
	 
	//加载isGame商家列表
	public void LoadGameSellers(DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		// Reuses the seller list call with only isGame set, so no coordinates, filters or
		// pageIndex go with it.
		params.put("isGame", "1");
		client.get(mContext, "http://food.example/app/api/seller_list", params, callback);
	}
	//烹饪方式
	public void LoadCookStyle(DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		// Sends the same request as loadOption(2, callback).
		params.put("type", "2");
		client.get(mContext, "http://food.example/app/api/baseData_allType", params, callback);
	}
	//按关键字加载商家
	public void LoadwhoListen(String keywords,DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		// Seller list request with only keywords; unlike loadSellers, there is no emptiness check
		// here.
		params.put("keywords", keywords);
		client.get(mContext, "http://food.example/app/api/seller_list", params, callback);
	}
	//加载食谱分类列表
	public void LoadCookType(int pageIndex,DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get(mContext, "http://food.example/app/api/cookbook_cookTypelist", params, callback);
		
	}
	//加载食谱列表
	public void LoadCookBook(int type,int pageIndex,DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("type", String.valueOf(type));
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get(mContext, "http://food.example/app/api/cookbook_list", params, callback);
	}
	//加载查询
	public void LoadSearch(String keywords,int cid,int pageIndex,DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		// Only a null keywords is skipped, so an empty string is still sent; unlike search, no
		// coordinates are added.
		if(keywords!=null){
			params.put("keywords", keywords);
		}
		if(cid>0){
			params.put("cid", String.valueOf(cid));
		}
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get(mContext, "http://food.example/app/api/baseData_search", params, callback);
	}
	//加载食谱详情
	public void LoadCookDetail(int cookbookid,DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("cookbookId", String.valueOf(cookbookid));
		client.get(mContext, "http://food.example/app/api/cookbook_view", params, callback);
	}
	//加载优惠券
	public void LoadmyCoupon(int status,int pageIndex,DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		// Same endpoint as CouponsList, with status added.
		params.put("status", String.valueOf(status));
		params.put("uid", MyApp.uid);
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get(mContext, "http://food.example/app/api/seller_couponsList", params, callback);
	}
	//使用优惠券
	public void LoaduseCoupon(int cid,DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("cid", String.valueOf(cid));
		params.put("uid", MyApp.uid);
		client.get(mContext, "http://food.example/app/api/seller_useCoupon", params, callback);
	}
	//安装统计
	public void Install(){
		RequestParams params = new RequestParams();
		// mContext here belongs to whichever caller last used getInstance.
		TelephonyManager tm = (TelephonyManager) this.mContext.getSystemService(Context.TELEPHONY_SERVICE);  
		String deviceId = null;
		try {
			// getDeviceId throws SecurityException when the phone-state permission is missing;
			// deviceId then stays null and the request is still made.
			deviceId = tm.getDeviceId();//获取设备ID
		} catch (SecurityException e) {
			// 未授予读取手机状态权限时不传设备ID
		}
		params.put("identify", deviceId);
		params.put("type", "1");
		// Any exception from getVersionName is printed and ver is left out, so the install request
		// still goes out.
		try {
			params.put("ver", String.valueOf(MyApp.instance.getVersionName()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A plain DefaultAsyncCallback with no dialog or bar is used, so success changes nothing
		// on screen and a failure only shows its toast.
		client.get(mContext, "http://food.example/app/api/baseData_install", params, new DefaultAsyncCallback(mContext));
	}
	//在线统计
	public void  Online(){
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// Same pattern as Install: only uid is sent and a failure shows up only as a toast.
		client.get(mContext, "http://food.example/app/api/baseData_online", params, new DefaultAsyncCallback(mContext));
	}
	
	//加载广告
	public void getAdv(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Sends the same request as loadAds(2, 0, callback).
		params.put("adType", "2");
		client.get(mContext, "http://food.example/app/api/baseData_advert", params, callback);
	}
}
