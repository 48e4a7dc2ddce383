/*
 * Backs a list of ClassifyBean titles in which one row, chosen by index, gets the highlight text
 * color and the selected dot background, while every other row gets the normal style.
 * setCurrentIndex stores the index and refreshes the list, so getView redraws each visible row
 * against the new choice.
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
import com.ellaza.tlch.app.bean.ClassifyBean;

import java.util.List;

public class ClassifyAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<ClassifyBean> mData;
	/**
	 * Position of the highlighted row; as an int field it starts at 0, so the first row shows as
	 * selected until setCurrentIndex is called.
	 */
	private int mIndex;
	
	public ClassifyAdapter(Context context,List<ClassifyBean> data){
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
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		// Child views are inflated and looked up only for a new row; a recycled row reuses the
		// holder kept in its tag.
		if(view==null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.view_sel_list_item, null); 
			holder = new ViewHolder();
			holder.nameTxt = (TextView) view.findViewById(R.id.TextView_item_name);
			holder.pointImg = view.findViewById(R.id.ImageView_point);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		ClassifyBean cb = mData.get(position);
		holder.nameTxt.setText(cb.getTitle());
		// Both branches set the color and the background because a recycled row keeps whatever
		// style it had for its previous position.
		if(mIndex != position) {
			holder.nameTxt.setTextColor(Color.parseColor("#5C5C5C"));
			holder.pointImg.setBackgroundResource(R.drawable.point_btn_normal_bg);
		} else {
			holder.nameTxt.setTextColor(Color.parseColor("#FF9327"));
			holder.pointImg.setBackgroundResource(R.drawable.point_btn_selected_bg);
		}
		return view;
	}

	
	public void setCurrentIndex(int index){
		mIndex = index;
		notifyDataSetChanged();
	}
	
	class ViewHolder {
		TextView nameTxt;
		View pointImg;
	}
	
}
