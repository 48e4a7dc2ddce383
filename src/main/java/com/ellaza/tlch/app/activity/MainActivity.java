/*
 * Hosts the three bottom tabs of the main screen, swapping one fragment at a time into the
 * contanierMain container and keeping the selected tab and its fragment across recreation. On
 * start it reads launch extras to pick a tab, and either forwards to the seller detail screen or
 * shows an advert dialog. It also reports install and online status and checks for a new version.
 * A newer version is either offered in a dialog or downloaded at once on a worker thread, then
 * handed to the package installer. Back must be pressed twice within two seconds to exit.
 */
package com.ellaza.tlch.app.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tlch.R;
import com.ellaza.tlch.app.MyApp;
import com.ellaza.tlch.app.activity.seller.SellerDetailActivity;
import com.ellaza.tlch.app.bean.AdvBean;
import com.ellaza.tlch.app.bean.VersionBean;
import com.ellaza.tlch.app.constants.AppCode;
import com.ellaza.tlch.app.constants.AppConfig;
import com.ellaza.tlch.app.constants.AppIntent;
import com.ellaza.tlch.app.dialog.AdvDialog;
import com.ellaza.tlch.app.fragment.BaseFragment;
import com.ellaza.tlch.app.fragment.HomeFragment;
import com.ellaza.tlch.app.net.AsyncHttpClientUtil;
import com.ellaza.tlch.app.net.DefaultAsyncCallback;
import com.ellaza.tlch.app.util.DateTimeUtil;
import com.ellaza.tlch.app.util.DownLoadManager;
import com.ellaza.tlch.app.util.TextUtil;
import com.ellaza.tlch.app.widget.xlistview.XListView;
import com.google.gson.Gson;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 * 
 */
public class MainActivity extends FragmentActivity {
	public static final int ACTION_NORMAL = 0;
	public static final int ACTION_DETAIL = 1;
	public static final int ACTION_CART = 2;

	/**
	 * Tab buttons indexed 0 home, 1 cart, 2 my; the same index selects the fragment in mFragments
	 * and in AppConfig.MAIN_TAB_FRAGMENTS.
	 */
	private View btns[];
	/**
	 * Index of the highlighted tab; changeFragment ignores a request for this index.
	 */
	private int preBtnIndex = 0;
	private Fragment mContent;
	/**
	 * Filled lazily per tab, so a tab's fragment is reused on later visits instead of being
	 * created again.
	 */
	private Fragment mFragments[] = new Fragment[3];
	private int action;
	/**
	 * Static so BaseFragment and the tab listeners can reach it; assigned in onCreate after
	 * initDatas and before onResume uses it.
	 */
	public static TextView MarkText;
	public static final String KEY_ACTION = "KEY_ACTION";
	public static final String KEY_INDEX = "KEY_INDEX";
	public static final String ADV_KEY = "ADV_KEY";
	/**
	 * Tab whose fragment is currently shown, passed as the from argument of switchContent.
	 */
	private int mPrevious = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		btns = new View[3];

		initViews();
		// Example: a saved KEY_INDEX of 2 deselects tab 0, selects tab 2 and files the restored
		// fragment under mFragments[2], so the home fragment below is skipped.
		if (savedInstanceState != null) {
			mContent = getSupportFragmentManager().getFragment(savedInstanceState,
					"mContent");
			// 重建后仍停在原来的标签
			btns[preBtnIndex].setSelected(false);
			mPrevious = preBtnIndex = savedInstanceState.getInt(KEY_INDEX);
			btns[preBtnIndex].setSelected(true);
			mFragments[preBtnIndex] = mContent;
		}

