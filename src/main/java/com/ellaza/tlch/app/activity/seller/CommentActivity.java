/*
 * Shows all reviews of one restaurant, with its overall and per-aspect scores above a
 * pull-to-refresh list. The restaurant id comes in as an intent extra. The first load,
 * pull-to-refresh and load-more all go through loadComment, and the shared state field tells the
 * response handler whether to replace or append items. pgnum holds the last page merged into the
 * list. The adapter and the score widgets both read the single mData bean, which each response
 * updates in place.
 */
package com.ellaza.tlch.app.activity.seller;

import android.os.Bundle;

import com.app.tlch.R;
import com.ellaza.tlch.app.activity.BaseActivity;
import com.ellaza.tlch.app.activity.seller.adapter.CommentAdapter;
import com.ellaza.tlch.app.bean.CommentBean;
import com.ellaza.tlch.app.constants.AppCode;
import com.ellaza.tlch.app.constants.AppConfig;
import com.ellaza.tlch.app.net.AsyncHttpClientUtil;
import com.ellaza.tlch.app.net.DefaultAsyncCallback;
import com.ellaza.tlch.app.util.AnimationUtil;
import com.ellaza.tlch.app.widget.GradeView;
import com.ellaza.tlch.app.widget.GradeViewFace;
import com.ellaza.tlch.app.widget.xlistview.XListView;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有评论
 **/
public class CommentActivity extends BaseActivity {

	/**
	 * Intent extra key for the restaurant id; if the extra is missing, sid becomes 0.
	 */
	public static final String KEY_SID = "KEY_SID";// 餐馆的id
	/**
	 * One of the AppConfig load modes. It is set just before each request and read when that
	 * request's response arrives, so it must be assigned before loadComment is called.
	 */
	private int state;
	private XListView xListView;
	private CommentAdapter mAdapter;
	private CommentBean mData;
	private int sid;
	/**
	 * Last page successfully merged; it is reset to 0 by the first load and by refresh.
	 */
	private int pgnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		initNav("点评详情");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		// The empty view stays hidden until a response shows there are no items.
		AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), false);
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setPullRefreshEnable(true);
		// Load-more stays off until a response returns a full page.
		xListView.setPullLoadEnable(false);
		// The adapter keeps this same instance, so responses change its contents rather than
		// replacing it.
		mData = new CommentBean();
		mAdapter = new CommentAdapter(this, mData);
		xListView.setAdapter(mAdapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = AppConfig.ON_REFRESH;
				pgnum = 0;
				loadComment(pgnum);
			}

			@Override
			public void onLoadMore() {
				state = AppConfig.ON_LOAD;
				// Requests the next page without advancing pgnum, which only goes up after that
				// page arrives, so a failed load-more asks for the same page again.
				loadComment(pgnum + 1);
			}
		});
	}

	@Override
	protected void initDatas() {
		sid = getIntent().getIntExtra(KEY_SID, 0);

		firstLoad();
	}

	private void firstLoad() {
		state = AppConfig.ON_FIRST_REFRESH;
		xListView.firstRefresh();
		pgnum = 0;
		loadComment(pgnum);
	}

	/**
	 * 网络请求加载评论数据
	 * */
	private void loadComment(int page) {
		AsyncHttpClientUtil.getInstance(mContext).loadSellerComments(sid, 0,
				page, new DefaultAsyncCallback(this) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						doCommentRes(s);

						// Ends the list's refresh or load indicator for the mode that started the
						// request, then shows the empty view only when no items remain.
						onComplete(xListView, state);
						AnimationUtil.toggleEmptyView(
								findViewById(R.id.contanierEmpty),
								mData.getItems() == null || mData.getItems().isEmpty());
					}

					@Override
					public void onFail(int errorNo, String strMsg) {
						super.onFail(errorNo, strMsg);
						// On failure the existing items are kept, so the empty view reflects what
						// was already loaded.
						onComplete(xListView, state);
						AnimationUtil.toggleEmptyView(
								findViewById(R.id.contanierEmpty),
								mData.getItems() == null || mData.getItems().isEmpty());
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						// Only the automatic first load is held back one second before the request
						// starts.
						if (state == AppConfig.ON_FIRST_REFRESH) {// 如果是第一次加载
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	private void doCommentRes(String s) {
		try {
			JSONObject jobj = new JSONObject(s);
			if (jobj.getInt("code") == AppCode.CODE_SUCCESS) {
				JSONObject jData = jobj.getJSONObject("data");
				// Page size reported by the server, compared below with the number of items
				// returned.
				int pagesize = jData.getInt("pageSize");

				Gson gson = new Gson();
				CommentBean temp = gson
						.fromJson(jData.toString(), CommentBean.class);
				// The seller summary is replaced on every page, including load-more pages.
				mData.setSeller(temp.getSeller());
				// Refresh also takes this branch, so earlier items are dropped before the new page
				// is added.
				if (state != AppConfig.ON_LOAD) {// 不是加载更多，即第一次加载
					if (mData.getItems() != null) {
						mData.getItems().clear();
					}
				} else {// 加载更多成功，记录当前页码
					pgnum++;
				}
				if (mData.getItems() != null) {
					mData.getItems().addAll(temp.getItems());
				} else {
					mData.setItems(temp.getItems());
				}

				// With pageSize 10, a page of 10 items turns load-more on, while 7 items mark the
				// last page and turn it off.
				if (temp.getItems().size() >= pagesize) {
					xListView.setPullLoadEnable(true);
				} else {
					xListView.setPullLoadEnable(false);
				}

				initGradeView();// 处理评分情况

				mAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 处理评分情况
	private void initGradeView() {
		GradeView gradeView = (GradeView) findViewById(R.id.GradeView_star);
		GradeViewFace s1 = (GradeViewFace) findViewById(R.id.GradeViewFace_s1);
		GradeViewFace s2 = (GradeViewFace) findViewById(R.id.GradeViewFace_s2);
		GradeViewFace s3 = (GradeViewFace) findViewById(R.id.GradeViewFace_s3);
		GradeViewFace s4 = (GradeViewFace) findViewById(R.id.GradeViewFace_s4);
		// The score widgets keep their previous values when the response has no seller.
		if (mData.getSeller() != null) {
			CommentBean.SellerBean bean = mData.getSeller();

			gradeView.setSelectCnt(bean.getScores());
			s1.setSelectCnt(bean.getTasteScore());
			s2.setSelectCnt(bean.getEnvironmentScore());
			s3.setSelectCnt(bean.getCostScore());
			s4.setSelectCnt(bean.getServiceScore());
		}
	}
}
