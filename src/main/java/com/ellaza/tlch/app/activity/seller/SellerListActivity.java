/*
 * Shows a paged list of sellers filtered by category, food, sort and a fourth "free" option, with
 * ads shown through the same list adapter. The filter ids start from the launching Intent. Each of
 * four tabs opens a dropdown panel whose options are fetched from the server; picking one stores
 * its id and restarts loading from page 0. loadData sends the current filters, and doDataRes
 * either replaces or appends to mData depending on state, then toggles pull-to-load and the empty
 * view. All four dropdowns share one option list and adapter, and opening any tab first calls
 * closeAllView, so at most one panel is open at a time.
 */
package com.ellaza.tlch.app.activity.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tlch.R;
import com.ellaza.tlch.app.activity.BaseActivity;
import com.ellaza.tlch.app.activity.InnerWebActivity;
import com.ellaza.tlch.app.activity.SearchActivity;
import com.ellaza.tlch.app.activity.seller.adapter.SellerListAdapter;
import com.ellaza.tlch.app.activity.seller.adapter.SellerListAdapter.OnSellerListListener;
import com.ellaza.tlch.app.adapter.OptionListAdapter;
import com.ellaza.tlch.app.bean.AdBean;
import com.ellaza.tlch.app.bean.OptionBean;
import com.ellaza.tlch.app.bean.SellerBean;
import com.ellaza.tlch.app.constants.AppCode;
import com.ellaza.tlch.app.constants.AppConfig;
import com.ellaza.tlch.app.constants.AppIntent;
import com.ellaza.tlch.app.net.AsyncHttpClientUtil;
import com.ellaza.tlch.app.net.DefaultAsyncCallback;
import com.ellaza.tlch.app.util.AnimationUtil;
import com.ellaza.tlch.app.util.ScreenUtil;
import com.ellaza.tlch.app.widget.xlistview.XListView;
import com.ellaza.tlch.app.widget.xlistview.XListView.IXListViewListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商户列表页
 */
public class SellerListActivity extends BaseActivity {
	/**
	 * Intent extra keys read in onCreate and initDatas; each id extra defaults to 0 when absent,
	 * and the keywords extra stays null when absent.
	 */
	public final static String KEY_TITLE = "KEY_TITLE";
	public final static String KEY_CATE_ID = "KEY_CATE_ID";
	public final static String KEY_RECOM_ID = "KEY_RECOM_ID";
	public final static String KEY_DISCO_ID = "KEY_DISCO_ID";
	public final static String KEY_CUISINE_ID = "KEY_CUISINE_ID";
	public final static String KEYWORDS_KEY = "KEYWORDS_KEY";

	private XListView xlistview;

	private List<SellerBean> mData;
	private SellerListAdapter mAdapter;

	/**
	 * Index of the last page merged into mData; it is reset to 0 on first load or refresh and
	 * advanced only after a load-more succeeds.
	 */
	private int pgnm; // 页码
	private int state; // ON_FIRST_REFRESH, ON_REFRESH or ON_LOAD
	/**
	 * Open flags for the four dropdown panels; each must change together with its panel's
	 * toggleView call, or the tab, mask and back-key handlers lose track of what is showing.
	 */
	private boolean isShowCate = false;
	private boolean isShowSort = false;
	private boolean isShowFree = false;
	private boolean isShowFood = false;

	/**
	 * Filter ids sent with every seller request; 0 is the default for each.
	 */
	private int cateId = 0;
	private int foodId = 0;
	private int freeId = 0;
	private int sortId = 0;
	private int isRecommend = 0;
	/**
	 * No initializer, so it is 0 until initDatas reads the Intent.
	 */
	private int isDiscount;
	private int cuisineid = 0;

	private View contanierCate, contanierFood, contanierSort, contanierFree;
	private TextView cateTxt, foodTxt, sortTxt, freeTxt;

	private View indicatorView;

	/**
	 * Tab that is currently highlighted and where the indicator line sits; it is the starting
	 * point of the next indicator animation.
	 */
	private int preBtnIndex = 0;
	private View[] tabBtns;
	private String keywords;
	private ImageView serch;