		if (mContent == null) {
			mContent = mFragments[0] = new HomeFragment();
			// The launch extras become the home fragment's arguments.
			mFragments[0].setArguments(getIntent().getExtras());
			// 重建时恢复的碎片已在容器中，不再用它替换它自己
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.contanierMain, mContent).commit();
		}

		initDatas();

		MarkText = (TextView) findViewById(R.id.TextMark);

		InstallAndOnline();
		

	}

	private void initDatas() {
		// Defaults to ACTION_NORMAL; only that action runs the version check, and only
		// ACTION_DETAIL skips the advert.
		action = getIntent().getIntExtra(KEY_ACTION, ACTION_NORMAL);
		if (action == ACTION_NORMAL) {
			// Stays 0.0 when the version name cannot be read.
			String version = "0.0";
			try {
				version = MyApp.instance.getVersionName();	
			} catch (Exception e) {
				e.printStackTrace();
			}
			checkVersion(version);
		}
		// Without a KEY_INDEX extra this equals preBtnIndex, so changeFragment does nothing and
		// the tab already chosen stays.
		int index = getIntent().getIntExtra(KEY_INDEX, preBtnIndex);
		changeFragment(index);
		
		
		if(action==ACTION_DETAIL){
			Intent intent=getIntent();
			// Re-targets the launch intent itself, so the detail screen receives the same extras
			// this screen was started with.
			intent.setClass(this, SellerDetailActivity.class);
			startActivity(intent);
		}else{
			setAdv();
		}
	}

	private void setAdv() {
		final AdvBean advBean=(AdvBean) getIntent().getSerializableExtra(ADV_KEY);
		if(advBean!=null){
			final AdvDialog advDialog=new AdvDialog(this);
			advDialog.setOption(advBean.getImg(), new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=null;
					// Type 1 opens the seller given by the advert's sid; any other type opens its
					// link in the in-app web screen.
					if(advBean.getType()==1){
						intent=AppIntent.getSellerDetailActivity(MainActivity.this);
						intent.putExtra(SellerDetailActivity.KEY_SID, advBean.getSid());
					}else{
						intent=AppIntent.getInnerWebActivity(MainActivity.this);
						intent.putExtra(InnerWebActivity.KEY_URL, advBean.getLink());
					}
					if(intent!=null){
						advDialog.dismiss();
						startActivity(intent);
					}
				}
			});
			advDialog.show();
		}
	}

	private void initViews() {
		btns[0] = findViewById(R.id.Btn_tab_home);
		btns[1] = findViewById(R.id.Btn_tab_cart);
		btns[2] = findViewById(R.id.Btn_tab_my);
		// Marks the default tab before any fragment is shown; onCreate may move the mark when
		// restoring.
		btns[preBtnIndex].setSelected(true);

		for (int i = 0; i < btns.length; i++) {
			final int index = i;
			btns[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Any tab but the cart refreshes the mark when a uid is set; the cart tab, or
					// an empty uid, hides the mark.
					if (index != 1 && !TextUtil.isEmpty(MyApp.uid)) {
						BaseFragment.UpdateMark();
					} else {
						MarkText.setVisibility(View.GONE);
					}
					changeFragment(index);
				}
			});
		}
	}

	@Override
	protected void onResume() {
	   super.onResume();
		// Applies the same rule on every return to the screen, but without the cart exception.
		if (!TextUtil.isEmpty(MyApp.uid))
			BaseFragment.UpdateMark();
		else
			MarkText.setVisibility(View.GONE);
	}

	public void changeFragment(int index) {
		if (index != preBtnIndex) {
			btns[preBtnIndex].setSelected(false);
			btns[index].setSelected(true);

			try {
				// Created by reflection from the tab's class, which needs an accessible
				// no-argument constructor; a failure is only printed, and preBtnIndex still moves
				// to index.
				if (mFragments[index] == null) {
					mFragments[index] = AppConfig.MAIN_TAB_FRAGMENTS[index]
							.newInstance();
				}
				switchContent(mFragments[mPrevious], mFragments[index]);
				mPrevious = index;
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			preBtnIndex = index;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the shown fragment and tab index so onCreate can restore both.
		getSupportFragmentManager().putFragment(outState, "mContent",
				mContent);
		outState.putInt(KEY_INDEX, preBtnIndex);
	}

	public void switchContent(Fragment from, Fragment to) {
		// Replacing only when the target differs avoids committing the fragment already shown
		// again; the from argument is not used.
		if (mContent != to) {
			mContent = to;
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.contanierMain, to).commit();
		}
	}

	public void onComplete(XListView listview, int what) {
		if (what == AppConfig.ON_REFRESH) {
			listview.stopRefresh();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else if (what == AppConfig.ON_FIRST_REFRESH) {
			listview.updateBack();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else
			listview.stopLoadMore();
	}

	private void InstallAndOnline() {
		AsyncHttpClientUtil.getInstance(this)
				.Install();
		AsyncHttpClientUtil.getInstance(this).Online();
	}

	private void checkVersion(final String version) {
		AsyncHttpClientUtil.getInstance(this)
				.checkVersion(version, new DefaultAsyncCallback(this) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						doRes(s);
					}
				});
	}

	private void doRes(String s) {
		try {
			JSONObject json = new JSONObject(s);
			// Expects a body with a code field and a data field; data is read as text and parsed
			// into VersionBean, and nothing happens when it carries no link.
			if (json.getInt("code") == AppCode.CODE_SUCCESS) {
				String data = json.getString("data");
				final VersionBean d = new Gson().fromJson(data,
						VersionBean.class);
				final String lnk = d.getLink();
				if (lnk != null) {
					// Flag 0 asks the user first; any other flag downloads without asking.
					if (d.getFlag()==0) {
						popUpdateAppWindow(lnk);
					}else{
						 downloadApk(lnk);
					}
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	private void popUpdateAppWindow(final String lnk) {
		new AlertDialog.Builder(this).setTitle("提醒").setMessage("检查到新版本，是否要更新?")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						downloadApk(lnk);
					}
				}).setNegativeButton("放弃", null).show();
	}

	private void downloadApk(final String lnk) {
		final ProgressDialog pd;
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		// The download runs off the main thread; a failure is reported through handler so that the
		// toast is shown on the main thread.
		new Thread() {
			@Override
			public void run() {
				try {
					File file = DownLoadManager.getFileFromServer(lnk, pd);
					sleep(3000);
					installApk(file);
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

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				Toast.makeText(MainActivity.this, "抱歉，下载新版本失败", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}
		
	};

	protected void installApk(File file) {
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * 双击两秒退出
	 */
	private long exitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at time t shows the toast and sets exitTime to t; another press at
			// t+1500 ms finishes and ends the process, while one at t+2500 ms only shows the toast
			// again. The first press always shows the toast, since exitTime starts at 0.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(MainActivity.this, R.string.app_exit,
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				// Ends the whole process, not just this activity.
				System.exit(0);
			}
			// Back is consumed either way, so it never reaches the superclass.
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

}
