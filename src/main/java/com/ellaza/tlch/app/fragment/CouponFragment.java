/*
 * Lists coupons from the server in a pull-to-refresh list and lets a logged-in user claim one.
 * Every load goes through loadData with a page number pgnm and a state marking it as the first
 * load, a refresh or a load-more. doRes parses the reply and either replaces or extends mData, and
 * then onComplete ends the matching list animation. Each onResume starts again from page 0.
 * Claiming a coupon shows a confirm dialog, sends the coupon id, toasts the server message and
 * updates the badge through UpdateMark.
 */
package com.ellaza.tlch.app.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tlch.R;
import com.ellaza.tlch.app.MyApp;
import com.ellaza.tlch.app.adapter.CouponAdapter;
import com.ellaza.tlch.app.bean.CouponsBean;
import com.ellaza.tlch.app.constants.AppCode;
import com.ellaza.tlch.app.constants.AppConfig;
import com.ellaza.tlch.app.constants.AppIntent;
import com.ellaza.tlch.app.net.AsyncHttpClientUtil;
import com.ellaza.tlch.app.net.DefaultAsyncCallback;
import com.ellaza.tlch.app.util.AnimationUtil;
import com.ellaza.tlch.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponFragment extends BaseFragment {
	
	private ArrayList<CouponsBean> mData;
	private XListView xListView;
	private CouponAdapter mAdapter;
	private int state;
	private int pgnm;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_coupon, null);
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews has to run before initDatas, which sets the adapter on xListView. Both rely on
		// mContext, which the superclass call above sets.
		initNav(false,"优惠券");
		initViews();
		initDatas();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onResume follows onActivityCreated, so mData, mAdapter and xListView already exist when
		// firstLoad runs.
		firstLoad();
	}
	
	@Override
	protected void initDatas() {
		mData = new ArrayList<CouponsBean>();
		mAdapter = new CouponAdapter(mContext, mData);
		xListView.setAdapter(mAdapter);
		mAdapter.setOnRushClick(new CouponAdapter.Rush() {
			@Override
			public void onRushClick(final int position) {
				
				if (MyApp.uid == null) { // 未登录时跳到登陆
					startActivity(AppIntent.getLoginActivity(mContext));
				} else {
					final Dialog dialog = new Dialog(mContext);
					View view  = LayoutInflater.from(mContext).inflate(R.layout.dialog_use, null);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(view);
					Window dlgWin = dialog.getWindow();
					dlgWin.setGravity(Gravity.CENTER);
					WindowManager.LayoutParams lp = dlgWin.getAttributes();
					lp.width=ViewGroup.LayoutParams.MATCH_PARENT;
					lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
					dlgWin.setAttributes(lp);
					Button Ok = (Button) view.findViewById(R.id.ok);
					Button cancle = (Button) view.findViewById(R.id.cancle);
					TextView content = (TextView) view.findViewById(R.id.tv_content);
					content.setText("确定要领取吗？");
					Ok.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The coupon is read from mData at the tapped position. The adapter is
							// notified right away, before the claim request returns.
							LoadGetCoupon(mData.get(position).getCid());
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
			}
		});
	}

	private void firstLoad() {
		pgnm = 0;
		state = AppConfig.ON_FIRST_REFRESH;
		// Empties the list and starts the list's first-refresh animation before the request is
		// sent.
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xListView.firstRefresh();
		loadData();
	}

	@Override
	protected void initViews() {
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// A refresh restarts at page 0, and because state is not ON_LOAD, doRes replaces
				// the list.
				state = AppConfig.ON_REFRESH;
				pgnm = 0;
				loadData();
			}
			@Override
			public void onLoadMore() {
				state = AppConfig.ON_LOAD;
				// The page number advances before the request and steps back if the request fails.
				pgnm++;
				loadData();
			}
		});
	}
	
	
	private void loadData(){
		AsyncHttpClientUtil.getInstance(mContext).CouponsList(pgnm, new DefaultAsyncCallback(mContext){
			
        	@Override
        	public void onSuccess(String s) {
        		super.onSuccess(s);
    			doRes(s);
				onComplete(xListView,state);
				// The empty view is shown only when mData holds nothing after the reply is
				// handled.
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
			}
        	
        	@Override
        	public void onFail(int code, String s) {
        		super.onFail(code, s);
        		// For example, a failed request for page 3 leaves pgnm at 2, so the next load-more
        		// asks for page 3 again.
        		if (state == AppConfig.ON_LOAD) {
        			pgnm--;
        		}
        		onComplete(xListView, state);
        		AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
        	}
        	
        	@Override
        	public void sendStartMessage() {
        		super.sendStartMessage();
        		// Only the first load waits one second inside sendStartMessage.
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
	
	private void LoadGetCoupon(int id) {
		AsyncHttpClientUtil.getInstance(mContext).getCoupons(id, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject jsonObject = new JSONObject(s);
					Toast.makeText(mContext, jsonObject.getString("msg"),
							Toast.LENGTH_SHORT).show();
					// UpdateMark runs for any reply that parses as JSON, whatever its code.
					UpdateMark();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void doRes(String s){
		try {
			JSONObject json = new JSONObject(s);
			// A non-success code leaves mData and the load-more setting unchanged.
			if (json.getInt("code") == AppCode.CODE_SUCCESS) {
				JSONObject data = json.getJSONObject("data");
				// items is read as JSON text, and Gson then parses it into a list of CouponsBean.
				String items = data.getString("items");
				int pagesize = data.getInt("pageSize");
				
				Type typeOfT = new TypeToken<List<CouponsBean>>() {}.getType();
				List<CouponsBean> temp = new Gson().fromJson(items, typeOfT);
				// First load and refresh replace the list. Only load-more (ON_LOAD) appends.
				if (state != AppConfig.ON_LOAD) {
					mData.clear();
				}
				mData.addAll(temp);
				// A full page, meaning at least pageSize items, keeps load-more enabled. For
				// example, with pageSize 10, a reply of 7 items disables load-more.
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
	
}