	/**
	 * Single option list shared by all four dropdown ListViews, refilled by loadAllOption whenever
	 * a tab opens.
	 */
	private List<OptionBean> mOptionData;
	private OptionListAdapter mOptionListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_list);

		mContext = this;

		initNav(getIntent().getStringExtra(KEY_TITLE));
		// initViews must run before the initXxxListView calls, because it creates
		// mOptionListAdapter, which they attach to, and before initDatas, because firstLoad uses
		// mData, mAdapter and xlistview.
		initViews();
		initCateListView();
		initFoodListView();
		initSortListView();
		initFreeListView();
		initIndicatorView();

		initDatas();
	}

	@Override
	protected void initDatas() {
		cateId = getIntent().getIntExtra(KEY_CATE_ID, 0);
		isRecommend = getIntent().getIntExtra(KEY_RECOM_ID, 0);
		isDiscount = getIntent().getIntExtra(KEY_DISCO_ID, 0);
		cuisineid = getIntent().getIntExtra(KEY_CUISINE_ID, 0);
		keywords = getIntent().getStringExtra(KEYWORDS_KEY);

		firstLoad();
	}

	/**
	 * Restarts the list from page 0 with the first-refresh state, so doDataRes replaces rather
	 * than appends; the ads are reloaded too, since they depend on cateId.
	 */
	private void firstLoad() {
		pgnm = 0;
		state = AppConfig.ON_FIRST_REFRESH;

		// Empties the list at once so the previous filter's sellers are not shown while the new
		// page loads.
		mData.clear();
		mAdapter.notifyDataSetChanged();

		xlistview.firstRefresh(); // 手动第一次刷新

		loadData(pgnm);
		loadAds();
	}

	@Override
	protected void initViews() {
		mOptionData = new ArrayList<OptionBean>();
		mOptionListAdapter = new OptionListAdapter(this, mOptionData);

		// Hides the empty view until a response or failure decides whether the list is empty.
		toggleEmptyView(findViewById(R.id.contanierEmpty), false);

		contanierCate = findViewById(R.id.contanierCate);
		contanierCate.setVisibility(View.GONE);
		// 点击遮罩层事件
		contanierCate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShowCate) {
					isShowCate = false;
					AnimationUtil.toggleView(contanierCate, isShowCate);

				}

			}
		});
		contanierFood = findViewById(R.id.contanierFood);
		contanierFood.setVisibility(View.GONE);
		// 点击遮罩层事件
		contanierFood.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShowFood) {
					isShowFood = false;
					AnimationUtil.toggleView(contanierFood, isShowFood);

				}

			}
		});
		contanierSort = findViewById(R.id.contanierSort);
		contanierSort.setVisibility(View.GONE);
		// 点击遮罩层事件
		contanierSort.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShowSort) {
					isShowSort = false;
					AnimationUtil.toggleView(contanierSort, isShowSort);

				}

			}
		});
		contanierFree = findViewById(R.id.contanierFree);
		contanierFree.setVisibility(View.GONE);
		// 点击遮罩层事件
		contanierFree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShowFree) {
					isShowFree = false;
					AnimationUtil.toggleView(contanierFree, isShowFree);

				}

			}
		});

		cateTxt = (TextView) findViewById(R.id.TextView_cate);
		freeTxt = (TextView) findViewById(R.id.TextView_free);
		sortTxt = (TextView) findViewById(R.id.TextView_sort);
		foodTxt = (TextView) findViewById(R.id.TextView_Food);

		serch = (ImageView) findViewById(R.id.searchImg);
		serch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SellerListActivity.this,
						SearchActivity.class);
				startActivity(intent);
			}
		});

		xlistview = (XListView) findViewById(R.id.xlistview);
		// Load-more stays off until a full page arrives; doDataRes turns it on.
		xlistview.setPullLoadEnable(false);

		mData = new ArrayList<SellerBean>();
		mAdapter = new SellerListAdapter(this, mData);
		xlistview.setAdapter(mAdapter);
		xlistview.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh replaces the list with page 0, as firstLoad does, but leaves the
				// current items on screen until the response arrives.
				pgnm = 0;
				state = AppConfig.ON_REFRESH;
				loadData(pgnm);
				loadAds();
			}

			@Override
			public void onLoadMore() {
				// Asks for the page after pgnm without changing pgnm; doDataRes advances it only
				// on success, so a failed load-more retries the same page.
				state = AppConfig.ON_LOAD;
				loadData(pgnm + 1);
			}
		});

		mAdapter.setOnSellerListListener(new OnSellerListListener() {

			@Override
			public void onSellerItemClick(SellerBean d) {
				Intent intent = AppIntent.getSellerDetailActivity(mContext);
				intent.putExtra(SellerDetailActivity.KEY_SID, d.getSid());
				startActivity(intent);
			}

			@Override
			public void onAdClick(AdBean d) {
				// Type 1 opens the seller named by the ad's sid, type 2 opens the ad's link in the
				// in-app web page; any other type does nothing.
				if (d.getType() == 1) { // 跳商户
					Intent intent = AppIntent.getSellerDetailActivity(mContext);
					intent.putExtra(SellerDetailActivity.KEY_SID, d.getSid());
					startActivity(intent);
				} else if (d.getType() == 2) { // 跳链接
					Intent intent = AppIntent.getInnerWebActivity(mContext);
					intent.putExtra(InnerWebActivity.KEY_TITLE, "商家详情");
					intent.putExtra(InnerWebActivity.KEY_URL, d.getLink());
					startActivity(intent);
				}
			}
		});

		// Tab按钮
		tabBtns = new View[4];

		tabBtns[0] = findViewById(R.id.Btn_cate);
		tabBtns[0].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A second tap on the open tab closes it; otherwise every other panel is closed
				// first, the indicator moves and the highlight passes to this tab.
				if (isShowCate) {
					tabBtns[0].setSelected(false);
					isShowCate = false;
					AnimationUtil.toggleView(contanierCate, isShowCate);
				} else {
					closeAllView();

					// 横线滚动
					startIndicatorAnim(preBtnIndex, 0);
					tabBtns[preBtnIndex].setSelected(false);
					preBtnIndex = 0;
					tabBtns[0].setSelected(true);

					isShowCate = true;
					AnimationUtil.toggleView(contanierCate, isShowCate);

					// 刷新列表
					loadAllOption(3);
					mOptionListAdapter.setSelectId(cateId);
				}

			}
		});

		tabBtns[1] = findViewById(R.id.Btn_Food);
		tabBtns[1].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShowFood) {

					tabBtns[1].setSelected(false);
					isShowFood = false;
					AnimationUtil.toggleView(contanierFood, isShowFood);
				} else {
					closeAllView();

					// 横线滚动
					startIndicatorAnim(preBtnIndex, 1);

					tabBtns[preBtnIndex].setSelected(false);
					tabBtns[1].setSelected(true);
					preBtnIndex = 1;
					// Reached only when isShowFood is false, so this always sets it to true.
					isShowFood = !isShowFood;
					AnimationUtil.toggleView(contanierFood, isShowFood);

					// 刷新列表
					loadAllOption(2);
					mOptionListAdapter.setSelectId(foodId);
				}

			}
		});

		tabBtns[2] = findViewById(R.id.Btn_sort);
		tabBtns[2].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShowSort) {
					tabBtns[2].setSelected(false);
					isShowSort = false;
					AnimationUtil.toggleView(contanierSort, isShowSort);
				}

				else {
					closeAllView();

					// 横线滚动
					startIndicatorAnim(preBtnIndex, 2);

					tabBtns[preBtnIndex].setSelected(false);
					tabBtns[2].setSelected(true);
					preBtnIndex = 2;
					isShowSort = !isShowSort;
					AnimationUtil.toggleView(contanierSort, isShowSort);

					// 刷新列表
					loadAllOption(8);
					mOptionListAdapter.setSelectId(sortId);
				}

			}
		});

		tabBtns[3] = findViewById(R.id.Btn_free);
		tabBtns[3].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShowFree) {
					tabBtns[3].setSelected(false);
					isShowFree = false;
					AnimationUtil.toggleView(contanierFree, isShowFree);
				} else {
					closeAllView();

					// 横线滚动
					startIndicatorAnim(preBtnIndex, 3);

					tabBtns[preBtnIndex].setSelected(false);
					tabBtns[3].setSelected(true);
					preBtnIndex = 3;
					isShowFree = !isShowFree;
					AnimationUtil.toggleView(contanierFree, isShowFree);

					// 刷新列表
					loadAllOption(4);
					mOptionListAdapter.setSelectId(freeId);
				}

			}
		});
	}

	private void initCateListView() {
		ListView cateListView = (ListView) findViewById(R.id.ListView_cate);
		// Caps the dropdown list at 60% of screen height, e.g. 1152 px on a 1920 px screen; the
		// food list uses the same size.
		int h = (int) (ScreenUtil.getScreenHeight(this) * 0.6);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, h);
		cateListView.setLayoutParams(lp);
		cateListView.setAdapter(mOptionListAdapter);
		cateListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Closes the panel, stores the picked option's id, shows its title on the tab and
				// nav bar, then reloads from page 0 with the new filter.
				isShowCate = false;
				AnimationUtil.toggleView(contanierCate, isShowCate);
				// Reads mOptionData, which at this point holds the options fetched for this tab.
				OptionBean d = mOptionData.get(position);
				cateId = d.getCid();
				setNavAndCateBtn(d);
				mOptionListAdapter.setSelectId(cateId);
				firstLoad();
				// preBtnIndex still names the tab that opened this panel, so this clears that
				// tab's highlight.
				tabBtns[preBtnIndex].setSelected(false);

			}
		});

	}

	private void initFoodListView() {
		ListView FoodListView = (ListView) findViewById(R.id.ListView_Food);
		int h = (int) (ScreenUtil.getScreenHeight(this) * 0.6);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, h);
		FoodListView.setLayoutParams(lp);
		FoodListView.setAdapter(mOptionListAdapter);
		FoodListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				isShowFood = false;
				AnimationUtil.toggleView(contanierFood, isShowFood);
				OptionBean d = mOptionData.get(position);
				foodId = d.getCid();
				cuisineid = 0; // the chosen cuisine replaces the one the shake game passed
				setNavAndFoodBtn(d);

				mOptionListAdapter.setSelectId(foodId);
				firstLoad();
				tabBtns[preBtnIndex].setSelected(false);

			}
		});

	}

	private void initSortListView() {
		ListView sortListView = (ListView) findViewById(R.id.ListView_sort);

		sortListView.setAdapter(mOptionListAdapter);
		sortListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				isShowSort = false;
				AnimationUtil.toggleView(contanierSort, isShowSort);
				OptionBean d = mOptionData.get(position);
				sortId = d.getCid();
				setSortAndSortBtn(d);

				mOptionListAdapter.setSelectId(sortId);
				firstLoad();
				tabBtns[preBtnIndex].setSelected(false);
			}
		});

	}

	private void initFreeListView() {
		ListView freeListView = (ListView) findViewById(R.id.ListView_free);

		freeListView.setAdapter(mOptionListAdapter);
		freeListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				isShowFree = false;
				AnimationUtil.toggleView(contanierFree, isShowFree);
				OptionBean d = mOptionData.get(position);
				freeId = d.getCid();
				setFreeAndFreeBtn(d);
				mOptionListAdapter.setSelectId(freeId);
				firstLoad();
				tabBtns[preBtnIndex].setSelected(false);
			}
		});

	}

	/**
	 * Closes every open panel, keeping each flag in step with its toggleView call.
	 */
	private void closeAllView() {
		if (isShowCate) {
			isShowCate = false;
			AnimationUtil.toggleView(contanierCate, isShowCate);
		}
		if (isShowFood) {
			isShowFood = false;
			AnimationUtil.toggleView(contanierFood, isShowFood);
		}
		if (isShowFree) {
			isShowFree = false;
			AnimationUtil.toggleView(contanierFree, isShowFree);
		}
		if (isShowSort) {
			isShowSort = false;
			AnimationUtil.toggleView(contanierSort, isShowSort);
		}
	}

	/**
	 * Each of these four helpers puts the chosen option's title on its tab button and also uses it
	 * as the screen title.
	 */
	private void setNavAndCateBtn(OptionBean d) {
		cateTxt.setText(d.getTitle());
		setNavTitle(d.getTitle());
	}

	private void setNavAndFoodBtn(OptionBean d) {
		foodTxt.setText(d.getTitle());
		setNavTitle(d.getTitle());
	}

	private void setSortAndSortBtn(OptionBean d) {
		sortTxt.setText(d.getTitle());
		setNavTitle(d.getTitle());
	}

	private void setFreeAndFreeBtn(OptionBean d) {
		freeTxt.setText(d.getTitle());
		setNavTitle(d.getTitle());
	}

	private void loadData(int page) {

		// Sends all current filters with the requested page; the first argument is passed as 0.
		AsyncHttpClientUtil.getInstance(mContext).loadSellers(0, isRecommend,
				isDiscount, cateId, foodId, sortId, freeId, cuisineid,
				keywords, page, new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String body) {
						doDataRes(body);
					}

					public void sendStartMessage() {
						super.sendStartMessage();
						// 首次更新显示loading界面
						if (state == AppConfig.ON_FIRST_REFRESH) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFail(int errorNo, String strMsg) {
						// Ends the refresh or load-more indicator for the current state and shows
						// the empty view only if no sellers are held; pgnm is unchanged.
						onComplete(xlistview, state);

						toggleEmptyView(findViewById(R.id.contanierEmpty),
								mData.isEmpty());
					}
				});

	}

	private void doDataRes(String t) {

		try {
			JSONObject json = new JSONObject(t);
			// A non-success code shows the server's msg as a toast and leaves mData as it was.
			if (json.getInt("code") == AppCode.CODE_SUCCESS) {
				JSONObject data = json.getJSONObject("data");
				String items = data.getString("items");
				int pagesize = data.getInt("pageSize");
				Type typeOfT = new TypeToken<List<SellerBean>>() {
				}.getType();
				List<SellerBean> temp = new Gson().fromJson(items, typeOfT);
				// Only load-more (ON_LOAD) appends; first load and pull-to-refresh replace the
				// whole list with the new first page.
				if (state != AppConfig.ON_LOAD)
					mData.clear();
				else {
					// Load-more keeps the existing items and records the newly loaded page, e.g.
					// page 2 arriving moves pgnm from 1 to 2.
					pgnm++;
				}

				mData.addAll(temp);

				mAdapter.notifyDataSetChanged();

				// A full page suggests more may follow: with pageSize 10, getting 10 items enables
				// load-more and getting 7 disables it.
				if (temp.size() >= pagesize)
					xlistview.setPullLoadEnable(true);
				else {

					xlistview.setPullLoadEnable(false);
				}

			}

			else {
				Toast.makeText(mContext, json.getString("msg"),
						Toast.LENGTH_SHORT).show();

			}
		} catch (JSONException e1) {
		} finally {
			// Runs on success, server error and JSON error alike, so the empty view and the list's
			// loading indicator always match mData after a response.
			toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
			onComplete(xlistview, state);
		}

	}

	/**
	 * Replaces the shared option list with the server's options of the given type; on a
	 * non-success code or JSON error the previous options stay.
	 */
	private void loadAllOption(int type) {
		AsyncHttpClientUtil.getInstance(mContext).loadOption(type,
				new DefaultAsyncCallback(this) {
					@Override
					public void onSuccess(String body) {
						super.onSuccess(body);

						try {
							JSONObject response = new JSONObject(body);
							if (response.getInt("code") == AppCode.CODE_SUCCESS) {

								String items = new JSONObject(response
										.getString("data")).getString("items");

								Type typeOfT = new TypeToken<List<OptionBean>>() {
								}.getType();
								List<OptionBean> temp = new Gson().fromJson(
										items, typeOfT);

								mOptionData.clear();
								mOptionData.addAll(temp);
								mOptionListAdapter.notifyDataSetChanged();

							}

						} catch (JSONException e) {
						}
					}
				});
	}

	// tab按钮底部横线，宽度为屏幕的四分之一
	private void initIndicatorView() {
		// One quarter of the screen width, one slot per tab, e.g. 270 px on a 1080 px screen.
		int w = ScreenUtil.getScreenWidth(this) / 4;
		indicatorView = findViewById(R.id.indicator);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) indicatorView
				.getLayoutParams();
		lp.width = w;
		indicatorView.setLayoutParams(lp);
	}

	private void startIndicatorAnim(int from, int to) {
		int w = ScreenUtil.getScreenWidth(this) / 4;
		// Takes 100 ms per slot crossed, e.g. from tab 0 to tab 3 on a 1080 px screen it slides
		// from x=0 to x=810 over 300 ms. Fill-after keeps the line at the target slot, which is
		// the next call's starting point.
		long duration = Math.abs(from - to) * 100;
		TranslateAnimation anim = new TranslateAnimation(w * from,
				w * to, 0, 0);
		anim.setDuration(duration);
		anim.setFillAfter(true);
		indicatorView.startAnimation(anim);
	}

	private void loadAds() {
		// Clears the current ads before asking for those matching cateId, so a failed request
		// leaves no ads rather than stale ones.
		mAdapter.updateAd(null);
		AsyncHttpClientUtil.getInstance(mContext).loadAds(3, cateId,
				new DefaultAsyncCallback(this) {
					@Override
					public void onSuccess(String body) {
						super.onSuccess(body);
						try {
							JSONObject response = new JSONObject(body);
							if (response.getInt("code") == AppCode.CODE_SUCCESS) {
								String items = new JSONObject(response
										.getString("data")).getString("items");
								Type typeOfT = new TypeToken<List<AdBean>>() {
								}.getType();
								List<AdBean> temp = new Gson().fromJson(items,
										typeOfT);
								mAdapter.updateAd(temp);
							}

						} catch (JSONException e) {
						}

					}
				});
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes only the first open panel, checked in the order category, food, free, sort,
		// and consumes the key; with no panel open, back behaves as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (isShowCate){
				isShowCate = false;
				AnimationUtil.toggleView(contanierCate, isShowCate);
 
			}else 	if (isShowFood){
				isShowFood = false;
				AnimationUtil.toggleView(contanierFood, isShowFood); 	 
			}else 	if (isShowFree){
				isShowFree = false;
				AnimationUtil.toggleView(contanierFree, isShowFree);
				 
			}else 	if (isShowSort){
				isShowSort = false;
				AnimationUtil.toggleView(contanierSort, isShowSort);
				 
			}else {
				return super.onKeyDown(keyCode, event);
			}

		 
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
