/*
 * Loads paged seller results for a keyword and/or category id taken from the launching intent and
 * shows them in a pull-to-refresh XListView. The first load, pull-down refresh and load-more all
 * go through LoadSearch, which hands the response to doDataRes. The shared fields pgnm and state
 * tell doDataRes whether to replace or append, and they are passed to onComplete when a request
 * ends. initViews must run before initDatas because initDatas uses xListView.
 */
package com.ellaza.tlch.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.app.tlch.R;
import com.ellaza.tlch.app.activity.seller.SellerDetailActivity;
import com.ellaza.tlch.app.activity.seller.adapter.SellerListAdapter;
import com.ellaza.tlch.app.bean.AdBean;
import com.ellaza.tlch.app.bean.SellerBean;
import com.ellaza.tlch.app.constants.AppCode;
import com.ellaza.tlch.app.constants.AppConfig;
import com.ellaza.tlch.app.constants.AppIntent;
import com.ellaza.tlch.app.net.AsyncHttpClientUtil;
import com.ellaza.tlch.app.net.DefaultAsyncCallback;
import com.ellaza.tlch.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends BaseActivity {
	public static final String KEY_WORD = "KEY_WORD";
	public static final String KEY_CID = "KEY_CID";

	private XListView xListView;
	private List<SellerBean> mData;
	private SellerListAdapter mAdapter;

	private int pgnm; // 当前页码
	private int state;// 状态（0 查询 1 刷新 2 加载更多）

	private String KeyWord;
	private int Cid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		initNav("搜索");
		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {
		KeyWord = getIntent().getStringExtra(KEY_WORD);
		// Cid falls back to 0 when the intent carries no KEY_CID, as happens when the search was
		// started from typed or history text.
		Cid = getIntent().getIntExtra(KEY_CID, 0);

		mData = new ArrayList<SellerBean>();
		mAdapter = new SellerListAdapter(mContext, mData);
		xListView.setAdapter(mAdapter);

		firstLoad();

		mAdapter.setOnSellerListListener(new SellerListAdapter.OnSellerListListener() {

			@Override
			public void onSellerItemClick(SellerBean d) {
				Intent intent = AppIntent.getSellerDetailActivity(mContext);
				intent.putExtra(SellerDetailActivity.KEY_SID, d.getSid());
				startActivity(intent);
			}

			@Override
			public void onAdClick(AdBean d) {
			}
		});
	}

	@Override
	protected void initViews() {
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				pgnm = 0;
				state = AppConfig.ON_REFRESH;
				LoadSearch(KeyWord, Cid, pgnm);
			}

			@Override
			public void onLoadMore() {
				state = AppConfig.ON_LOAD;
				// Asks for the next page without changing pgnm. The counter only advances in
				// doDataRes after a successful response, so a failed load-more asks for the same
				// page again.
				LoadSearch(KeyWord, Cid, pgnm + 1);
			}
		});
	}

	private void firstLoad() {
		pgnm = 0;
		state = AppConfig.ON_FIRST_REFRESH;
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xListView.firstRefresh();

		LoadSearch(KeyWord, Cid, pgnm);
	}

	private void LoadSearch(String keywords, int categoryid, int pg) {
		AsyncHttpClientUtil.getInstance(mContext).LoadSearch(keywords,
				categoryid, pg, new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						doDataRes(s);
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						// The one-second sleep applies only to the initial query, not to refresh
						// or load-more.
						if (state == AppConfig.ON_FIRST_REFRESH) {// 首次查询时稍作延迟
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFail(int key, String s) {
						super.onFail(key, s);
						// On failure the list is left as it was, but onComplete is still called
						// with the current state.
						onComplete(xListView, state);
					}
				});
	}

	private void doDataRes(String t) {
		try {
			JSONObject json = new JSONObject(t);
			if (json.getInt("code") == AppCode.CODE_SUCCESS) {
				JSONObject dataJson = json.getJSONObject("data");
				String data = dataJson.getString("items");
				int pagesize = dataJson.getInt("pageSize");

				Type type = new TypeToken<List<SellerBean>>() {
				}.getType();
				List<SellerBean> temp = new Gson().fromJson(data, type);

				// Results from the first load and from refresh replace the list. Only load-more
				// appends and moves pgnm on, for example from page 0 to 1.
				if (state != AppConfig.ON_LOAD) {
					mData.clear();
				} else {
					pgnm++;
				}

				mData.addAll(temp);
				mAdapter.notifyDataSetChanged();

				// A full page means more may follow. With pageSize 10, receiving 10 items enables
				// load-more, and receiving 7 disables it.
				if (temp.size() >= pagesize) {
					xListView.setPullLoadEnable(true);
				} else {
					xListView.setPullLoadEnable(false);
				}

			} else {
				Toast.makeText(mContext, json.getString("msg"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
		} finally {
			// This runs in every case, including an error code or a JSON parse failure, so
			// onComplete is reached after success and failure alike.
			onComplete(xListView, state);
		}
	}
}
