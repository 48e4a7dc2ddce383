/*
 * Shows the user's favourites page by page, with pull-to-refresh and load-more, and lets several
 * be picked and deleted at once. The right nav button toggles edit mode (isDel): in that mode a
 * row tap flips the row's delete flag, otherwise it opens that seller's detail screen. The delete
 * button gathers flagged rows into a comma list of collect ids and confirms in submitDelCollect.
 * delCollect then removes those objects from mData once the server accepts. Loading uses a state
 * and pgnum scheme in which doRes replaces or appends rows.
 */
package com.ellaza.tlch.app.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tlch.R;
import com.ellaza.tlch.app.activity.BaseActivity;
import com.ellaza.tlch.app.activity.seller.SellerDetailActivity;
import com.ellaza.tlch.app.activity.user.adapter.MyFavoriteAdapter;
import com.ellaza.tlch.app.bean.MyCollectBean;
import com.ellaza.tlch.app.constants.AppCode;
import com.ellaza.tlch.app.constants.AppConfig;
import com.ellaza.tlch.app.constants.AppIntent;
import com.ellaza.tlch.app.dialog.LoadingDialog;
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

/**
 * 我的收藏
 */
public class MyFavoriteActivity extends BaseActivity {

    private LoadingDialog mLoadingDlg;

    private XListView xListView;
    private MyFavoriteAdapter mAdapter;

    /**
     * Edit mode: while true, a row tap selects it for deletion instead of opening the seller, and
     * the select-all/delete bar is shown.
     */
    private boolean isDel;
    /**
     * Whether select-all is on; toggleSelAll copies it onto every row's delete flag.
     */
    private boolean isAll;

    private TextView rightBtn;
    private View contanierBtns;
    private TextView allSelBtn;
    private TextView delBtn;

    private int state;
    /**
     * Last page merged into mData, starting at 0; only a successful load-more advances it, so a
     * failed one retries the same page.
     */
    private int pgnum;

