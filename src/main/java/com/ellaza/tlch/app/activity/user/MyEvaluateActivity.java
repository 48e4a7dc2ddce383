/*
 * Lists the user's evaluations page by page, with pull-to-refresh and load-more. firstLoad runs
 * once from onCreate. A refresh restarts at page 0, and load-more asks for pgnum+1. doRes then
 * replaces or appends rows and decides whether more pages may be requested.
 */
package com.ellaza.tlch.app.activity.user;

import android.os.Bundle;

import com.app.tlch.R;
import com.ellaza.tlch.app.activity.BaseActivity;
import com.ellaza.tlch.app.activity.user.adapter.MyEvaluateAdapter;
import com.ellaza.tlch.app.bean.MyEvaluateBean;
import com.ellaza.tlch.app.constants.AppCode;
import com.ellaza.tlch.app.constants.AppConfig;
import com.ellaza.tlch.app.net.AsyncHttpClientUtil;
import com.ellaza.tlch.app.net.DefaultAsyncCallback;
import com.ellaza.tlch.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能：我的评价
 */
public class MyEvaluateActivity extends BaseActivity {
	private XListView xListView;
	private List<MyEvaluateBean> evaluate;
	private MyEvaluateAdapter madapter;
	/**
	 * Kind of load in flight (first, refresh or load-more); doRes reads it to choose between
	 * replacing and appending.
	 */
	private int state;
	/**
	 * Last page merged into the list, starting at 0; only a successful load-more advances it, so a
	 * failed load-more asks for the same page again.
	 */
	private int pgnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
		initNav("我的评价");
		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {
		// The list is fetched only here, once per creation, not again on resume.
		firstLoad();
	}

	@Override
	protected void initViews() {
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(false);
		evaluate = new ArrayList<>();
		madapter = new MyEvaluateAdapter(this, evaluate);
		xListView.setAdapter(madapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = AppConfig.ON_REFRESH;
				pgnum = 0;
				loadEvaluate(pgnum);
			}

			@Override
			public void onLoadMore() {
				state = AppConfig.ON_LOAD;
				loadEvaluate(pgnum+1);
			}
		});
	}

	/**
	 * The pgnum parameter shadows the field; this method never changes the field.
	 */
	protected void loadEvaluate(int pgnum) {
		AsyncHttpClientUtil.getInstance(mContext).MyEvaluate(pgnum, new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// doRes does not end the refresh, so onComplete follows it here and in onFail.
				doRes(content);
				onComplete(xListView, state);
				toggleEmptyView(findViewById(R.id.contanierEmpty),
						evaluate.isEmpty());
			}

			@Override
			public void onFail(int StatusCode, String content) {
				super.onFail(StatusCode, content);
				onComplete(xListView, state);
				toggleEmptyView(findViewById(R.id.contanierEmpty),evaluate.isEmpty());
			}
			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				if(state==AppConfig.ON_FIRST_REFRESH){
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	protected void doRes(String content) {
		try {
			JSONObject json = new JSONObject(content);
			if (json.getInt("code") == AppCode.CODE_SUCCESS) {
				// data is read as a string and parsed again into its own object.
				JSONObject data = new JSONObject(json.getString("data"));
				String pageSize = data.getString("pageSize");
				String items = data.getString("items");
				Type type = new TypeToken<List<MyEvaluateBean>>() {}.getType();
				List<MyEvaluateBean> myEvaluateBean = new Gson().fromJson(items, type);
				// Only a load-more (ON_LOAD) appends and advances pgnum; a first load or a refresh
				// replaces the list.
				if(state!=AppConfig.ON_LOAD){
					evaluate.clear();
				}else{
					pgnum += 1;
				}
				evaluate.addAll(myEvaluateBean);
				// A full page means more may follow. With pageSize 10, a page of 10 keeps
				// load-more on and a page of 7 turns it off; with exactly 20 in total, the second
				// load-more returns 0 rows and turns it off.
				if(Integer.parseInt(pageSize)<=myEvaluateBean.size()){
					xListView.setPullLoadEnable(true);					
				}else{
					xListView.setPullLoadEnable(false);
				}
			}else{
				// A non-success code empties the list.
				evaluate.clear();
			}
			madapter.notifyDataSetChanged();
		} catch (Exception e) {
			// Any failure, a non-numeric pageSize included, is only printed, and the adapter is
			// not notified.
			e.printStackTrace();
		} 
	}
	private void firstLoad() {
		state=AppConfig.ON_FIRST_REFRESH;
		xListView.firstRefresh();
		pgnum=0;
		loadEvaluate(pgnum);
	}
}
