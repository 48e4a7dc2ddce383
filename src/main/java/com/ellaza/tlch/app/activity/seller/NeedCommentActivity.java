/*
 * Lets a logged-in user rate a seller on five rating bars plus a written opinion, and sends the
 * review to the server. The seller arrives as a serializable SellerDetailBean in the intent; when
 * it is present, init fills the header card with its logo, name, badges, score, comment count,
 * address and distance. Each rating bar writes its value into its own score field. The submit
 * button checks login, then opens a confirm dialog whose OK button validates all five scores and
 * the text before LoadComm posts them. A success code from the server closes the screen, and the
 * server's msg is shown as a toast in every case.
 */
package com.ellaza.tlch.app.activity.seller;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tlch.R;
import com.ellaza.tlch.app.MyApp;
import com.ellaza.tlch.app.activity.BaseActivity;
import com.ellaza.tlch.app.bean.SellerDetailBean;
import com.ellaza.tlch.app.constants.AppCode;
import com.ellaza.tlch.app.constants.AppIntent;
import com.ellaza.tlch.app.net.AsyncHttpClientUtil;
import com.ellaza.tlch.app.net.DefaultAsyncCallback;
import com.ellaza.tlch.app.util.DistanceUtil;
import com.ellaza.tlch.app.util.ScreenUtil;
import com.ellaza.tlch.app.widget.GradeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表评论
 */
public class NeedCommentActivity extends BaseActivity {

    /**
     * The seller being reviewed, read from the intent under NEEDCOM_KEY. When it is null, the
     * header card stays unfilled and the OK button sends nothing.
     */
    private SellerDetailBean detailBean;
    /**
     * Each score field starts at 0 and changes only through its rating bar's listener, so a 0 at
     * submit time means that bar was never set.
     */
    private float TotalScore; //总体评价
    private float FlavorScore; // 口味评价
    private float CondiScore; // 环境评价
    private float CostScore;  //性价比
    private float ServiceScore; // 服务评价
    /**
     * Built in initViews and used by init for the logo, so initViews must run before initDatas.
     */
    private DisplayImageOptions options;


