/*
 * Binds coupon records to list rows. Each row shows the face value, title, condition text, expiry,
 * total and remaining counts, and picks its text colour and background from the face value.
 * Tapping a row's claim area passes the row position to the Rush callback set through
 * setOnRushClick. The adapter itself never changes the data.
 */
package com.ellaza.tlch.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.tlch.R;
import com.ellaza.tlch.app.bean.CouponsBean;

import java.util.List;

public class CouponAdapter extends BaseAdapter {

    private Context mContext;
    private List<CouponsBean> mData;
    /**
     * Set through setOnRushClick. The click handler in getView calls it without a null check, so
     * it must be set before any claim area can be tapped.
     */
    private Rush rush;

    public CouponAdapter(Context context, List<CouponsBean> mData) {
        this.mContext = context;
        // Kept by reference, so count and contents follow the caller's list once the list redraws.
        this.mData = mData;


    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A row view is inflated only once and then reused. The holder stores its child views
        // through setTag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_coupon, null);
            viewHolder.moneyNumber = (TextView) convertView.findViewById(R.id.moneyNumber);//优惠卷钱数
            viewHolder.money = (TextView) convertView.findViewById(R.id.money);//￥
            viewHolder.Title = (TextView) convertView.findViewById(R.id.Title);//优惠卷标题
            viewHolder.condition = (TextView) convertView.findViewById(R.id.condition);//满减条件
            viewHolder.Time = (TextView) convertView.findViewById(R.id.Time);//有效期时间
            viewHolder.item_layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);//条目背景
            viewHolder.rushCoupons = (LinearLayout) convertView.findViewById(R.id.rushCoupons_layout);//抢优惠勾状态
            viewHolder.Remarks_txt = (TextView) convertView.findViewById(R.id.Remarks_txt);//*总数量
            viewHolder.Residue_txt = (TextView) convertView.findViewById(R.id.Residue_txt);//*剩余数量
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Values 10, 20, 30 and 50 each get their own colour and background. Any other value, for
        // example 15 or 100, falls through to the last branch, which matches the one used for 10.
        CouponsBean bean = mData.get(position);
        //按优惠券面额设置颜色和背景
        if (bean.getValue() == 10) {

            // Both the number and the separate currency-sign view get the same colour, so they
            // always match.
            viewHolder.moneyNumber.setTextColor(Color.parseColor("#0191FE"));
            viewHolder.money.setTextColor(Color.parseColor("#0191FE"));
            viewHolder.item_layout.setBackgroundResource(R.drawable.blue_bg);

        } else if (bean.getValue() == 20) {

            viewHolder.moneyNumber.setTextColor(Color.parseColor("#4AD1BB"));
            viewHolder.money.setTextColor(Color.parseColor("#4AD1BB"));
            viewHolder.item_layout.setBackgroundResource(R.drawable.green_bg);

        } else if (bean.getValue() == 30) {

            viewHolder.moneyNumber.setTextColor(Color.parseColor("#FB5838"));
            viewHolder.money.setTextColor(Color.parseColor("#FB5838"));
            viewHolder.item_layout.setBackgroundResource(R.drawable.red_bg);

        } else if (bean.getValue() == 50) {

            viewHolder.moneyNumber.setTextColor(Color.parseColor("#F3A207"));
            viewHolder.money.setTextColor(Color.parseColor("#F3A207"));
            viewHolder.item_layout.setBackgroundResource(R.drawable.yellow_bg);

        } else {

            // Every branch sets the colours and the background, so a reused view never keeps the
            // previous coupon's scheme.
            viewHolder.moneyNumber.setTextColor(Color.parseColor("#0191FE"));
            viewHolder.money.setTextColor(Color.parseColor("#0191FE"));
            viewHolder.item_layout.setBackgroundResource(R.drawable.blue_bg);
        }

        viewHolder.Title.setText(bean.getTitle());//标题
        // Numbers go through String.valueOf so that setText receives text. For example, a face
        // value of 20 shows as 20 next to the currency sign.
        viewHolder.moneyNumber.setText(String.valueOf(bean.getValue()));//钱数
        viewHolder.condition.setText(bean.getContent());//满减条件
        // The expiry date is appended after the fixed prefix exactly as getExpireDate returns it,
        // without any formatting here.
        viewHolder.Time.setText("有效期至" + bean.getExpireDate());//有效期截止时间
        viewHolder.Remarks_txt.setText(String.valueOf(bean.getTotalNum()));//*总数量
        viewHolder.Residue_txt.setText(String.valueOf(bean.getCurrentNum()));//*剩余数量


        //点击抢优惠
        viewHolder.rushCoupons.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is the final parameter captured at bind time. Because the listener is
                // replaced on every bind, a recycled row reports the position it currently shows.
                rush.onRushClick(position);
            }
        });


        return convertView;
    }

    /**
     * Holds the child views of one inflated coupon row so that rebinding skips findViewById.
     */
    private class ViewHolder {


        TextView moneyNumber;
        TextView money;
        TextView Title;
        TextView condition;
        TextView Time;
        RelativeLayout item_layout;
        LinearLayout rushCoupons;
        TextView Remarks_txt;
        TextView Residue_txt;


    }

    /**
     * Callback for a claim tap: receives the tapped position.
     */
    public interface Rush {
        void onRushClick(int position);
    }

    /**
     * Replaces any earlier callback. One callback serves all rows.
     */
    public void setOnRushClick(Rush rush) {
        this.rush = rush;
    }
}
