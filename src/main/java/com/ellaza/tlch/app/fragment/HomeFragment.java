/*
 * Home screen that fills a pull-to-refresh list with focus ads, static ads, category options and a
 * paged seller list. Each part is fetched by its own asynchronous request and handed to
 * HomeAdapter as it arrives. firstLoad and the refresh listener both reset the page counter and
 * set state before firing all four requests, while load-more asks only for the next seller page.
 * The callbacks share state and pgnm: state decides whether seller results replace or extend mData
 * and is passed to onComplete to end the list's indicator. Pull-to-refresh also checks the app
 * version and may download and install a new package.
 */
package com.ellaza.tlch.app.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.app.tlch.R;
import com.ellaza.tlch.app.MyApp;
import com.ellaza.tlch.app.activity.InnerWebActivity;
import com.ellaza.tlch.app.activity.seller.SellerDetailActivity;
import com.ellaza.tlch.app.activity.seller.SellerListActivity;
import com.ellaza.tlch.app.adapter.HomeAdapter;
import com.ellaza.tlch.app.bean.AdBean;
import com.ellaza.tlch.app.bean.OptionBean;
import com.ellaza.tlch.app.bean.SellerBean;
import com.ellaza.tlch.app.bean.VersionBean;
import com.ellaza.tlch.app.constants.AppCode;
import com.ellaza.tlch.app.constants.AppConfig;
import com.ellaza.tlch.app.constants.AppIntent;
import com.ellaza.tlch.app.net.AsyncHttpClientUtil;
import com.ellaza.tlch.app.net.DefaultAsyncCallback;
import com.ellaza.tlch.app.util.DownLoadManager;
import com.ellaza.tlch.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {
	private XListView xlistview;

	private HomeAdapter mAdapter;
	/**
	 * Backing list shared with mAdapter; it is changed in place with clear and addAll and never
	 * reassigned after initViews, so the adapter always sees the same instance.
	 */
	private List<SellerBean> mData;
	private List<AdBean> mFocusAdData; // 焦点图广告数据
	private List<AdBean> mStaticAdData; // 广告数据
	/**
	 * 分类过滤数据
	 */
	private List<OptionBean> mCateData;

	/**
	 * Kind of load in flight (first refresh, refresh or load-more); it must be set before
	 * loadSeller, because doSellerListRes and onComplete read it when the response arrives.
	 */
	private int state;
	/**
	 * Index of the last seller page merged into mData; it is 0 after any refresh and grows only
	 * when a load-more page succeeds.
	 */
	private int pgnm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set before any request or intent is built, since the loaders and listeners below all use
		// mContext.
		mContext = getActivity();
		return inflater.inflate(R.layout.fragment_home, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setNavTitle("通辽吃货", AppIntent.getSearchActivity(mContext));
		initViews();
		initDatas();
		UpdateMark();
	}

	@Override
	protected void initDatas() {
		firstLoad();
	}

	@Override
	protected void initViews() {
		xlistview = (XListView) getView().findViewById(R.id.xlistview);
		// Load-more starts disabled; doSellerListRes turns it on only after a full page arrives.
		xlistview.setPullLoadEnable(false);
		mData = new ArrayList<SellerBean>();
		mAdapter = new HomeAdapter(getActivity(), mData);
		xlistview.setAdapter(mAdapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// A refresh restarts from page 0, and since state is not ON_LOAD the seller
				// response will clear mData rather than append.
				pgnm = 0;
				state = AppConfig.ON_REFRESH;
				loadFocusAd();
				loadStaticAd();
				loadCate();
				loadSeller(pgnm);
				// 检测版本号
				String version = "0.0f";
				try {
					version = MyApp.instance.getVersionName();
				} catch (Exception e) {
					e.printStackTrace();
				}
				checkVersion(version);
			}

			@Override
			public void onLoadMore() {
				// pgnm is not advanced here, so if this page fails the next pull-up asks for the
				// same page again.
				state = AppConfig.ON_LOAD;
				loadSeller(pgnm + 1);
			}
		});
		mAdapter.setOnHomeListener(new HomeAdapter.OnHomeListener() {
			@Override
			public void onCate(OptionBean d) {
				Intent intent = null;
				// Ids 8, 9 and 10 all open the seller list, differing only in the recommend or
				// discount extra; 11 to 13 open other screens, and any other id leaves intent null
				// so nothing starts.
				switch (d.getCid()) {
				case 8:// 特色
					intent = AppIntent.getSellerListActivity(mContext);
					intent.putExtra(SellerListActivity.KEY_RECOM_ID, 1);
					intent.putExtra(SellerListActivity.KEY_TITLE, d.getTitle());
					break;
				case 9:// 全城
					intent = AppIntent.getSellerListActivity(mContext);
					intent.putExtra(SellerListActivity.KEY_TITLE, d.getTitle());
					break;
				case 10:
					intent = AppIntent.getSellerListActivity(mContext);
					intent.putExtra(SellerListActivity.KEY_DISCO_ID, 1);
					intent.putExtra(SellerListActivity.KEY_TITLE, d.getTitle());
					break;
				case 11:// 摇一摇
					intent = AppIntent.getShakeGameMainActivity(mContext);
					break;
				case 12:// 达人游戏
					intent = AppIntent.getTableGameMainActivity(mContext);
					break;
				case 13:// 菜谱
					intent = AppIntent.getFoodMenuActivity(mContext);
					break;
				default:
					break;
				}
				if (intent != null) {
					startActivity(intent);
				}
			}

			@Override
			public void onAd(AdBean d) {
				// Type 1 opens the seller by sid; every other type loads the ad's link in the
				// inner web page.
				if (d.getType() == 1) {// 商家
					Intent intent = AppIntent
							.getSellerDetailActivity(mContext);
					intent.putExtra(SellerDetailActivity.KEY_SID, d.getSid());
					startActivity(intent);
				} else {
					Intent intent = AppIntent.getInnerWebActivity(mContext);
					intent.putExtra(InnerWebActivity.KEY_TITLE, "商家详情");
					intent.putExtra(InnerWebActivity.KEY_URL, d.getLink());
					startActivity(intent);
				}
			}

			@Override
			public void onFocusAd(AdBean d) {
				// Same routing as onAd, for taps on the focus carousel.
				if (d.getType() == 1) {// 商家
					Intent intent = AppIntent
							.getSellerDetailActivity(mContext);
					intent.putExtra(SellerDetailActivity.KEY_SID, d.getSid());
					startActivity(intent);
				} else {
					Intent intent = AppIntent.getInnerWebActivity(mContext);
					intent.putExtra(InnerWebActivity.KEY_TITLE, "商家详情");
					intent.putExtra(InnerWebActivity.KEY_URL, d.getLink());
					startActivity(intent);
				}
			}

			@Override
			public void onSellerItem(SellerBean d) {
				// 进入商家详情界面
				Intent intent = AppIntent.getSellerDetailActivity(mContext);
				intent.putExtra(SellerDetailActivity.KEY_SID, d.getSid());
				startActivity(intent);
			}
		});
	}

	/**
	 * Used for the first display: firstRefresh shows the list's loading state, and
	 * ON_FIRST_REFRESH tells onComplete which kind of load ended.
	 */
	private void firstLoad() {
		pgnm = 0;
		state = AppConfig.ON_FIRST_REFRESH;
		xlistview.firstRefresh();
		loadFocusAd();
		loadStaticAd();
		loadCate();
		loadSeller(pgnm);
	}

	/**
	 * 加载焦点图广告
	 */
	private void loadFocusAd() {
		AsyncHttpClientUtil.getInstance(mContext).loadAds(
				1, 0,
				new DefaultAsyncCallback(getActivity()) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						doFocusAdRes(t);
					}
				});
	}

	/**
	 * 焦点图广告返回处理
	 * 
	 * @param s
	 */
	private void doFocusAdRes(String s) {
		// Expects code plus a data field that is itself a JSON string holding items; a non-success
		// code or bad JSON leaves the current focus ads unchanged.
		try {
			JSONObject response = new JSONObject(s);
			int code = response.getInt("code");
			if (code == AppCode.CODE_SUCCESS) {
				String data = response.getString("data");
				JSONObject dd = new JSONObject(data);
				String items = dd.getString("items");
				Type type = new TypeToken<List<AdBean>>() {
				}.getType();
				mFocusAdData = new Gson().fromJson(items, type);
				mAdapter.updateFocusAds(mFocusAdData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void loadCate() {
		AsyncHttpClientUtil.getInstance(mContext).loadOption(
				1,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String t) {
						try {
							JSONObject response = new JSONObject(t);
							int code = response.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								String data = response.getString("data");
								JSONObject dd = new JSONObject(data);
								String items = dd.getString("items");
								Type type = new TypeToken<List<OptionBean>>() {
								}.getType();
								// Parse errors are swallowed, so a bad response simply keeps the
								// previous category row.
								mCateData = new Gson().fromJson(items, type);
								mAdapter.updateCate(mCateData);
							}

						} catch (JSONException e) {
						}
					}
				});
	}

	private void loadStaticAd() {
		AsyncHttpClientUtil.getInstance(mContext).loadAds(
				2, 0,
				new DefaultAsyncCallback(getActivity()) {
					@Override
					public void onSuccess(String t) {
						doStaticAdRes(t);
					}
				});
	}

	/**
	 * 广告返回处理
	 * 
	 * @param s
	 */
	private void doStaticAdRes(String s) {
		// Same response shape as doFocusAdRes, but the list goes to the adapter's static ad slot.
		try {
			JSONObject response = new JSONObject(s);
			int code = response.getInt("code");
			if (code == AppCode.CODE_SUCCESS) {
				String data = response.getString("data");
				JSONObject dd = new JSONObject(data);
				String items = dd.getString("items");
				Type type = new TypeToken<List<AdBean>>() {
				}.getType();
				mStaticAdData = new Gson().fromJson(items, type);
				mAdapter.updateStaticAds(mStaticAdData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 商家列表
	 * 
	 * @param pageNum
	 */
	private void loadSeller(int pageNum) {
		AsyncHttpClientUtil.getInstance(mContext).loadSellers(
				1, 0, 0, 0, 0, 0, 0, 0, null,
				pageNum, new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String t) {
						doSellerListRes(t);
					}

					@Override
					public void sendStartMessage() {
						// Pauses for one second after the superclass start hook before the request
						// goes on.
						super.sendStartMessage();
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int code, String s) {
						// A failed request still stops the list's indicator; mData and pgnm are
						// left as they were.
						onComplete(xlistview, state);
					}
				});
	}

	/**
	 * 商家列表返回处理
	 * 
	 * @param json
	 */
	private void doSellerListRes(String json) {
		try {
			JSONObject response = new JSONObject(json);
			int code = response.getInt("code");
			if (code == AppCode.CODE_SUCCESS) {
				JSONObject data = new JSONObject(response.getString("data"));
				int pagesize = data.getInt("pageSize");
				String items = data.getString("items");
				Type type = new TypeToken<List<SellerBean>>() {
				}.getType();
				List<SellerBean> temp = new Gson().fromJson(items, type);
				// Only load-more appends and advances the page: after a refresh then one pull-up,
				// pgnm goes from 0 to 1 and page 1 is added; any other state replaces the list.
				if (state != AppConfig.ON_LOAD) {
					mData.clear();
				} else {
					pgnm++;
				}
				mData.addAll(temp);
				mAdapter.notifyDataSetChanged();
				// A page holding at least pageSize items means more may exist, so pull-up loading
				// is enabled; with pageSize 10, a page of 7 disables it.
				if (temp.size() >= pagesize) {
					xlistview.setPullLoadEnable(true);
				} else {
					xlistview.setPullLoadEnable(false);
				}

			} else {
				// A non-success code shows the server's msg and leaves mData untouched.
				Toast.makeText(getActivity(), response.getString("msg"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e1) {
		} finally {
			// Runs on success, server error and JSON failure alike, so the indicator always stops.
			onComplete(xlistview, state);
		}
	}

	/**
	 * 检查版本号升级
	 */
	private void checkVersion(String version) {
		AsyncHttpClientUtil.getInstance(getActivity()).checkVersion(version,
				new DefaultAsyncCallback(getActivity()) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						doVersionRes(s);
					}
				});
	}

	private void doVersionRes(String s) {
		try {
			JSONObject json = new JSONObject(s);
			int code = json.getInt("code");
			if (code == AppCode.CODE_SUCCESS) {
				String data = json.getString("data");
				VersionBean d = new Gson().fromJson(data, VersionBean.class);
				String link = d.getLink();
				// A null link means no update is offered.
				if (link != null) {
					// Flag 0 asks the user first; any other flag starts the download at once.
					if (d.getFlag() == 0) {
						popUpdateAppWindow(link);
					} else {
						downloadApk(link);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives what = -1 from the download thread so the failure toast is shown on the thread that
	 * created this handler rather than the worker.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				Toast.makeText(getActivity(), "抱歉，下载新版本失败",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	private void popUpdateAppWindow(final String lnk) {
		new AlertDialog.Builder(getActivity()).setTitle("提醒")
				.setMessage("检查到新版本，是否要更新?")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						downloadApk(lnk);
					}
				}).setNegativeButton("放弃", null).show();

	}

	/**
	 * The download runs on a new thread with the progress dialog passed to DownLoadManager. After
	 * a three-second pause the file is installed only if it is an archive of this same package;
	 * otherwise, or on any exception, the handler gets the failure message. The dialog is
	 * dismissed on both paths.
	 */
	private void downloadApk(final String lnk) {
		final ProgressDialog pd; // 进度条对话框

		pd = new ProgressDialog(getActivity());

		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		new Thread() {
			@Override
			public void run() {
				try {
					File file = DownLoadManager.getFileFromServer(lnk, pd);
					sleep(3000);
					if (isOwnPackageArchive(file)) {
						installApk(file);
					} else {
						Message msg = new Message();
						msg.what = -1;
						handler.sendMessage(msg);
					}
					pd.dismiss(); // 结束掉进度条对话框

				} catch (Exception e) {
					Message msg = new Message();
					msg.what = -1;
					handler.sendMessage(msg);
					pd.dismiss();
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Reads the package name from the archive and compares it with this app's; a null file,
	 * missing context or unreadable archive gives false.
	 */
	private boolean isOwnPackageArchive(File file) {
		if (file == null || mContext == null) {
			return false;
		}
		PackageManager pm = mContext.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
		return info != null && mContext.getPackageName().equals(info.packageName);
	}

	/**
	 * 安装apk
	 */
	protected void installApk(File file) {

		// Hands the file to the system installer through a VIEW intent with the package-archive
		// MIME type.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");

		startActivity(intent);

	}
}
