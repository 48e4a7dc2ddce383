/*
 * Base for fragments that share a navigation bar, list-completion handling and a coupon-count
 * badge. Subclasses supply initViews and initDatas. mContext is set in onActivityCreated, so
 * helpers that use it work only from then on. findViewById searches the fragment's own view, and
 * pending HTTP requests are canceled when that view is destroyed.
 */
package com.ellaza.tlch.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.app.tlch.R;
import com.ellaza.tlch.app.MyApp;
import com.ellaza.tlch.app.activity.MainActivity;
import com.ellaza.tlch.app.constants.AppCode;
import com.ellaza.tlch.app.constants.AppConfig;
import com.ellaza.tlch.app.net.AsyncHttpClientUtil;
import com.ellaza.tlch.app.net.DefaultAsyncCallback;
import com.ellaza.tlch.app.util.DateTimeUtil;
import com.ellaza.tlch.app.widget.xlistview.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFragment extends Fragment {

	protected Context mContext;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
	}

	protected abstract void initViews();

	protected abstract void initDatas();

	protected void initNav(String title) {
		initNav(true, title);
	}

	protected void setNavTitle(String title) {
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
	}

	protected void setNavTitle(String title, final Intent intent) {
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);

		findViewById(R.id.searchImg).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(intent);
			}
		});

	}

	/**
	 * When leftBtnIsShow is false, the left button is hidden. Otherwise its click goes to
	 * leftNavBack, which does nothing here unless a subclass overrides it.
	 */
	protected void initNav(boolean leftBtnIsShow, String title) {

		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);

		if (leftBtnIsShow) {
			findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					leftNavBack();
				}
			});

		}
		findViewById(R.id.Nav_left).setVisibility( leftBtnIsShow ? View.VISIBLE : View.GONE);
	}

	protected void leftNavBack() {

	}

	protected View findViewById(int resId) {
		View view ;
		try {
			// getView() is null before onCreateView returns a view and after onDestroyView, so
			// this call throws and a detached View is returned instead. An id that is not found
			// returns null without an exception.
			view = getView().findViewById(resId);
		} catch (Exception e) {
			view = new View(mContext);
		}
		return view;
	}

	

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Asks the shared client for this context to cancel its requests once the fragment's view
		// is gone.
		AsyncHttpClientUtil.getInstance(mContext).cancelRequests();
	}

	/**
	 * ON_REFRESH means a pull-to-refresh finished, ON_FIRST_REFRESH means the first load finished,
	 * and any other value means load-more finished.
	 */
	public void onComplete(XListView listview, int state){
		// For example, ON_LOAD matches neither of the first two branches and only stops the
		// load-more footer.
		if(state == AppConfig.ON_REFRESH){
			listview.stopRefresh();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		}else if(state == AppConfig.ON_FIRST_REFRESH){
			listview.updateBack();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		}else{
			listview.stopLoadMore();
		}
	}
	
	/**
	 * Uses the badge TextView held by MainActivity. It does nothing when that view is null, hides
	 * the badge when no user id is set, and otherwise requests the coupon count from the server.
	 */
	public static void UpdateMark(){
		final TextView MarkText = MainActivity.MarkText;
		if(MarkText != null){
			if(MyApp.uid != null){
				AsyncHttpClientUtil.getInstance(MyApp.instance.getApplicationContext()).getCouponsCount(new DefaultAsyncCallback(MyApp.instance.getApplicationContext()){
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject jsonObject = new JSONObject(s);
							// Any code other than CODE_SUCCESS leaves the badge as it was.
							if(jsonObject.getInt("code") == AppCode.CODE_SUCCESS){
								int count = jsonObject.getJSONObject("data").getInt("count");
								MarkText.setText(String.valueOf(count));
								// The badge shows the count and stays visible only when the count
								// is above zero; a count of 0 hides it.
								MarkText.setVisibility(count > 0?View.VISIBLE:View.GONE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}else{
				MarkText.setVisibility(View.GONE);
			}
		}
	}
}
