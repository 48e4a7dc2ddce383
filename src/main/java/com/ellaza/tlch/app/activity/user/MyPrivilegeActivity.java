/*
 * Shows the user's coupons in a paged pull-to-refresh list with three tabs, and lets a coupon be
 * used after a confirm dialog. A tab click moves the sliding indicator, sets the server filter in
 * type and calls firstLoad. firstLoad resets the page and list, then calls loadData. Its callback
 * hands the JSON to doRes, which replaces or appends items depending on state, then stops the list
 * animation. The shared fields pgnm, state and type are all read when a response arrives, so a
 * response is only applied if the tab has not changed since the request.
 */
package com.ellaza.tlch.app.activity.user;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tlch.R;
import com.ellaza.tlch.app.activity.BaseActivity;
import com.ellaza.tlch.app.activity.user.adapter.PrivilegeAdapter;
import com.ellaza.tlch.app.bean.PrivilegeBean;
import com.ellaza.tlch.app.constants.AppCode;
import com.ellaza.tlch.app.constants.AppConfig;
import com.ellaza.tlch.app.net.AsyncHttpClientUtil;
import com.ellaza.tlch.app.net.DefaultAsyncCallback;
import com.ellaza.tlch.app.util.AnimationUtil;
import com.ellaza.tlch.app.util.ScreenUtil;
import com.ellaza.tlch.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPrivilegeActivity extends BaseActivity {

	/**
	 * Zero-based page index sent with each request. It is reset to 0 by a first load or pull
	 * refresh, raised by load more, and stepped back when a load more fails.
	 */
	private int pgnm;
	/**
	 * The kind of load in progress (ON_FIRST_REFRESH, ON_REFRESH or ON_LOAD). doRes uses it to
	 * decide between replacing and appending, and onComplete uses it to stop the matching list
	 * animation.
	 */
	private int state;
	private XListView xListView;
	private PrivilegeAdapter mAdapter;
	private List<PrivilegeBean> mData;
	private View[] btns;
	/**
	 * Index in btns of the selected tab, and the start position of the next indicator move.
	 */
	private int preBtnIndex;
	private View indicatorView;
	/**
	 * Filter value sent to the server: tab 0 sends 1, tab 1 sends 2 and tab 2 sends 0. The adapter
	 * separately gets 1, 2 or 3 through updateUse.
	 */
	private int type = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privilege);
		initNav("我的优惠券");
		// initViews must run first because initDatas attaches the adapter to the xListView it
		// finds. firstLoad then needs the mData and mAdapter that initDatas creates.
		initViews();
		initDatas();
		firstLoad();
		mAdapter.updateUse(1);
	}

	@Override
	protected void initViews() {
		xListView = (XListView) findViewById(R.id.xlistview);

		btns = new View[3];
		btns[0] = findViewById(R.id.TobeUsed);
		btns[1] = findViewById(R.id.hasUsed);
		btns[2] = findViewById(R.id.cancellationUse);

		indicatorView = (TextView) findViewById(R.id.indicator);

		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				state = AppConfig.ON_REFRESH;
				pgnm = 0;
				loadData();
			}

			@Override
			public void onLoadMore() {
				state = AppConfig.ON_LOAD;
				pgnm++;
				loadData();
			}
		});
		// From and to are both 0, so the duration is 0. This call only sizes the indicator to one
		// third of the screen and places it under the first tab.
		startIndicatorAnim(preBtnIndex, 0);

		btns[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tab handler follows the same steps: move the indicator from the old tab,
				// swap the selected state, switch type, then reload from page 0.
				startIndicatorAnim(preBtnIndex, 0);
				btns[preBtnIndex].setSelected(false);
				preBtnIndex = 0;
				btns[0].setSelected(true);
				type = 1;
				firstLoad();
				mAdapter.updateUse(1);
			}
		});
		btns[1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startIndicatorAnim(preBtnIndex, 1);
				btns[preBtnIndex].setSelected(false);
				preBtnIndex = 1;
				btns[1].setSelected(true);
				type = 2;
				firstLoad();
				mAdapter.updateUse(2);
			}
		});

		btns[2].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startIndicatorAnim(preBtnIndex, 2);
				btns[preBtnIndex].setSelected(false);
				preBtnIndex = 2;
				btns[2].setSelected(true);
				type = 0;
				firstLoad();
				mAdapter.updateUse(3);
			}
		});
	}

	@Override
	protected void initDatas() {
		mData = new ArrayList<PrivilegeBean>();
		mAdapter = new PrivilegeAdapter(mContext, mData);
		xListView.setAdapter(mAdapter);
		mAdapter.setOnUseListener(new PrivilegeAdapter.onUseListener() {

			@Override
			public void onUse(final int cid) {
				final Dialog dialog = new Dialog(mContext);
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.dialog_use, null);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(view);
				Window dlgWin = dialog.getWindow();
				dlgWin.setGravity(Gravity.CENTER);

				WindowManager.LayoutParams lp = dlgWin.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

				dlgWin.setAttributes(lp);

				Button Ok = (Button) view.findViewById(R.id.ok);
				Button cancle = (Button) view.findViewById(R.id.cancle);
				TextView tvContent = (TextView) view
						.findViewById(R.id.tv_content);
				tvContent.setText("确定要使用吗？");
				Ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The request is asynchronous, so the list is only reloaded once the
						// server confirms success in LoadUseCoupon.
						LoadUseCoupon(cid);
						mAdapter.notifyDataSetChanged();
						dialog.dismiss();
					}
				});
				cancle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();

			}
		});
	}

	private void firstLoad() {
		// Empties the list before the request so the previous tab's items are not shown while the
		// new ones arrive.
		pgnm = 0;
		state = AppConfig.ON_FIRST_REFRESH;
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xListView.firstRefresh();
		loadData();
	}

	private void LoadUseCoupon(int cid) {
		AsyncHttpClientUtil.getInstance(mContext).LoaduseCoupon(cid,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject obj = new JSONObject(s);
							// A success reloads the current tab from page 0. The server's message
							// is shown whether or not the code was a success.
							if (obj.getInt("code") == AppCode.CODE_SUCCESS) {
								firstLoad();
							}
							Toast.makeText(mContext, obj.getString("msg"),
									Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	private void loadData() {
		// Captures the type at request time. Both callbacks compare it with the current type, so a
		// response for a tab the user has since left is ignored.
		final int loadType = type;
		AsyncHttpClientUtil.getInstance(mContext).LoadmyCoupon(type, pgnm,

		new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				if (loadType != type) {// 已切换到别的标签，丢弃旧标签的结果
					return;
				}
				doRes(s);
				// 停止
				onComplete(xListView, state);
				AnimationUtil.toggleEmptyView(
						findViewById(R.id.contanierEmpty), mData.isEmpty());
			}

			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
				if (loadType != type) {
					return;
				}
				if (state == AppConfig.ON_LOAD) {// 加载更多失败，页码退回
					// Example: pgnm is 2, load more raises it to 3, the request fails, and it
					// returns to 2, so the next attempt asks for page 3 again.
					pgnm--;
				}
				onComplete(xListView, state);
				AnimationUtil.toggleEmptyView(
						findViewById(R.id.contanierEmpty), mData.isEmpty());

			}

			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				// Only on a first refresh, this waits one second before passing the start on.
				if (state == AppConfig.ON_FIRST_REFRESH) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void doRes(String s) {
		try {
			JSONObject json = new JSONObject(s);
			if (json.getInt("code") == AppCode.CODE_SUCCESS) {
				JSONObject data = json.getJSONObject("data");
				String items = data.getString("items");
				int pagesize = data.getInt("pageSize");// 每页加载的数量

				Type type = new TypeToken<List<PrivilegeBean>>() {
				}.getType();
				List<PrivilegeBean> temp = new Gson().fromJson(items, type);
				if (state != AppConfig.ON_LOAD) {// 非加载更多时清空旧数据
					mData.clear();
				}
				mData.addAll(temp);
				// Example: with pageSize 10, a page of 10 items keeps load more enabled; a page of
				// 7 means the last page was reached, so it is disabled.
				if (temp.size() >= pagesize) {
					xListView.setPullLoadEnable(true);
				} else {
					xListView.setPullLoadEnable(false);
				}
				mAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void startIndicatorAnim(int from, int to) {
		// w is one slot per tab, one third of the screen. The animation takes 100 ms per tab
		// crossed, so moving from 0 to 2 translates from 0 to 2w over 200 ms. setFillAfter keeps
		// the indicator at the end position.
		int w = ScreenUtil.getScreenWidth(mContext) / 3;
		long duration = Math.abs(from - to) * 100;
		TranslateAnimation anim = new TranslateAnimation(from * w, to * w, 0, 0);
		anim.setDuration(duration);
		anim.setFillAfter(true);

		indicatorView = findViewById(R.id.indicator);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) indicatorView
				.getLayoutParams();
		lp.width = w;
		indicatorView.setLayoutParams(lp);
		indicatorView.startAnimation(anim);
	}

}
