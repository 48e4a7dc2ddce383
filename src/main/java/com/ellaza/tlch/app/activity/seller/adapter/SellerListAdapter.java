/*
 * Backs the seller list, with an optional advertisement row at the top. When mAdData holds any
 * ads, position 0 shows the first ad and every seller moves down by one; otherwise rows map
 * straight onto mData. getCount, getItem and getView all apply this same offset, so they must
 * change together. updateAd replaces the ads and the delete button drops the shown one, each
 * followed by notifyDataSetChanged; taps on sellers and ads go to an OnSellerListListener that is
 * checked at click time.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.tlch.R;
import com.ellaza.tlch.app.bean.AdBean;
import com.ellaza.tlch.app.bean.SellerBean;
import com.ellaza.tlch.app.util.DistanceUtil;
import com.ellaza.tlch.app.util.ScreenUtil;
import com.ellaza.tlch.app.widget.GradeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class SellerListAdapter extends BaseAdapter {

    private List<SellerBean> mData;
    private List<AdBean> mAdData;
    private Context mContext;
    private OnSellerListListener mListener;

    public SellerListAdapter(Context context ,List<SellerBean> data) {

        this.mContext = context;
        // The caller's list is kept by reference, so the caller changes it and then calls
        // notifyDataSetChanged to refresh.
        mData = data;
        mAdData = new ArrayList<AdBean>();
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_loading)
                .showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.image_loading)
                .cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();
    }

    @Override
    public int getCount() {
        // Adds one extra row when any ad exists. For example, 5 sellers plus ads give 6 rows, and
        // position 3 maps to seller index 2.
        return mAdData.isEmpty()?mData.size():mData.size()+1;

    }

    @Override
    public Object getItem(int i) {
        if (!mAdData.isEmpty() && i == 0)
            return mAdData.get(0);
        return mData.get(mAdData.isEmpty()?i: i-1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = null;

        // Builds a seller row unless ads exist and this is position 0. A fresh layout is inflated
        // each time, and the ViewHolder is only a local bundle that is never stored on the view.
        if(mAdData.isEmpty() || i!=0){
            v = LayoutInflater.from(mContext).inflate(R.layout.view_seller_list_item,null);
            ViewHolder vh = new ViewHolder();
            vh.img = (ImageView)v.findViewById(R.id.ImageView_item_img);

            // The thumbnail is two sixths of the width, less 30, at a 16:12 aspect. For example, a
            // width of 330 gives a height of 330*12/16 = 247 after integer division.
            int w = (ScreenUtil.getScreenWidth(mContext)-ScreenUtil.getPixel(mContext,30))/6 * 2;
            int h = w * 12 / 16;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w,h);
            vh.img.setLayoutParams(lp);

            vh.snameTxt = (TextView) v.findViewById(R.id.TextView_item_sname);
            vh.salesNumTxt = (TextView) v.findViewById(R.id.TextView_item_salesNum);
            vh.sendUpPricesTxt = (TextView) v.findViewById(R.id.TextView_item_sendUpPrices);
            vh.freightTxt = (TextView) v.findViewById(R.id.TextView_item_freight);
            vh.isDiscount = v.findViewById(R.id.ImageView_item_isDiscount);
            vh.isRecommend = v.findViewById(R.id.ImageView_item_isRecommend);
            vh.gradeView = (GradeView)v.findViewById(R.id.GradeView_item_star);
            vh.pingTxt = (TextView) v.findViewById(R.id.TextView_item_evaluateNum);

            // Declared final so the click listener below hands this exact bean to
            // onSellerItemClick.
            final SellerBean d = mData.get(mAdData.isEmpty()?i: i-1);

            ImageLoader.getInstance().displayImage(d.getLogo(),vh.img,options);
            vh.snameTxt.setText(d.getTitle());
            vh.isDiscount.setVisibility(d.getIsDiscount() == 1? View.VISIBLE : View.GONE);
            vh.isRecommend.setVisibility(d.getIsRecommend() == 1 ? View.VISIBLE : View.GONE);
            vh.gradeView.setSelectCnt(d.getScore());
            vh.salesNumTxt.setText(d.getScore()+"分");
            vh.pingTxt.setText(d.getCommentNum()+"人评价");
            vh.sendUpPricesTxt.setText(d.getArea());


            // The distance is computed from a "longitude,latitude" string; a result of -1 shows
            // the failure text instead of a value in KM.
            float dis = DistanceUtil.getDistance(d.getLongitude()+","+d.getLatitude(),mContext);

            vh.freightTxt.setText(dis == -1 ? "获取失败" : dis+" KM");

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        mListener.onSellerItemClick(d);
                    }
                }
            });

        }else{
            // The ad banner spans the full width at a 72:12 ratio; for example, a width of 1080
            // gives a height of 1080*12/72 = 180. Only the first ad in mAdData is ever shown.
            v = LayoutInflater.from(mContext).inflate(R.layout.view_seller_ad_item,null);

            ImageView img = (ImageView)v.findViewById(R.id.ImageView_item_ad);
            int w = ScreenUtil.getScreenWidth(mContext);
            int h = w*12 / 72;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w,h);
            img.setLayoutParams(lp);

            ImageLoader.getInstance().displayImage(mAdData.get(0).getImg(),img,options);

            v.findViewById(R.id.Btn_item_del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dropping index 0 and refreshing brings the next ad, if there is one, into
                    // the top row; when none remain, the row disappears and the sellers move up.
                    mAdData.remove(0);
                    notifyDataSetChanged();
                }
            });

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        // Reads the first ad at tap time, so a tap after a deletion reports the ad
                        // now shown.
                        mListener.onAdClick(mAdData.get(0));
                    }
                }
            });
        }


        return v;
    }

    /**
     * Replaces all ads; passing null clears them, which removes the banner row.
     */
    public void updateAd(List<AdBean> d){
        mAdData.clear();
        if(d != null){
            mAdData.addAll(d);
        }
        notifyDataSetChanged();
    }

    public void setOnSellerListListener(OnSellerListListener listener){
        this.mListener = listener;
    }

    public interface OnSellerListListener {
        void onSellerItemClick(SellerBean bean);
        void onAdClick(AdBean bean);
    }

    /**
     * Holds one seller row's views during a single bind; every field is set in getView before it
     * is used.
     */
    class ViewHolder{
        ImageView img;
        TextView snameTxt;
        TextView salesNumTxt;
        TextView sendUpPricesTxt;
        TextView freightTxt;
        View isDiscount;
        View isRecommend;
        GradeView gradeView;
        TextView pingTxt;
    }

    private DisplayImageOptions options ;

}
