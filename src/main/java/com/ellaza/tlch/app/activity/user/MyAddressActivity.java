/*
 * Shows the user's saved delivery addresses in a pull-to-refresh list and, when started with
 * KEY_ACTION set to ACTION_FOR_RESULT, returns the tapped address to the caller. The list is
 * fetched from onResume, so it loads on first display and again after the add or edit screens
 * close. Each load sets state first. loadData then sends the request, and doRes replaces mData in
 * place and ends the refresh through onComplete. Deleting asks for confirmation in submitDel, then
 * delAddress calls the server and drops the matching row from mData.
 */
package com.ellaza.tlch.app.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.app.tlch.R;
import com.ellaza.tlch.app.activity.BaseActivity;
import com.ellaza.tlch.app.activity.address.EditAddressActivity;
import com.ellaza.tlch.app.activity.user.adapter.MyAddressAdapter;
import com.ellaza.tlch.app.bean.AddrBean;
import com.ellaza.tlch.app.constants.AppCode;
import com.ellaza.tlch.app.constants.AppConfig;
import com.ellaza.tlch.app.constants.AppIntent;
import com.ellaza.tlch.app.dialog.LoadingDialog;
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
 * 功能：我的收货地址
 */
public class MyAddressActivity extends BaseActivity {

    /**
     * Created once in initViews, shown by delAddress and also handed to the delete request's
     * callback.
     */
    private LoadingDialog mLoadingDialog;

    private MyAddressAdapter mAdapter;
    private XListView xListView;

    /**
     * The same list instance the adapter was built with, so it is only cleared and refilled, never
     * reassigned; assigning a new list would leave the adapter showing the old one.
     */
    private List<AddrBean> mData;

    /**
     * Kind of load in flight, first load or pull refresh; sendStartMessage reads it, and it is
     * passed to onComplete when the request ends.
     */
    private int state;

    /**
     * Intent extra holding the screen mode; callers put ACTION_FOR_RESULT here to pick an address,
     * and a missing extra falls back to ACTION_FOR_CHECK in initDatas.
     */
    public static final String KEY_ACTION = "KEY_ACTION";
    public static final int ACTION_FOR_CHECK = 0;

    private int action;//0：普通状态，1：选择地址，回传结果

    /**
     * Result extra under which the picked AddrBean is returned together with RESULT_OK.
     */
    public static final String KEY_DATA = "KEY_DATA";

    public static final int ACTION_FOR_RESULT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        initNav("我的地址");
        initViews();
        initDatas();
    }

    /**
     * onResume also runs right after onCreate, so this is where the first fetch happens, and every
     * return to this screen refetches the whole list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        firstLoad();
    }

    @Override
    protected void initViews() {
        mLoadingDialog = new LoadingDialog(mContext);
        // Keep the empty placeholder hidden until a response tells whether there is any data.
        toggleEmptyView(findViewById(R.id.contanierEmpty), false);
        xListView = (XListView) findViewById(R.id.xlistview);
        xListView.setPullRefreshEnable(true);
        // Addresses arrive in one response with no page argument, so load-more stays off and
        // onLoadMore below does nothing.
        xListView.setPullLoadEnable(false);
        mData = new ArrayList<>();
        mAdapter = new MyAddressAdapter(this, mData);
        xListView.setAdapter(mAdapter);
        xListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                state = AppConfig.ON_REFRESH;
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        mAdapter.setOnAddressListener(new MyAddressAdapter.OnAddressListener() {
            // In the default ACTION_FOR_CHECK mode a tap does nothing; only in ACTION_FOR_RESULT
            // mode is the address handed back and the screen closed.
            @Override
            public void onItemClick(AddrBean d) {
                if(action == ACTION_FOR_RESULT){
                    Intent data = new Intent();
                    data.putExtra(KEY_DATA, d);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }

            // Opens the editor for this address's aid; the changes show up here because onResume
            // reloads the list on return.
            @Override
            public void onEdit(AddrBean d) {
                Intent intent = AppIntent.getEditAddressActivity(mContext);
                intent.putExtra(EditAddressActivity.KEY_ID, d.getAid());
                startActivity(intent);
            }

            @Override
            public void onDel(int i, AddrBean d) {
                // Deletion goes through a confirm dialog first; the row with this aid is dropped
                // once the server accepts.
                submitDel(i, d.getAid());

            }
        });
        // The add screen is started plainly, not for a result; the new address appears through the
        // onResume reload.
        findViewById(R.id.Btn_addNew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AppIntent.getAddAddressActivity(mContext));

            }
        });
    }

    @Override
    protected void initDatas() {
        // Read in onCreate, before the first onResume load, so the mode is known before any row
        // can be tapped.
        action = getIntent().getIntExtra(KEY_ACTION, ACTION_FOR_CHECK);
    }

    /**
     * 初始化第一次刷新
     */
    private void firstLoad() {
        state = AppConfig.ON_FIRST_REFRESH;
        xListView.firstRefresh();
        loadData();
    }

    private void loadData() {
        AsyncHttpClientUtil.getInstance(mContext).loadAddrs(
                new DefaultAsyncCallback(mContext) {

                    // doRes ends the refresh itself, so only the empty view is updated here; the
                    // failure path below has to call onComplete directly.
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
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
                        if (state == AppConfig.ON_FIRST_REFRESH) {
                            try {
                                // The delay applies only to the first load (ON_FIRST_REFRESH); pull
                                // refreshes start at once.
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
            // On a success code the items array replaces the whole list; on any other code the
            // server msg is toasted and the current rows stay as they are.
            if (res.getInt("code") == AppCode.CODE_SUCCESS) {
                JSONObject data = res.getJSONObject("data");
                String items = data.getString("items");
                Type type = new TypeToken<List<AddrBean>>() {
                }.getType();
                // The TypeToken keeps the List element type that erasure would lose, so Gson
                // builds AddrBean objects from the items string.
                List<AddrBean> temp = new Gson().fromJson(items, type);
                mData.clear();
                mData.addAll(temp);
                mAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(mContext, res.getString("msg"),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e1) {
        } finally {
            // Kept in finally so the refresh indicator is ended even when the body is malformed
            // and the JSONException is swallowed.
            onComplete(xListView, state);
        }
    }

    private void delAddress(final int i, final int aid) {
        mLoadingDialog.show();
        AsyncHttpClientUtil.getInstance(mContext).delAddr(aid, new DefaultAsyncCallback(mContext, mLoadingDialog) {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject response = new JSONObject(content);
                    if (response.getInt("code") == AppCode.CODE_SUCCESS){
                        // Removes the row with this aid, which a reload may have moved, and only
                        // on code 200; the server message is shown either way.
                        for (AddrBean d : mData) {
                            if (d.getAid() == aid) {
                                mData.remove(d);
                                // Breaking right after the removal is required: continuing the
                                // for-each over a list that was just modified would throw
                                // ConcurrentModificationException.
                                break;
                            }
                        }
                    }

                    // Runs for any parsed reply, so an unchanged list is simply redrawn.
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private void submitDel(final int index, final int aid){

        // Cancel passes a null listener, so it only closes the dialog and no request is sent.
        new AlertDialog.Builder(this).setTitle("提醒")
                .setMessage("您确定要删除吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        delAddress(index, aid);
                    }
                }).setNegativeButton("取消", null).show();
    }
}
