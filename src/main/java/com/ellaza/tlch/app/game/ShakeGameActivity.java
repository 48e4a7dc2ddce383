/*
 * Runs a shake-to-pick game in one of three modes chosen by the int extra under MARK_KEY: a random
 * restaurant from the server, a random cooking style from the server, or a random keyword the user
 * typed in. A shake stops the ShakeListener, plays a sound and slides the lid pair open. The end
 * of that lid animation triggers the mode's pick, which opens the pot pair, fades the pick into
 * SellTxt and, when there is something to pick, restarts the listener. Tapping the shown pick
 * opens the seller detail or a filtered seller list and finishes this activity. The mark, the two
 * fetched lists and the keyword list are shared between the network callbacks, the input dialog
 * and the pick methods.
 */
package com.ellaza.tlch.app.game;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tlch.R;
import com.ellaza.tlch.app.activity.BaseActivity;
import com.ellaza.tlch.app.activity.seller.SellerDetailActivity;
import com.ellaza.tlch.app.activity.seller.SellerListActivity;
import com.ellaza.tlch.app.bean.CookStyleBean;
import com.ellaza.tlch.app.bean.SellerBean;
import com.ellaza.tlch.app.constants.AppCode;
import com.ellaza.tlch.app.constants.AppIntent;
import com.ellaza.tlch.app.dialog.EditDialog;
import com.ellaza.tlch.app.dialog.LoadingDialog;
import com.ellaza.tlch.app.game.adapter.ConditionAdapter;
import com.ellaza.tlch.app.net.AsyncHttpClientUtil;
import com.ellaza.tlch.app.net.DefaultAsyncCallback;
import com.ellaza.tlch.app.util.ScreenUtil;
import com.ellaza.tlch.app.util.ShakeListener;
import com.ellaza.tlch.app.widget.noscrollgridview.NoScrollGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 摇摇去哪儿
 */
public class ShakeGameActivity extends BaseActivity implements ShakeListener.OnShakeListener, Animation.AnimationListener {

    /**
     * Intent extra key for the mode: 0 picks a restaurant, 1 a cooking style and 2 one of the
     * user's keywords; a missing extra reads as 0.
     */
    public static final String MARK_KEY = "MARK_KEY";

    /**
     * Calls onShake on this activity. It is stopped in onShake and started again by the pick
     * methods after a result is shown.
     */
    private ShakeListener mShakeListener;

    /**
     * The pot pair, opened after the lids to reveal the result; their open animation has no
     * listener attached.
     */
    private ImageView PotShakUp, PotShakDown;
    private TextView SellTxt;
    private ImageView TitleImg;
    /**
     * The lid pair; only their open animation has this activity as listener, so its end drives the
     * pick.
     */
    private RelativeLayout shakeUp,shakeDown;
    private RelativeLayout Container;

    /**
     * Current sound player; replaced on each playSound call and released in onDestroy.
     */
    private MediaPlayer player;
    /**
     * Mode read from MARK_KEY in initDatas; a value other than 0, 1 or 2 loads nothing, leaves the
     * title empty and makes onAnimationEnd do nothing.
     */
    private int mark;

