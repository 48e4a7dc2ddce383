/*
 * Lists options, each with a name and a point marker, drawing in orange the rows whose cid equals
 * the selected id and the rest in grey. setSelectId stores the id and redraws. Rows are recycled
 * through a ViewHolder kept in the view tag.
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
import com.ellaza.tlch.app.bean.OptionBean;

import java.util.List;

public class OptionListAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<OptionBean> mData;
	/**
	 * Starts at 0, so an option with cid 0 is highlighted until setSelectId is called.
	 */
	private int selectCateId;
	
	public OptionListAdapter(Context context, List<OptionBean> data){
		mData=data;
		mContext=context;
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
		
		OptionBean d=mData.get(position);
		
		mHolder.nameTxt.setText(d.getTitle());
		
		// Matches on cid rather than row position, so if cids repeat, every row sharing the
		// selected cid is highlighted.
		if(d.getCid()!=selectCateId){
			mHolder.nameTxt.setTextColor(Color.parseColor("#5C5C5C"));
			mHolder.pointImg.setBackgroundResource(R.drawable.point_btn_normal_bg);
		}else{
			mHolder.nameTxt.setTextColor(Color.parseColor("#FF9327"));
			mHolder.pointImg.setBackgroundResource(R.drawable.point_btn_selected_bg);
		}
		return convertView;
	}
	public void setSelectId(int SelectId){
		selectCateId=SelectId;
		notifyDataSetChanged();
	}
	class ViewHolder{
		TextView nameTxt;
		View     pointImg;
	}
}
