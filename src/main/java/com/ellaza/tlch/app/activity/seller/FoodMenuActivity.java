/*
 * Shows two lists side by side: the category list pages in recipe categories from the server, and
 * tapping a category loads that category's recipes into the second list, whose rows open a recipe
 * detail screen. Each list has its own state flag and page counter. Both load methods parse the
 * same JSON shape (code, data.items, data.pageSize), replace or append the list's data, and decide
 * whether the list may load more. The category list loads its first page at startup; the recipe
 * list stays empty until a category is tapped.
 */
package com.ellaza.tlch.app.activity.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.tlch.R;
import com.ellaza.tlch.app.activity.BaseActivity;
import com.ellaza.tlch.app.activity.seller.adapter.CookBookAdapter;
import com.ellaza.tlch.app.activity.seller.adapter.SortListAdapter;
import com.ellaza.tlch.app.bean.CookBookBean;
import com.ellaza.tlch.app.bean.OptionBean;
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

/**
 * 菜谱分类界面
 */
public class FoodMenuActivity extends BaseActivity {

    //分类listview
    private XListView SortListView;

    private XListView mListView;

    /**
     * Tells whether the next category response is a first load or a load-more. Only
     * AppConfig.ON_LOAD makes the response append and advance SortPgnum; any other value makes it
     * replace the list.
     */
    private int SortState;
    private int CookState;
    /**
     * Page number of the last category page that arrived. It grows only when a load-more response
     * succeeds, so a failed load-more asks for the same page again next time.
     */
    private int SortPgnum; //当前页码
    private int CookPgnum;

    // 菜谱分类数据集
    private List<OptionBean> mSortData;
    private SortListAdapter sortListAdapter;
    private CookBookAdapter CBAdapter;
    private List<CookBookBean> CBData;
    /**
     * cid of the tapped category, kept so the recipe list's load-more asks for the next page of
     * the same category.
     */
    private int type;

    private TextView TitleTxt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_foodmenu);
        initNav("懒人菜谱");
        initViews();
        initDatas();
    }
    @Override
    protected void initDatas() {
        firstLoad();
    }

    private void firstLoad() {
        // Resets both lists to a first load from page 0, so the first category response replaces
        // rather than appends.
        SortState = AppConfig.ON_FIRST_REFRESH;
        CookState = AppConfig.ON_FIRST_REFRESH;
        SortPgnum = 0;
        CookPgnum = 0;
        LoadOption(SortPgnum);
    }

    @Override
    protected void initViews() {
        mSortData = new ArrayList<OptionBean>();
        CBData = new ArrayList<CookBookBean>();
        sortListAdapter = new SortListAdapter(mSortData, mContext);
        CBAdapter = new CookBookAdapter(CBData, mContext);
        SortListView = (XListView) findViewById(R.id.ListView_MenuSort);
        mListView = (XListView) findViewById(R.id.ListView_proList);
         TitleTxt = (TextView) findViewById(R.id.TitleTxt);
        SortListView.setAdapter(sortListAdapter);
        mListView.setAdapter(CBAdapter);
        SortListView.setPullRefreshEnable(false);
        mListView.setPullRefreshEnable(false);
        SortListView.setSelection(0);
        SortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // Empties the recipe list at once, so rows of the previous category don't show
               // while the new category loads.
               CBData.clear();
                CBAdapter.notifyDataSetChanged();
                OptionBean bean = mSortData.get((int)id);
                TitleTxt.setText(bean.getTitle());
                int cid= bean.getCid();
                type=cid;
                // Restarts recipe paging at page 0 for the newly chosen category.
                CookState = CookPgnum = 0;
                LoadCookBook(cid,CookPgnum);
                sortListAdapter.setSelectId(cid);
            }
        });
        SortListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Marks the request as a load-more before sending it, so the response appends and
                // bumps SortPgnum. The page asked for is one past the last one loaded.
                SortState = AppConfig.ON_LOAD;
                LoadOption(SortPgnum + 1);
            }
        });
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                CookState = AppConfig.ON_LOAD;
                LoadCookBook(type,CookPgnum+1);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = AppIntent.getCookbookDetaiilActivity(mContext);
                // Passes the tapped recipe's id to the detail screen under
                // CookbookDetaiilActivity.COOKBOOK_KEY.
                intent.putExtra(CookbookDetaiilActivity.COOKBOOK_KEY,CBData.get((int)id).getCookbookId());
                startActivity(intent);
            }
        });
    }
    private void LoadOption(int Pgnum) {
        AsyncHttpClientUtil.getInstance(mContext).LoadCookType(Pgnum, new DefaultAsyncCallback(mContext){
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("code") == AppCode.CODE_SUCCESS) {
                        String items = object.getJSONObject("data").getString("items");
                        // The anonymous TypeToken subclass keeps the generic type
                        // List<OptionBean>, so Gson builds OptionBean objects rather than plain
                        // maps.
                        Type typeOfT = new TypeToken<List<OptionBean>>() {}.getType();
                        int pagesize = object.getJSONObject("data").getInt("pageSize");
                        List<OptionBean> temp = new Gson().fromJson(items, typeOfT);
                        // A first load replaces the list. A load-more appends, and the page
                        // counter advances only here, after the page has arrived.
                        if (SortState != AppConfig.ON_LOAD)
                            mSortData.clear();
                        else
                            SortPgnum++;
                        mSortData.addAll(temp);
                        sortListAdapter.notifyDataSetChanged();
                        // A full page suggests more may follow. With pageSize 10, getting 10 items
                        // keeps load-more on and getting 7 turns it off; an empty page turns it
                        // off too.
                        if (temp.size()>=pagesize)
                            SortListView.setPullLoadEnable(true);
                        else
                            SortListView.setPullLoadEnable(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when parsing throws a JSONException, so onComplete from
                    // BaseActivity always gets the list and its state after a response.
                    onComplete(SortListView, SortState);
                }
            }
        });
    }
    private void LoadCookBook(int type,int page) {
        AsyncHttpClientUtil.getInstance(mContext).LoadCookBook(type,page,new DefaultAsyncCallback(mContext){
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("code") == AppCode.CODE_SUCCESS) {
                        String items = object.getJSONObject("data").getString("items");
                        Type typeOfT = new TypeToken<List<CookBookBean>>() {}.getType();
                        int pagesize = object.getJSONObject("data").getInt("pageSize");
                        List<CookBookBean> temp = new Gson().fromJson(items, typeOfT);
                        // Same replace-or-append rule as the category list, using CookState and
                        // CookPgnum.
                        if (CookState != AppConfig.ON_LOAD)
                            CBData.clear();
                        else
                            CookPgnum++;
                        CBData.addAll(temp);
                        CBAdapter.notifyDataSetChanged();
                        // The same full-page test as the category list decides whether the recipe
                        // list offers load-more.
                        if (temp.size()>=pagesize)
                            mListView.setPullLoadEnable(true);
                        else
                            mListView.setPullLoadEnable(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    onComplete(mListView, CookState);
                }
            }
        });
    }
}