    /**
     * Filled by SellerList's callback; stays empty if the response has a non-success code or bad
     * JSON.
     */
    private List<SellerBean> mSellerData;
    private List<CookStyleBean> mStyleData;
    /**
     * Keywords typed in mode 2, capped at 12 by the right title button and shown in the grid
     * through adapter.
     */
    private List<String> condition;
    private ConditionAdapter adapter;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_whereeat);

        // initViews must run first, because initDatas uses loadingDialog and TitleImg, which it
        // creates. The title below depends on mark, which initDatas sets.
        initViews();
        initDatas();

        String title="";
        boolean needInitTitlebarRight = false;
        // Only mode 2 gets the right title bar button, which adds keywords.
        if (mark==0) {
            needInitTitlebarRight = false;
            title = "不知道去哪吃 ？";
        } else if (mark==1) {
            needInitTitlebarRight = false;
            title = "不知吃点啥？";
        } else if (mark == 2) {
            needInitTitlebarRight = true;
            title = "不知听谁的？";
        }
        initNav(title,needInitTitlebarRight);
    }

    @Override
    protected void initDatas() {
        mSellerData = new ArrayList<SellerBean>();
        mStyleData = new ArrayList<CookStyleBean>();
        condition = new ArrayList<String>();
        adapter = new ConditionAdapter(mContext,condition);
        mark = this.getIntent().getIntExtra(MARK_KEY, 0);
        // Modes 0 and 1 show loadingDialog before their request; mode 2 needs no request and
        // builds the keyword grid instead.
        if (mark == 0) {
            loadingDialog.show();
            SellerList();
            TitleImg.setImageResource(R.drawable.shakes1);
        } else if (mark == 1) {
            loadingDialog.show();
            CookStyleList();
            TitleImg.setImageResource(R.drawable.shakes2);
        } else if (mark == 2) {
            AddCondition();
            TitleImg.setImageResource(R.drawable.shakes3);
        }
        // Mode 2 also lays a full-screen guide view over the content, hidden on the first tap on
        // it.
        if( mark == 2 ) {
            final View guiV = LayoutInflater.from(mContext).inflate(R.layout.view_guidance,null);
            addContentView(guiV, new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(mContext),ScreenUtil.getScreenHeight(mContext)));
            guiV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guiV.setVisibility(View.GONE);
                }
            });
        }

    }

    @Override
    protected void initViews() {
        mShakeListener = new ShakeListener(mContext);// 实例化ShackListener
        mShakeListener.setOnShakeListener(this);

        loadingDialog = new LoadingDialog(mContext);

        shakeUp = (RelativeLayout) findViewById(R.id.shakeUp);
        shakeDown = (RelativeLayout) findViewById(R.id.shakeDown);
        PotShakUp = (ImageView) findViewById(R.id.PotShakUp);
        PotShakDown = (ImageView) findViewById(R.id.PotShakDown);
        SellTxt = (TextView) findViewById(R.id.SellTxt);
        TitleImg = (ImageView) findViewById(R.id.Title);
        Container = (RelativeLayout) findViewById(R.id.Container);
        // At 12 keywords a toast is shown instead of the input dialog.
        findViewById(R.id.rightBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (condition.size() == 12) {
                    Toast.makeText(mContext,"搜寻条件已经达到上限 ！",Toast.LENGTH_SHORT).show();
                } else {
                    ConditionDialog();
                }
            }
        });
    }

    /**
     * 添加条件
     */
    private void AddCondition() {
        // Builds a four-column grid over condition and adds it to Container.
        NoScrollGridView gridView = new NoScrollGridView(mContext);
        // 20 is converted by ScreenUtil.getPixel and used for all four sides of the padding.
        int padding = ScreenUtil.getPixel(mContext,20);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        gridView.setLayoutParams(lp);
        gridView.setPadding(padding,padding,padding,padding);
        gridView.setBackgroundColor(Color.parseColor("#FFF6ED"));
        gridView.setVerticalSpacing(40);
        gridView.setNumColumns(4);
        gridView.setAdapter(adapter);
        // Returning true consumes every touch, so the grid neither scrolls nor passes taps on to
        // its items.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        Container.addView(gridView);


    }

    /**
     * 搜寻条件
     */
    private void ConditionDialog() {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit, null);
        final EditDialog editDialog = new EditDialog(mContext, view);
        final EditText editText = (EditText) view.findViewById(R.id.edit_dialog_edit);
        TextView Submit = (TextView) view.findViewById(R.id.submit);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        editDialog.show();
        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed; blank input adds nothing, while a repeated keyword is added
                // again and so becomes more likely to be picked. The dialog closes either way.
                if (editText.getText().toString().trim().length() > 0) {
                    condition.add(editText.getText().toString().trim());
                    adapter.notifyDataSetChanged();
                }
                editDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDialog.dismiss();
            }
        });
    }

    /**
     * 搜寻 餐厅
     */
    private void SellerList(){
        // The callback is given loadingDialog along with the context.
        AsyncHttpClientUtil.getInstance(mContext).LoadGameSellers(new DefaultAsyncCallback(mContext,loadingDialog){
            @Override
            public void onSuccess(String resp) {
                super.onSuccess(resp);
                try {
                    // Clearing first makes a repeated load replace the list instead of appending
                    // to it. A non-success code or a JSON error leaves it empty, which whereEat
                    // reports as no data.
                    mSellerData.clear();
                    JSONObject jsonObject = new JSONObject(resp);
                    int code = jsonObject.getInt("code");
                    if (code == AppCode.CODE_SUCCESS){
                        // The items string under data is parsed by Gson into a list of SellerBean.
                        String items = jsonObject.getJSONObject("data").getString("items");
                        Type listType = new TypeToken<List<SellerBean>>(){}.getType();
                        List<SellerBean> temp = new Gson().fromJson(items, listType);
                        mSellerData.addAll(temp);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 搜寻 菜品
     */
    private void CookStyleList(){
        AsyncHttpClientUtil.getInstance(mContext).LoadCookStyle(new DefaultAsyncCallback(mContext,loadingDialog){
            @Override
            public void onSuccess(String resp) {
                super.onSuccess(resp);
                try {
                    // Same handling as SellerList, for CookStyleBean items.
                    mStyleData.clear();
                    JSONObject jsonObject = new JSONObject(resp);
                    int code = jsonObject.getInt("code");
                    if (code == AppCode.CODE_SUCCESS){
                        String items = jsonObject.getJSONObject("data").getString("items");
                        Type listType = new TypeToken<List<CookStyleBean>>(){}.getType();
                        List<CookStyleBean> temp = new Gson().fromJson(items, listType);
                        mStyleData.addAll(temp);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 搜寻条件 获取 餐厅
     */
    private void whoListenList(final String keywords){
        // Only binds the tap on SellTxt: close both pairs, open the seller list filtered by
        // keywords, and finish this activity.
        SellTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeShakeAnim(PotShakUp,PotShakDown);
                closeShakeAnim(shakeUp,shakeDown);
                Intent intent =AppIntent.getSellerListActivity(mContext);
                intent.putExtra(SellerListActivity.KEYWORDS_KEY,keywords);
                startActivity(intent);
                ShakeGameActivity.this.finish();
            }
        });
    }

    @Override
    public void onShake() {
        // Clears the last pick, puts both pairs back to closed, then opens the lids; the end of
        // that animation leads to the pick. Shaking stays off until a pick method starts the
        // listener again.
        SellTxt.setText(null);
        closeShakeAnim(PotShakUp, PotShakDown);
        closeShakeAnim(shakeUp,shakeDown);
        openShakeAnim(shakeUp,shakeDown);
        mShakeListener.stop();
        playSound(0);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) { //动画停止时 搜索结果
        if ( mark == 0 ) {
            whereEat();
        } else if ( mark == 1 ) {
            whatEat();
        } else if ( mark == 2 ) {
            whoListen();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * 检索 去哪吃
     */
    private void whereEat() {
        // Opens the pots with no listener, so this does not lead to another pick.
        openShakeAnim(PotShakUp, PotShakDown);
        if (mSellerData.size() != 0) {
            AlphAnim(SellTxt);
            playSound(1);
            mShakeListener.start();
            // Picks a random seller; the tap action opens its detail page by sid and finishes this
            // activity.
            final SellerBean bean = mSellerData.get(getRandom(mSellerData));
            SellTxt.setText(bean.getTitle());
            SellTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeShakeAnim(PotShakUp, PotShakDown);
                    closeShakeAnim(shakeUp, shakeDown);
                    Intent intent =AppIntent.getSellerDetailActivity(mContext);
                    intent.putExtra(SellerDetailActivity.KEY_SID, bean.getSid());
                    startActivity(intent);
                    ShakeGameActivity.this.finish();
                }
            });
        } else {
            // The listener is not restarted on this path.
            AlphAnim(SellTxt);
            SellTxt.setText("没有搜索到数据哦 。。。");
        }
    }

    /**
     * 检索 吃什么
     */
    private void whatEat() {
        openShakeAnim(PotShakUp, PotShakDown);
        if (mStyleData.size() != 0) {
            AlphAnim(SellTxt);
            mShakeListener.start();
            playSound(1);
            // The tap action opens the seller list filtered by this style's cid.
            final CookStyleBean bean = mStyleData.get(getRandom(mStyleData));
            SellTxt.setText(bean.getTitle());
            SellTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeShakeAnim(PotShakUp, PotShakDown);
                    closeShakeAnim(shakeUp,shakeDown);
                    Intent intent =AppIntent.getSellerListActivity(mContext);
                    intent.putExtra(SellerListActivity.KEY_CUISINE_ID,bean.getCid());
                    startActivity(intent);
                    ShakeGameActivity.this.finish();
                }
            });
        } else {
            AlphAnim(SellTxt);
            SellTxt.setText("没有搜索到数据哦 。。。");
        }
    }

    /**
     * 检索 听谁的
     */
    private void whoListen() {
        openShakeAnim(PotShakUp, PotShakDown);
        if (condition.size() != 0) {
            // In mode 2 only a keyword is picked; whoListenList binds the tap that searches
            // sellers with it. No result sound is played here.
            String s = condition.get(getRandom(condition));
            whoListenList(s);
            AlphAnim(SellTxt);
            mShakeListener.start();
            SellTxt.setText(s);
        } else {
            // With no keywords the loading dialog is dismissed and shaking is turned back on.
            if( loadingDialog != null ){
                loadingDialog.dismiss();
                mShakeListener.start();
            }
            AlphAnim(SellTxt);
            SellTxt.setText("请先输入关键字  ~ ");
        }
    }

    /**
     * 获取随机数  达到随机效果
     */
    private int getRandom(List list) {
        // nextInt(size) returns 0 to size-1, e.g. 0, 1 or 2 for three items; it throws on an empty
        // list, so every caller checks the size first.
        Random random = new Random();
        int index = random.nextInt(list.size());
        return index;
    }

    /**
     * 结果渐变显示动画
     */
    private void AlphAnim(View view) {
        // Fades the view from transparent to opaque over 3000 ms. setAnimation sets it to run when
        // the view is next drawn, not at once.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(3000);
        view.setAnimation(alphaAnimation);
    }

    /**
     * 打开一对动画图片
     */

    private void openShakeAnim(View UpView,View DownView){
        // Slides the up view upward by 0.6 of its own height and the down view downward by the
        // same amount over 1000 ms; fillAfter holds them in the open position.
        TranslateAnimation openUpAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.6f
        );
        openUpAnim.setDuration(1000);
        openUpAnim.setFillAfter(true);
        UpView.startAnimation(openUpAnim);
        TranslateAnimation openDownAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.6f
        );
        openDownAnim.setDuration(1000);
        openDownAnim.setFillAfter(true);
        DownView.startAnimation(openDownAnim);
        // Only the lid pair gets this activity as listener; if the pots had it too, the pot
        // opening inside each pick would end in another pick.
        if ( UpView.getId() == R.id.shakeUp && DownView.getId() == R.id.shakeDown ) {
            openUpAnim.setAnimationListener(this);
            openDownAnim.setAnimationListener(this);
        }
    }

    /**
     * 盖上一对动画图片
     */
    private void closeShakeAnim(View UpView,View DownView){
        // This is the pixel-delta constructor: x goes from 2 to 0 and y from 2 to 0.6 for the up
        // view (2 to -0.6 for the down view), so with fillAfter both views end within a pixel of
        // their laid-out place, replacing any open state.
        TranslateAnimation closeUpAnim = new TranslateAnimation(2f, 0f, 2f, 0.6f);
        closeUpAnim.setDuration(1000);
        closeUpAnim.setFillAfter(true);
        UpView.startAnimation(closeUpAnim);
        TranslateAnimation closeDownAnim = new TranslateAnimation(2f, 0f, 2f, -0.6f);
        closeDownAnim.setFillAfter(true);
        closeDownAnim.setDuration(1000);
        DownView.startAnimation(closeDownAnim);
    }

    /**
     * 播放声音
     * @param i  0，锅  1，对勾
     */
    private void playSound( int i ){
        // 0 is the shake sound and 1 the result sound. Each call releases the last player and creates a new one.
        if (player != null) {
            player.release();
        }
        if (i==0) {
            player = MediaPlayer.create(this, R.raw.course);
        }
        if ( i == 1 ) {
            player = MediaPlayer.create(this, R.raw.result);
        }
        player.setLooping(false);
        player.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops shake detection and frees the player when the activity is destroyed.
        if ( mShakeListener != null ){
            mShakeListener.stop();
        }
        if (player != null) {
            player.release();
        }
    }

}
