/*
 * Shows a fixed array of labels in the same row layout as OptionListAdapter, marking the row at
 * mIndex as selected with orange text and a selected point. setCurrentIndex moves the mark and
 * redraws.
 */
package com.ellaza.tlch.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.tlch.R;

public class SortAdapter extends BaseAdapter{
	
	private Context mContext;
	private String[] mData;
	
	/**
	 * Defaults to 0, so the first label is marked until setCurrentIndex runs; an index outside the
	 * array marks no row.
	 */
	private int mIndex;
	
	public SortAdapter(Context context,String[] data){
		mData=data;
		mContext=context;
	}
	@Override
	public int getCount() {
		return mData.length;
	}

	@Override
	public Object getItem(int position) {
		return mData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.view_sel_list_item, null);
			mHolder=new ViewHolder();
			mHolder.nameTxt=(TextView)convertView.findViewById(R.id.TextView_item_name);
			mHolder.pointImg=convertView.findViewById(R.id.ImageView_point);
			convertView.setTag(mHolder);
		}
		else{
			mHolder=(ViewHolder) convertView.getTag();
		}
		mHolder.nameTxt.setText(mData[position]);
		// The selection is compared by row position, unlike OptionListAdapter, which compares ids.
		if(mIndex!=position){
			mHolder.nameTxt.setTextColor(Color.parseColor("#5C5C5C"));
			mHolder.pointImg.setBackgroundResource(R.drawable.point_btn_normal_bg);
		}else{
			mHolder.nameTxt.setTextColor(Color.parseColor("#FF9327"));
			mHolder.pointImg.setBackgroundResource(R.drawable.point_btn_selected_bg);
		}
		return convertView;
	}
	public void setCurrentIndex(int index){
		mIndex=index;
		notifyDataSetChanged();
	}
	class ViewHolder{
		TextView nameTxt;
		View     pointImg;
	}
}
