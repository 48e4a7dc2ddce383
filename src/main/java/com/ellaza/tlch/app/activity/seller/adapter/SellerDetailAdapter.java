/*
 * Renders a seller's detail page as a single list row. updateSellerDetail and updateComments store
 * the latest seller bean and comment list, then call notifyDataSetChanged so the list calls
 * getView, which rebuilds the whole layout through createConView. createConView fills the header,
 * contact rows and facilities from the seller bean, pushes its image URLs into the shared gridData
 * list that the inner GridAdapter reads, and appends one inflated row per comment through
 * createCommentItem. Taps on the address, phone, cellphone and more-comments rows go to an
 * OnSellerDetailClickListener, which can be set at any time because each handler checks for it
 * only when clicked.
 */
package com.ellaza.tlch.app.activity.seller.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tlch.R;
import com.ellaza.tlch.app.bean.CommentBean;
import com.ellaza.tlch.app.bean.SellerDetailBean;
import com.ellaza.tlch.app.util.ScreenUtil;
import com.ellaza.tlch.app.widget.GradeView;
import com.ellaza.tlch.app.widget.noscrollgridview.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class SellerDetailAdapter extends BaseAdapter {

    private Context mContext;
    private SellerDetailBean mData;
    private OnSellerDetailClickListener mListener;

    /**
     * This is the same list instance that gridAdapter reads, so clearing and refilling it in
     * createConView is what changes the image grid; replacing the reference would cut that link.
     */
    private List<String> gridData;
    private GridAdapter gridAdapter;

    /**
     * Created empty in the constructor so createConView can test getItems() before any comments
     * arrive; commentCnt is the total shown in the header and is passed separately from the item
     * list.
     */
    private CommentBean mCommentData;
    private int commentCnt;

    public SellerDetailAdapter(Context context) {
        this.mContext = context;
        mCommentData = new CommentBean();
        gridData = new ArrayList<String>();
        gridAdapter = new GridAdapter(gridData,mContext);
        // Used for the logo and the grid cells: the placeholder shows while loading, for an empty
        // URL and on failure; images are scaled to the view size, decoded as RGB_565, cached in
        // memory and on disk, and faded in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_loading)
                .showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.image_loading)
                .cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();

        // Avatar variant of the options above: a head placeholder and a RoundedBitmapDisplayer
        // with radius 200 and no margin, which rounds the comment avatars.
        IconOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.head_icon)
                .showImageOnLoading(R.drawable.head_icon)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.head_icon)
                .cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(200, 0)).build();
    }

    @Override
    public int getCount() {
        // There is always exactly one row because the whole detail page is a single item, so
        // getItem ignores its position and returns the seller bean, which is null until
        // updateSellerDetail runs.
        return 1;
    }

    @Override
    public Object getItem(int i) {
        return mData;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a fresh layout on every call without reusing the passed view, so each refresh
        // re-reads mData and mCommentData from scratch.
        return createConView();
    }

    /**
     * Replaces the shown comments: it empties the old item list, stores cnt for the header, takes
     * over the new bean's item list and refreshes. data must be non-null, but its item list may be
     * null, in which case no comment rows are drawn.
     */
    public void updateComments(CommentBean data,int cnt){

        if(mCommentData.getItems() != null){
            mCommentData.getItems().clear();
        }
        commentCnt = cnt;
        mCommentData.setItems(data.getItems());

        notifyDataSetChanged();
    }

    /**
     * Stores the seller and refreshes. If null is passed, the next draw fills only the comment
     * rows.
     */
    public void updateSellerDetail(SellerDetailBean data){
        mData = data;
        notifyDataSetChanged();
    }

    private View createConView(){
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_seller_detail,null);

        View v1 = v.findViewById(R.id.v1);
        View v2 = v.findViewById(R.id.v2);

        GradeView grade = (GradeView)v.findViewById(R.id.GradeView_item_star);
        ImageView logo = (ImageView)v.findViewById(R.id.ImageView_item_img);
        TextView snameTxt = (TextView)v.findViewById(R.id.TextView_item_sname);
        TextView openTxt = (TextView)v.findViewById(R.id.TextView_item_open);

        TextView starTxt = (TextView)v.findViewById(R.id.TextView_item_star);
        TextView addressTxt = (TextView)v.findViewById(R.id.TextView_item_address);
        TextView phoneTxt = (TextView)v.findViewById(R.id.TextView_item_phone);
        TextView telephone=(TextView)v.findViewById(R.id.TextView_item_Cellphone);
        TextView invoiceTxt = (TextView)v.findViewById(R.id.TextView_item_invoice);
        final ImageView isdiscount =(ImageView)v.findViewById(R.id.iv_isdisount);
        ImageView isrecommend =(ImageView)v.findViewById(R.id.iv_recommend);
        TextView roomTxt = (TextView)v.findViewById(R.id.roomTxt);
        TextView WIFITxt = (TextView)v.findViewById(R.id.WIFITxt);
        TextView DeliveryTxt = (TextView)v.findViewById(R.id.DeliveryTxt);
        TextView carportTxt = (TextView)v.findViewById(R.id.carportTxt);
        TextView featureTxt = (TextView)v.findViewById(R.id.featureTxt);
        TextView introTxt = (TextView)v.findViewById(R.id.introTxt);

        TextView commentTxt = (TextView)v.findViewById(R.id.commentTxt);

        LinearLayout AdressLin = (LinearLayout)v.findViewById(R.id.AdressLin);
        LinearLayout PhoneLin = (LinearLayout)v.findViewById(R.id.PhoneLin);
        LinearLayout TelePhoneLin = (LinearLayout)v.findViewById(R.id.CellPhoneLin);
        LinearLayout ContanierInfo = (LinearLayout)v.findViewById(R.id.ContanierInfo);
        LinearLayout moreComment = (LinearLayout)v.findViewById(R.id.moreComment);
        LinearLayout commentDetailLin = (LinearLayout)v.findViewById(R.id.commentDetailLin);
        NoScrollGridView scrollGridView = (NoScrollGridView)v.findViewById(R.id.ShopGrid);

        scrollGridView.setAdapter(gridAdapter);

        // The logo is two sixths of the screen width, less 30 as converted by ScreenUtil.getPixel,
        // at a 16:10 aspect. For example, on a 1080-pixel screen where the 30 becomes 90, the
        // width is (990/6)*2 = 330 and the height is 330*10/16 = 206, with integer division
        // dropping the fraction.
        int w = (ScreenUtil.getScreenWidth(mContext)-ScreenUtil.getPixel(mContext,30))/6 * 2;
        int h = w * 10 / 16;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w,h);
        logo.setLayoutParams(lp);

        // Seller fields and click handlers are applied only once a seller is loaded; otherwise the
        // inflated layout keeps its defaults.
        if(mData != null){
            ImageLoader.getInstance().displayImage(mData.getLogo(),logo,options);
            snameTxt.setText(mData.getTitle());
            openTxt.setText("营业时间："+mData.getStartTime()+" - "+mData.getEndTime());
            // A flag value of 1 shows the badge; any other value hides it with GONE so it takes no
            // space.
            if(mData.getIsDiscount()==1)
            {
                isdiscount.setVisibility(View.VISIBLE);
            }
            else
            {
                isdiscount.setVisibility(View.GONE);
            }

            if(mData.getIsrecommend()==1)
            {
                isrecommend.setVisibility(View.VISIBLE);
            }
            else
            {
                isrecommend.setVisibility(View.GONE);
            }

            starTxt.setText(" "+mData.getScore()+"分");
            grade.setSelectCnt(mData.getScore());
            addressTxt.setText(mData.getAddress());
            phoneTxt.setText(mData.getTelePhone());
            telephone.setText(mData.getCellphone());
            invoiceTxt.setText(mData.getDiscountContent());

            // The discount content block follows the same flag as the badge. Each phone row
            // disappears together with its divider (v1 for the landline, v2 for the cellphone)
            // when that number is an empty string.
            ContanierInfo.setVisibility(mData.getIsDiscount() == 1?View.VISIBLE : View.GONE);
            PhoneLin.setVisibility(mData.getTelePhone().length() == 0? View.GONE : View.VISIBLE);
            v1.setVisibility(mData.getTelePhone().length() == 0? View.GONE : View.VISIBLE);
            TelePhoneLin.setVisibility(mData.getCellphone().length() == 0? View.GONE : View.VISIBLE);
            v2.setVisibility(mData.getCellphone().length() == 0? View.GONE : View.VISIBLE);

            roomTxt.setText(mData.getRoom());
            WIFITxt.setText(mData.getWifi());
            DeliveryTxt.setText(mData.getSentOut());
            carportTxt.setText(mData.getHasParking());
            featureTxt.setText(mData.getSpecialFood());
            // The leading spaces indent the first line of the introduction.
            introTxt.setText("          "+mData.getRemarks());

            commentTxt.setText("网友点评（"+commentCnt+"）");
            // Refills the list shared with gridAdapter in place and notifies it, so the grid shows
            // exactly this seller's image URLs.
            gridData.clear();
            gridData.addAll(mData.getImageItems());
            gridAdapter.notifyDataSetChanged();

            AdressLin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        mListener.onLocation();
                    }
                }
            });


            // Each phone row passes its own number, so onCall receives the landline or the
            // cellphone depending on which row was tapped; the number is read from mData at tap
            // time.
            PhoneLin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        mListener.onCall(mData.getTelePhone());
                    }
                }
            });

            TelePhoneLin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        mListener.onCall(mData.getCellphone());
                    }
                }
            });

            moreComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        mListener.onComment();
                    }
                }
            });
        }

        // Comments are drawn even when no seller is loaded, one inflated row per comment appended
        // in list order.
        if(mCommentData.getItems() != null){

            commentDetailLin.removeAllViews();
            for(CommentBean.ItemsBean d : mCommentData.getItems()){
                commentDetailLin.addView(createCommentItem(d));
            }
        }
        return v;
    }

    /**
     * Builds one comment row: the date, user name and text, a star count taken from the score, and
     * the avatar loaded with IconOptions.
     */
    private View createCommentItem(CommentBean.ItemsBean d){
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_comment_item,null);

        TextView nameTxt = (TextView)v.findViewById(R.id.TextView_item_name);
        TextView conTxt = (TextView)v.findViewById(R.id.TextView_item_con);
        ImageView IconImg = (ImageView)v.findViewById(R.id.IconImg);
        GradeView gradeView =(GradeView) v.findViewById(R.id.GradeView);
        TextView  TextView_item_time =(TextView)v.findViewById(R.id.TextView_item_time);
        TextView_item_time.setText(d.getDate());
        nameTxt.setText(d.getUsername());
        conTxt.setText(d.getContent());

        gradeView.setSelectCnt(d.getScore());
        ImageLoader.getInstance().displayImage(d.getLogo(),IconImg,IconOptions);
        return v;
    }

    public void setOnSellerDetailClickListener(OnSellerDetailClickListener listener){
        this.mListener = listener;
    }

    /**
     * Both fields are assigned in the constructor; options also serves the inner GridAdapter,
     * which reads it through the outer instance.
     */
    private DisplayImageOptions options,IconOptions;

    /**
     * Callbacks for the detail page rows; each is invoked only if a listener is set at the moment
     * the row is tapped.
     */
    public interface OnSellerDetailClickListener {
        void onComment();
        void onLocation();
        void onCall(String number);
    }

    /**
     * 商家图片格子
     */
    class GridAdapter extends BaseAdapter {

        /**
         * mImgs is the outer gridData list itself, so the count and URLs always reflect the latest
         * refill.
         */
        private List<String> mImgs;
        private Context mContext;

        public GridAdapter(List<String> data, Context context) {
            mImgs = data;
            mContext = context;
        }

        @Override
        public int getCount() {
            return mImgs.size();
        }

        @Override
        public Object getItem(int i) {
            return mImgs.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses a recycled cell when the grid supplies one and only rebinds the image URL.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.view_gridview_item, null);
            }
            ImageView img = (ImageView) view.findViewById(R.id.ImageView_img);
            ImageLoader.getInstance().displayImage(mImgs.get(i), img, options);
            return view;
        }
    }
}