    /**
     * Shared with the adapter, so it is cleared and refilled in place, never reassigned.
     */
    private List<MyCollectBean> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorite);
        // The private no-arg initNav wires the right nav button; its listener only touches mData,
        // mAdapter and contanierBtns when clicked, by which time initViews has set them.
        initNav();
        initNav("我的收藏");
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        // Keep the empty placeholder hidden until the first response arrives.
        toggleEmptyView(findViewById(R.id.contanierEmpty), false);
        mLoadingDlg = new LoadingDialog(this);
        xListView = (XListView) findViewById(R.id.xlistview);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(false);
        mData = new ArrayList<>();
        mAdapter = new MyFavoriteAdapter(this, mData);
        xListView.setAdapter(mAdapter);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                state=AppConfig.ON_REFRESH;
                pgnum = 0;
                loadCollect(pgnum);
            }

            @Override
            public void onLoadMore() {
                state=AppConfig.ON_LOAD;
                loadCollect(pgnum+1);
            }
        });
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is used as the index into mData; a negative id does not map to a data
                // row and is ignored.
                int which = (int) id;
                if (which >= 0) {
                    MyCollectBean d = mData.get(which);
                    if (isDel) {//删除状态，选择操作
                        // The flag lives on the bean itself, which is what the delete button
                        // scans.
                        d.setDel(!d.isDel());
                        mAdapter.notifyDataSetChanged();
                    } else { //跳到店铺详情
                        Intent intent = AppIntent.getSellerDetailActivity(mContext);
                        intent.putExtra(SellerDetailActivity.KEY_SID, d.getSid());
                        startActivity(intent);
                    }
                }
            }
        });
        contanierBtns = findViewById(R.id.container_btn);
        allSelBtn = (TextView) findViewById(R.id.Btn_all_sel);
        delBtn = (TextView) findViewById(R.id.Btn_del);
        allSelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAll = !isAll;
                toggleSelAll();
            }
        });
        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each selected id is prefixed with a comma, and substring(1) drops the first one:
                // ids 3 and 7 build ",3,7" and send "3,7". flag guarantees at least one id, so the
                // string is never empty when it is cut.
                StringBuffer sb = new StringBuffer();
                boolean flag = false;
                // The selected bean objects are kept so these same instances can be removed from
                // mData after the server confirms.
                List<MyCollectBean> delObjs = new ArrayList<>();
                for (MyCollectBean d : mData) {
                    if (d.isDel()) {
                        sb.append("," + d.getCollectId());
                        delObjs.add(d);
                        flag = true;
                    }
                }
                if (!flag) {
                    Toast.makeText(mContext, "请选择删除的数据！", Toast.LENGTH_SHORT).show();
                } else {
                    submitDelCollect(delObjs, sb.toString().substring(1));
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        firstLoad();
    }

    private void initNav() {
        rightBtn = (TextView) findViewById(R.id.Nav_rightBtn);
        rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Edit mode can only be entered while there is data; leaving it is always allowed.
                if (mData.isEmpty()) {
                    Toast.makeText(mContext, "请先添加收藏数据！", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    isDel = !isDel;
                    rightBtn.setText(isDel ? "完成" : "删除");
                    mAdapter.setDel(isDel);
                    mAdapter.notifyDataSetChanged();
                    AnimationUtil.toggleView(contanierBtns, isDel);
                    // Leaving edit mode turns select-all off and clears every row's flag, so no
                    // selection carries over to the next time.
                    if (!isDel) {
                        isAll = false;
                        toggleSelAll();
                    }
                }
            }
        });

    }

    private void firstLoad() {
        state=AppConfig.ON_FIRST_REFRESH;
        xListView.firstRefresh();
        pgnum = 0;
        loadCollect(pgnum);
    }


    /**
     * Sets the button label from isAll and writes isAll onto every row, so turning it off also
     * clears rows that were picked one by one.
     */
    private void toggleSelAll() {
        allSelBtn.setText(isAll ? "取消全选" : "全选");
        for (MyCollectBean d : mData) {
            d.setDel(isAll);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void loadCollect(final int page) {
        // This screen always requests with type 1.
        final int type = 1;
        AsyncHttpClientUtil.getInstance(mContext).loadCollects(type, page,
                new DefaultAsyncCallback(mContext) {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        // doRes ends the refresh in its finally block, so only the failure path
                        // calls onComplete here.
                        doRes(content);
                        toggleEmptyView(findViewById(R.id.contanierEmpty),
                                mData.isEmpty());
                    }

                    @Override
                    public void onFail(int StatusCode, String content) {
                        super.onFail(StatusCode, content);
                        onComplete(xListView, state);
                        toggleEmptyView(findViewById(R.id.contanierEmpty),
                                mData.isEmpty());
                    }

                    @Override
                    public void sendStartMessage() {
                        super.sendStartMessage();
                        // The delay applies only to the first load (ON_FIRST_REFRESH); refreshes and
                        // load-more start at once.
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


    private void doRes(String content) {
        try {
            JSONObject res = new JSONObject(content);
            if (res.getInt("code") == AppCode.CODE_SUCCESS) {
                JSONObject data = res.getJSONObject("data");
                int pageSize = data.getInt("pageSize");
                String items = data.getString("items");
                Type type = new TypeToken<List<MyCollectBean>>() {
                }.getType();
                List<MyCollectBean> temp = new Gson().fromJson(items, type);
                // Same paging rules as elsewhere: ON_LOAD appends and advances pgnum, any other
                // state replaces the list.
                if (state != AppConfig.ON_LOAD) {
                    mData.clear();
                } else {
                    pgnum += 1;
                }
                mData.addAll(temp);
                // A full page keeps load-more on: with pageSize 10, 10 rows enable it and 6
                // disable it; when the total is an exact multiple of the page size, the next
                // load-more returns 0 rows and then disables it.
                if (pageSize <= temp.size()) {
                    xListView.setPullLoadEnable(true);
                } else {
                xListView.setPullLoadEnable(false);
                }
            } else {
            // A non-success code empties the list.
            mData.clear();
            }
            mAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
        } finally {
            // Ends the refresh or load-more indicator for the current state whether parsing worked
            // or threw.
            onComplete(xListView, state);
        }
    }


    private void delCollect(final List<MyCollectBean> delObjs, String collectId) {
        AsyncHttpClientUtil.getInstance(mContext).delCollect(collectId,
                new DefaultAsyncCallback(mContext, mLoadingDlg) {

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        try {
                            JSONObject response = new JSONObject(content);
                            // Only a success code removes the selected objects; any other reply
                            // leaves the list and the selections as they were and just shows the
                            // msg.
                            if (response.getInt("code") == AppCode.CODE_SUCCESS) {
                                for (MyCollectBean d : delObjs) {
                                    // Removal is by object, so it targets the same instances the
                                    // delete button gathered.
                                    mData.remove(d);
                                }
                            }
                            // Once nothing is left, edit mode is dropped: the button reads "删除"
                            // again, the delete bar hides and select-all is cleared.
                            if (mData.isEmpty()) {
                                isDel = false;
                                rightBtn.setText(isDel ? "完成" : "删除");
                                mAdapter.setDel(isDel);
                                AnimationUtil.toggleView(contanierBtns, isDel);
                                isAll = false;
                                toggleSelAll();
                            }
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(MyFavoriteActivity.this,
                                    response.getString("msg"),
                                    Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    private void submitDelCollect(final List<MyCollectBean> delObjs, final String collectId) {
        // Cancel has no listener and only closes the dialog, so nothing is deleted.
        new AlertDialog.Builder(this).setTitle("提醒")
                .setMessage("您确定要删除吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        delCollect(delObjs, collectId);
                    }
                }).setNegativeButton("取消", null).show();

    }
}
