/*
 * Binds order rows showing the order number, total price and creation time, plus a status badge.
 * The badge's text, colours and border width all come from the AppConfig.ORDER_STATE row picked by
 * the order's status. The badge drawable is rebuilt on every bind.
 */
package com.ellaza.tlch.app.activity.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.tlch.R;
import com.ellaza.tlch.app.bean.MyOrderBean;
import com.ellaza.tlch.app.constants.AppConfig;
import com.ellaza.tlch.app.util.DrawableUtil;
import com.ellaza.tlch.app.util.ScreenUtil;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

	private Context mContext;
	private List<MyOrderBean> mData;

	public MyOrderAdapter(Context context,List<MyOrderBean> data){
		mContext = context;
		mData = data;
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
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder vh;
		if(convertView==null){
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_my_order_item, null);
			vh.noTxt = (TextView) convertView.findViewById(R.id.TextView_item_no);
			vh.fpriTxt = (TextView) convertView.findViewById(R.id.TextView_item_fpri);
			vh.dtTxt = (TextView) convertView.findViewById(R.id.TextView_item_date);
			vh.stateTxt = (TextView) convertView.findViewById(R.id.TextView_item_state);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		MyOrderBean bean = mData.get(position);
		vh.noTxt.setText("订单号：" + bean.getOrderNum());
		vh.fpriTxt.setText("总金额：￥" + bean.getTotalPrice());
		vh.dtTxt.setText("下单时间：" + bean.getCreateDate());
		// ORDER_STATE 每行：边框宽度、填充色、边框色、文字颜色、状态文字
		int state = bean.getStatus() - 1;
		String stext = String.valueOf(AppConfig.ORDER_STATE[state][4]);
		// Each cell is turned into text with String.valueOf. Column 0 is then parsed as a whole dp
		// count and converted to pixels.
		int width = ScreenUtil.getPixel(mContext, Integer.parseInt(String.valueOf(AppConfig.ORDER_STATE[state][0])));
		// Passes the pixel width, column 2, then column 1, and a 5dp value converted to pixels.
		Drawable draw = DrawableUtil.createShape(width, String.valueOf(AppConfig.ORDER_STATE[state][2]), String.valueOf(AppConfig.ORDER_STATE[state][1]), ScreenUtil.getPixel(mContext, 5));
		vh.stateTxt.setText(stext);
		// Text, background and colour are set on every bind, so a recycled row never keeps an
		// earlier order's badge look.
		vh.stateTxt.setBackgroundDrawable(draw);
		// Column 3 must be a colour string that Color.parseColor accepts, such as "#RRGGBB".
		vh.stateTxt.setTextColor(Color.parseColor(String.valueOf(AppConfig.ORDER_STATE[state][3])));
		
		return convertView;
	}

	class ViewHolder{
		TextView noTxt;
		TextView fpriTxt;
		TextView dtTxt;
		TextView stateTxt;
	}
}
