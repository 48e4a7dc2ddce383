/*
 * Shows one seller's detail page in a pull-to-refresh list. The seller id from the launching
 * intent drives two independent requests, one for the seller record and one for its comments, and
 * both feed a single adapter. The parsed SellerDetailBean in mData is the shared state: click
 * handlers read it before opening the comment, map, review or error screens, and the favourite
 * toggle updates it once the server confirms. Sharing opens a OnekeyShare panel and fetches each
 * platform's title, link, text and image from the server before sharing goes ahead, and phone
 * calls are confirmed in a dialog first.
 */
package com.ellaza.tlch.app.activity.seller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity;

import com.app.tlch.R;
import com.ellaza.tlch.app.MyApp;
import com.ellaza.tlch.app.activity.BaseActivity;
import com.ellaza.tlch.app.activity.seller.adapter.SellerDetailAdapter;
import com.ellaza.tlch.app.constants.AppCode;
import com.ellaza.tlch.app.constants.AppConfig;
import com.ellaza.tlch.app.map.MyMapActivity;
import com.ellaza.tlch.app.bean.CommentBean;
import com.ellaza.tlch.app.bean.SellerDetailBean;
import com.ellaza.tlch.app.bean.ShareWordBean;
import com.ellaza.tlch.app.constants.AppIntent;
import com.ellaza.tlch.app.dialog.LoadingDialog;
import com.ellaza.tlch.app.net.AsyncHttpClientUtil;
import com.ellaza.tlch.app.net.DefaultAsyncCallback;
import com.ellaza.tlch.app.widget.xlistview.XListView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerDetailActivity extends BaseActivity {

	/**
	 * Intent extra key under which callers pass the seller id, read as an int with a default of 0.
	 */
	public static final String KEY_SID="KEY_SID";
	
	/**
	 * sid identifies the seller in every request; state records whether the current load is the
	 * first one or a pull refresh, and is handed to onComplete so the list ends the matching
	 * refresh mode.
	 */
	private int sid, state;
	/**
	 * Null until the detail request succeeds and parses; most click handlers do nothing while it
	 * is still null.
	 */
	private SellerDetailBean mData;
	private XListView xlistview;
	private SellerDetailAdapter mAdapter;
	private ImageView favBtn;
	private LoadingDialog mLoadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_detail);
		initNav("餐厅详情");
		initViews();
		// Runs after initViews because it calls xlistview.firstRefresh, and the loaders write into
		// mAdapter and favBtn.
		initDatas();
	}
	@Override
	protected void initDatas() {
		sid=getIntent().getIntExtra(KEY_SID, 0);
		// Set before the requests start, because sendStartMessage reads it to decide on the
		// one-second delay.
		state = AppConfig.ON_FIRST_REFRESH;
		xlistview.firstRefresh();
		loadData();
		// Only the detail request calls onComplete, so the refresh indicator ends when the detail
		// answer arrives, whatever happens to the comments.
		loadComments();
	}
	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		xlistview = (XListView) findViewById(R.id.xlistview);
		// Load-more is off and onLoadMore is empty, so a refresh always reloads the same comments
		// request.
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				state = AppConfig.ON_REFRESH;
				loadData();
				loadComments();
			}

			@Override
			public void onLoadMore() {
			}
		});
		mAdapter = new SellerDetailAdapter(mContext);
		xlistview.setAdapter(mAdapter);
		mAdapter.setOnSellerDetailClickListener(new SellerDetailAdapter.OnSellerDetailClickListener() {
			@Override
			public void onCall(String tel) {
				submitCall(tel);
			}

			@Override
			public void onComment() {
				Intent intent = AppIntent.getCommentActivity(mContext);
				intent.putExtra(CommentActivity.KEY_SID, sid);
				startActivity(intent);
			}

			@Override
			public void onLocation() {
				 Intent intent = AppIntent.getMyMapActivity(mContext);
				 // Passes the loaded seller's longitude and latitude to the map screen.
				 intent.putExtra(MyMapActivity.LON_KEY, mData.getLongitude());
				 intent.putExtra(MyMapActivity.LAT_KEY, mData.getLatitude());
				 startActivity(intent);
			}
		});
		findViewById(R.id.evaluateTxt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mData != null) {
					// A null MyApp.uid means no logged-in user, so the login screen opens instead;
					// otherwise the whole detail bean travels as an extra.
					if (MyApp.uid == null) {
						Intent intent = AppIntent.getLoginActivity(mContext);
						startActivity(intent);
					} else {
						Intent intent = AppIntent.getNeedCommentActivity(mContext);
						intent.putExtra(NeedCommentActivity.NEEDCOM_KEY, mData);
						startActivity(intent);
					}
				}
			}
		});
		findViewById(R.id.errorTxt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same login check as the review button, but it opens the error-report screen with
				// the detail bean.
				if (mData != null) {
					if (MyApp.uid == null) {
						Intent intent = AppIntent.getLoginActivity(mContext);
						startActivity(intent);
					} else {
						Intent intent = AppIntent.getErrorActivity(mContext);
						intent.putExtra(ErrorActivity.NEEDCOM_KEY, mData);
						startActivity(intent);
					}
				}
			}
		});
		favBtn=(ImageView) findViewById(R.id.Nav_fav);
		favBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login is checked before mData, so a logged-out tap opens login even before the
				// detail has loaded.
				if (MyApp.uid == null) {
					startActivity(AppIntent.getLoginActivity(mContext));
				} else if (mData != null) {
					// isColl 0 means not yet collected, so a tap adds a favourite; any other value
					// removes the favourite stored under collectId.
					if (mData.getIsColl()==0) collect();
					else deleteCollect(mData.getCollectId());
				}
			}
		});
		 findViewById(R.id.Nav_share).setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v) {
				if (mData != null) showShare();
			}
		});
	}
	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).loadSellerDetail(sid, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject json = new JSONObject(content);
					// Only a CODE_SUCCESS reply updates the page; the seller object is nested at
					// data.obj.
					if (json.getInt("code") == AppCode.CODE_SUCCESS) {
						String data = json.getJSONObject("data").getString("obj");
						mData = new Gson().fromJson(data, SellerDetailBean.class);
						if (mData != null) {
							mAdapter.updateSellerDetail(mData);
							// The icon follows isColl: 1 shows the collected icon, any other value
							// shows the uncollected one.
							favBtn.setImageResource(mData.getIsColl()==1 ? R.drawable.collect_icon : R.drawable.uncollect_icon);
						}
					}
				} catch (JSONException e) {
				} finally {
					// Sits in finally so the list leaves its refreshing state even when parsing
					// throws a JSONException.
					onComplete(xlistview, state);
				}
			}

			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				// Only the first load (ON_FIRST_REFRESH) is held back one second before it starts;
				// pull-to-refresh loads start at once.
				if (state == AppConfig.ON_FIRST_REFRESH) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFail(int error_code, String content) {
				// A failed request also finishes the refresh, so the spinner does not stay up.
				onComplete(xlistview, state);
			}
		});
	}
	private void loadComments() {
		AsyncHttpClientUtil.getInstance(mContext).loadSellerComments(sid, 1,0, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject json = new JSONObject(content);
					if (json.getInt("code") == AppCode.CODE_SUCCESS) {
						String data = json.getString("data");
						CommentBean temp = new Gson().fromJson(data, CommentBean.class);
						// Unlike the detail record, the comment data sits directly under data; the
						// bean and its total count both go to the adapter.
						mAdapter.updateComments(temp, temp.getTotal());
					}
				} catch (JSONException e) {
				}
			}
		});
	}
	private void collect() {
		mLoadingDialog.show();

		AsyncHttpClientUtil.getInstance(mContext).addCollect(sid,new DefaultAsyncCallback(mContext,mLoadingDialog) {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject json = new JSONObject(content);
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								favBtn.setImageResource(R.drawable.collect_icon);
								mData.setIsColl(1);
								// Stores the new favourite id from data.obj.id, so a later tap can
								// delete this favourite without a reload.
								mData.setCollectId(json.getJSONObject("data").getJSONObject("obj").getString("id"));
							}
							 // The server's msg is shown for both success and non-success codes.
							 Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
						}
					}
				});
	}
	private void deleteCollect(String id) {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).delCollect(id, new DefaultAsyncCallback(mContext,mLoadingDialog) {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject json = new JSONObject(content);
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								favBtn.setImageResource(R.drawable.uncollect_icon);
								// collectId is left as it is; the next tap sees isColl 0 and calls
								// collect, which stores a new id.
								mData.setIsColl(0);
							}
							 Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
						}
					}
				});
	}
	private OnekeyShare oks;
	/**
	 * Handles a platform choice in the share panel. Each platform name maps to the type sent to
	 * loadShareWords: WechatMoments is 2, Wechat is 3, QZone is 4, and any other name is 0.
	 * SinaWeibo shares the map as given and stops the loop without fetching.
	 */
	private void loadShareCon(HashMap<Platform, HashMap<String, Object>> shareMap){
		Set<Map.Entry<Platform, HashMap<String, Object>>> set =shareMap.entrySet(); 
		for (final Map.Entry<Platform, HashMap<String, Object>> ent : set){
			final Platform plat = ent.getKey();
			String name=plat.getName();
			int type = 0;
			if ("SinaWeibo".equals(name)) {
				oks.share(shareMap);
				// Ends the iteration, so entries after SinaWeibo in the map's order get no
				// request.
				break;
			} else if ("WechatMoments".equals(name)) {// 朋友圈
				type = 2;
			} else if ("Wechat".equals(name)) {// 微信好友
				type = 3;
			} else if ("QZone".equals(name)) {// QZone
				type = 4;
			}
				mLoadingDialog.show();
				// Each non-Weibo entry starts its own request; on success it fills that platform's
				// parameters and calls oks.share with the whole map.
				AsyncHttpClientUtil.getInstance(mContext).loadShareWords(type, 1, sid, new DefaultAsyncCallback(this,mLoadingDialog) {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject json = new JSONObject(content);
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								String data = json.getString("data");
								ShareWordBean d = new Gson().fromJson(data, ShareWordBean.class);
								// The link is written to both titleUrl and url, and the words
								// become the share text.
								shareMap.get(plat).put("title", d.getTitle());
								shareMap.get(plat).put("titleUrl", d.getLink());
								shareMap.get(plat).put("text", d.getWords());
								shareMap.get(plat).put("imageUrl", d.getImg());
								shareMap.get(plat).put("url", d.getLink());
								oks.share(shareMap);
							} else {
								Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		}
	}
	private void showShare() {
		// Initialises the SDK and builds a fresh OnekeyShare on every tap, replacing the oks field
		// that loadShareCon shares through.
		ShareSDK.initSDK(this);
		oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTheme(OnekeyShareTheme.CLASSIC);
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		// title标题
		oks.setTitle(getString(R.string.share));
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://sharesdk.cn");
		// text是分享文本
		oks.setText("我是分享文本");
		// url链接
		oks.setUrl("http://sharesdk.cn");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://tleat.example");
		// Sends a tap on a single platform item through loadShareCon, which fetches that
		// platform's words first.
		oks.setOnShareBtnClickListener(new OnekeyShare.OnShareBtnClickListener() {
			@Override
			public void onItemClick(HashMap<Platform, HashMap<String, Object>> shareMap) {
				loadShareCon(shareMap);
			}
		});
		//执行分享前调用此方法
		oks.setOnShareButtonClickListener(new PlatformListFakeActivity.OnShareButtonClickListener() {
			@Override
			public void onClick(View v, List<Object> checkPlatforms, final PlatformListFakeActivity activity,
					final List<Platform> platforms, final HashMap<String, Object> shareParamsMap) {
				mLoadingDialog.show();
				// Before the edit page opens, share words are fetched with type 1 and written into
				// shareParamsMap.
				AsyncHttpClientUtil.getInstance(mContext).loadShareWords(1, 1, sid, new DefaultAsyncCallback(mContext,mLoadingDialog) {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject json = new JSONObject(content);
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								String data = json.getString("data");
								ShareWordBean d = new Gson().fromJson(data, ShareWordBean.class);
								shareParamsMap.put("title", d.getTitle());
								shareParamsMap.put("titleUrl", d.getLink());
								shareParamsMap.put("text", d.getWords());
								shareParamsMap.put("imageUrl", d.getImg());
								shareParamsMap.put("url", d.getLink());
								// The edit page opens only when at least one platform is chosen,
								// but on success the picker activity is finished either way.
								if(platforms.size()>0)
								activity.showEditPage(platforms);
								activity.finish();
							} else {
								// On a non-success code the picker stays open and the server's msg
								// is shown.
								Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
		
		// 启动分享GUI
		oks.show(this);
	}
	/**
	 * Starts the dial intent only from the positive button; the negative button has a null
	 * listener and just closes the dialog.
	 */
	private void submitCall(final String phoneNumber) {
		new AlertDialog.Builder(this).setMessage("是否拨打 "+phoneNumber+" ？")
		.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(AppIntent.toTel(phoneNumber));
			}
		}).setNegativeButton("取消", null).show();
	}
}