    /**
     * Extra key under which the caller puts the SellerDetailBean.
     */
    public static final String NEEDCOM_KEY="NEEDCOM_KEY";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serller_needcomment);
        initNav("我要评价");
        initViews();
        initDatas();
    }
    @Override
    protected void initDatas() {
        // getSerializableExtra returns null when the extra is absent, and init is skipped in that
        // case.
        detailBean= (SellerDetailBean) getIntent().getSerializableExtra(NEEDCOM_KEY);
        if (detailBean!=null){
            init();
        }
    }
    @Override
    protected void initViews() {
        // The logo shows image_loading while loading, for an empty URI and on error. It is cached
        // in memory and on disk, decoded as RGB_565 and faded in over 300 ms.
        options = new DisplayImageOptions.Builder()
                // 设置图片Uri为空的时候显示的图片
                .showImageForEmptyUri(R.drawable.image_loading)
                // 设置图片下载期间显示的图片
                .showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY)// 缩放图片
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnFail(R.drawable.image_loading)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300, true, false, false))
                .build();

        RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                TotalScore=rating;
            }
        });
        RatingBar FlavorBar = (RatingBar) findViewById(R.id.FlavorBar);
        FlavorBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                FlavorScore=rating;
            }
        });
        RatingBar CondiBar = (RatingBar) findViewById(R.id.CondiBar);
        CondiBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                CondiScore=rating;
            }
        });
        RatingBar CostBar = (RatingBar) findViewById(R.id.CostBar);
        CostBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
             CostScore=rating;
            }
        });
        RatingBar ServiceBar = (RatingBar) findViewById(R.id.ServiceBar);
        ServiceBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ServiceScore=rating;
            }
        });
        final EditText Message =(EditText) findViewById(R.id.MessaeEdt);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null uid means no user is logged in. The login screen opens instead of the
                // dialog, and this screen stays with its input.
                if (MyApp.uid==null){
                    Intent intent = AppIntent.getLoginActivity(mContext);
                    startActivity(intent);
                }else {
                    // A new dialog is built on every submit tap, inflated from dialog_use without
                    // a title bar, centred and as wide as the window.
                    final Dialog dialog=new Dialog(mContext);
                    View view= LayoutInflater.from(mContext).inflate(R.layout.dialog_use,null);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(view);
                    Window dlgWin = dialog.getWindow();
                    dlgWin.setGravity(Gravity.CENTER);

                    WindowManager.LayoutParams lp = dlgWin.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dlgWin.setAttributes(lp);
                    Button Ok = (Button) view.findViewById(R.id.ok);
                    Button cancle = (Button) view.findViewById(R.id.cancle);
                    TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                    tv_content.setText("确定要使用吗？");
                    Ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checks run in form order. The first failing check shows its toast
                            // and returns before dismiss, so the dialog stays open for another
                            // try; only when all checks pass is LoadComm called and the dialog
                            // closed.
                            if (detailBean!=null){
                                // An exact comparison with 0 serves as the not-rated test, since
                                // the bar listeners are the only writers of these fields.
                                if (TotalScore==0){
                                    Toast.makeText(mContext,"请输入您的总体评价 ！",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (FlavorScore==0){
                                    Toast.makeText(mContext,"请输入您的口味评价 ！",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (CondiScore==0){
                                    Toast.makeText(mContext,"请输入您的环境评价 ！",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (CostScore==0){
                                    Toast.makeText(mContext,"请输入您的性价比评价 ！",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (ServiceScore==0){
                                    Toast.makeText(mContext,"请输入您的服务评价 ！",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The text is trimmed, so text of only spaces counts as empty.
                                String Msg=Message.getText().toString().trim();
                                if (Msg.length()==0){
                                    Toast.makeText(mContext,"请输入您的意见 ！",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                LoadComm(Msg);
                            }
                            // Reached after LoadComm has been called, or at once when detailBean
                            // is null, in which case nothing is sent.
                            dialog.dismiss();
                        }
                    });
                    cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    } else {
                        dialog.show();
                    }
                }
            }
        });
    }
    private void init() {
        ImageView Item = (ImageView) findViewById(R.id.ImageView_item_img);
        // The logo takes two sixths of the width left after the ScreenUtil.getPixel margin for 30,
        // using integer division. With a width of 1080 and a margin of 90, (1080-90)/6*2 = 330 and
        // h = 330*10/16 = 206, a 16:10 box.
        int w = (ScreenUtil.getScreenWidth(mContext)-ScreenUtil.getPixel(mContext,30))/6*2;
        int h = w*10/16;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
        Item.setLayoutParams(lp);
        ImageLoader.getInstance().displayImage(detailBean.getLogo(),Item,options);
        TextView nameTxt = (TextView) findViewById(R.id.TextView_item_sname);
        nameTxt.setText(detailBean.getTitle());
        // A flag equal to 1 shows its badge. Any other value hides it with GONE, so it takes no
        // space.
        findViewById(R.id.isDiscount).setVisibility(detailBean.getIsDiscount()==1?View.VISIBLE:View.GONE);
        findViewById(R.id.isRecommend).setVisibility(detailBean.getIsrecommend()==1?View.VISIBLE:View.GONE);
        GradeView gradeView = (GradeView) findViewById(R.id.GradeView_item_star);
        gradeView.setSelectCnt(detailBean.getScore());
        TextView salesNum = (TextView) findViewById(R.id.salesNum);
        // Shows the seller's score followed by 分, the same value that sets the star count above.
        salesNum.setText(detailBean.getScore()+"分");
        TextView evaluateNum = (TextView) findViewById(R.id.evaluateNum);
        evaluateNum.setText(String.valueOf(detailBean.getCommentNum())+"人评价");
        TextView Adress = (TextView) findViewById(R.id.Adress);
        Adress.setText(detailBean.getAddress());
        TextView freight = (TextView) findViewById(R.id.freight);
        // The coordinates go to DistanceUtil as "longitude,latitude", and a result of -1 is
        // treated as failure.
        float dis = DistanceUtil.getDistance(detailBean.getLongitude()+","+detailBean.getLatitude(), mContext);
        // 距离单位为 km，不足 1 km 时换算为 m
        String distanceStr = dis==-1 ? "获取失败" : dis >=1 ? dis+" km" : dis*1000+" m";
        // -1 shows the failure text, 2.5 shows "2.5 km", and 0.5 shows "500.0 m", because the
        // float is multiplied by 1000 and printed as is.
        freight.setText(distanceStr);

    }
    private void LoadComm(String content) {
        // Scores are sent as text through String.valueOf, so 4 stars becomes "4.0". The order is
        // total, service, cost, environment (CondiScore), flavor, then the seller's sid.
        AsyncHttpClientUtil.getInstance(mContext).LoadComm(content,String.valueOf(TotalScore), String.valueOf(ServiceScore), String.valueOf(CostScore),String.valueOf(CondiScore),String.valueOf(FlavorScore),detailBean.getSid(),new DefaultAsyncCallback(mContext){
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject object = new JSONObject(s);
                    // Only a success code closes the screen. The server's msg is toasted on
                    // success and failure alike, and a malformed response is only logged.
                    if (object.getInt("code") == AppCode.CODE_SUCCESS)
                        finish();
                    Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
