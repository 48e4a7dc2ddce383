/*
 * Shows the saved search history and a grid of category options fetched from the server, and opens
 * SearchResultActivity with typed text, a history entry's text or a chosen option's cid. onCreate
 * runs initViews before initDatas because initDatas attaches the adapter to listView, which
 * initViews looks up first. The history list mSeData comes from the SearchHandler and is reloaded
 * after each add or clear, and then the adapter is notified.
 */
package com.ellaza.tlch.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.tlch.R;
import com.ellaza.tlch.app.adapter.SearchAdapter;
import com.ellaza.tlch.app.bean.OptionBean;
import com.ellaza.tlch.app.bean.SearchBean;
import com.ellaza.tlch.app.constants.AppCode;
import com.ellaza.tlch.app.constants.AppIntent;
import com.ellaza.tlch.app.database.DBManager;
import com.ellaza.tlch.app.database.SearchHandler;
import com.ellaza.tlch.app.game.adapter.ConditionAdapter;
import com.ellaza.tlch.app.net.AsyncHttpClientUtil;
import com.ellaza.tlch.app.net.DefaultAsyncCallback;
import com.ellaza.tlch.app.widget.noscrollgridview.NoScrollGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {

	private SearchHandler mHandler;
	private List<String> mData;
	private NoScrollGridView scrollGridView;
	private ListView listView;
	private List<SearchBean> mSeData;
	private SearchAdapter searchAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {
		mData = new ArrayList<String>();
		mHandler = DBManager.getInstance(mContext).getSearchHandler();
		// mSeData is filled once here and afterwards only refilled in place with clear then
		// addAll, so it stays the same object that is handed to SearchAdapter below.
		mSeData = mHandler.getSearch();
		searchAdapter = new SearchAdapter(mSeData, mContext);
		listView.setAdapter(searchAdapter);

		LoadOption();
	}

	@Override
	protected void initViews() {
		findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		final EditText EditSearch = (EditText) findViewById(R.id.Edit_Search);

		findViewById(R.id.SearchTxt).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Input is trimmed, so text made only of spaces counts as empty and the tap does
				// nothing.
				String SearchContent = EditSearch.getText().toString().trim();
				if (SearchContent.length() > 0) {
					// The term is stored before the history is read back, so the list shows
					// whatever the handler keeps after the insert before the result screen opens.
					mHandler.addSearchItem(SearchContent);

					List<SearchBean> list = mHandler.getSearch();
					mSeData.clear();
					mSeData.addAll(list);
					searchAdapter.notifyDataSetChanged();

					Intent intent = AppIntent.getSearchResultActivity(mContext);
					intent.putExtra(SearchResultActivity.KEY_WORD,
							SearchContent);
					startActivity(intent);
				}
			}
		});

		ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditSearch.setText("");
			}
		});

		scrollGridView = (NoScrollGridView) findViewById(R.id.GridView);

		findViewById(R.id.ClearTxt).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// After clearing, the list is read back from the handler instead of just being
				// emptied, so the view always matches what storage holds.
				mHandler.clearSearch();

				List<SearchBean> list = mHandler.getSearch();
				mSeData.clear();
				mSeData.addAll(list);

				searchAdapter.notifyDataSetChanged();
			}
		});

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = AppIntent.getSearchResultActivity(mContext);
				// The row id is used as the index into mSeData, so this relies on each row's id
				// being equal to its position in the list.
				intent.putExtra(SearchResultActivity.KEY_WORD, mSeData.get((int) id)
						.getSearchContent());
				startActivity(intent);
			}
		});
	}

	private void LoadOption() {
		// Requests the option list with the fixed argument 7. Only a response whose code equals
		// AppCode.CODE_SUCCESS fills the grid. Any other code is ignored, and a malformed body is
		// only logged.
		AsyncHttpClientUtil.getInstance(mContext).loadOption(7,
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								// The expected body has the shape {code, data: {items: [...]}},
								// and items is parsed as a list of OptionBean.
								String data = json.getJSONObject("data")
										.getString("items");
								Type t = new TypeToken<List<OptionBean>>() {
								}.getType();
								final List<OptionBean> temp = new Gson()
										.fromJson(data, t);
								// mData keeps only the titles for the grid, while temp keeps the
								// full beans so that a tap can look up the cid at the same index.
								mData.clear();
								for (OptionBean t1 : temp) {
									mData.add(t1.getTitle());
								}

								ConditionAdapter adapter = new ConditionAdapter(
										mContext, mData);
								scrollGridView.setAdapter(adapter);

								scrollGridView
										.setOnItemClickListener(new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												Intent intent = AppIntent
														.getSearchResultActivity(mContext);
												// Grid taps pass only KEY_CID and no KEY_WORD, so
												// the result screen gets a null keyword from
												// getStringExtra.
												intent.putExtra(
														SearchResultActivity.KEY_CID,
														temp.get((int) id)
																.getCid());
												startActivity(intent);
											}
										});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
