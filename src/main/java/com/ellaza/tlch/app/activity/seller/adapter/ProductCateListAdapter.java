/*
 * Backs a category list of ProductBean labels. The row at selIndex gets a visible marker, an
 * accent text color and a lighter background; every other row gets a hidden marker and muted
 * colors. setCurrentSelIndex only stores the new index, so rows change when getView runs again,
 * for example after notifyDataSetChanged.
 */
package com.ellaza.tlch.app.activity.seller.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.tlch.R;
import com.ellaza.tlch.app.bean.ProductBean;

import java.util.List;

public class ProductCateListAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<ProductBean> mData;	
	
	/**
	 * Starts at 0, so the first category shows as selected before any call to setCurrentSelIndex.
	 */
	private int selIndex;
	
	public ProductCateListAdapter(Context context,List<ProductBean> data){
		mData = data;
		mContext = context;
		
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_product_cate_item, null); 
			holder = new ViewHolder();
			holder.icon = convertView.findViewById(R.id.View_item_icon);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.TextView_item_name);			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ProductBean cb = mData.get(position);
		holder.nameTxt.setText(cb.getLable());
		// Both branches set the marker, the text color and the background, because a recycled row
		// keeps its previous styling.
		if(position == selIndex) {
			holder.icon.setVisibility(View.VISIBLE);
			holder.nameTxt.setTextColor(Color.parseColor("#FA445E"));
			convertView.setBackgroundColor(Color.parseColor("#FEFEFE"));
		} else {
			holder.nameTxt.setTextColor(Color.parseColor("#696969"));
			holder.icon.setVisibility(View.INVISIBLE);
			convertView.setBackgroundColor(Color.parseColor("#F5F5F5"));
		}
		return convertView;
	}
	
	class ViewHolder {
		View icon;
		TextView nameTxt;		
	}
	
	public void setCurrentSelIndex(int sel) {
		selIndex = sel;
	}
	
	
}
