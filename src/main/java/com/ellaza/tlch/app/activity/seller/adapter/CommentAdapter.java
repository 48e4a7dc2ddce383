/*
 * Shows the comments held in one CommentBean as list rows. Each row has a user name, text, date, a
 * score passed to a GradeView and a round avatar loaded by Universal Image Loader. The constructor
 * builds the avatar display options once, and getView reuses them for every row. The row count
 * follows the bean's item list and is zero when that list is null.
 */
package com.ellaza.tlch.app.activity.seller.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tlch.R;
import com.ellaza.tlch.app.bean.CommentBean;
import com.ellaza.tlch.app.widget.GradeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class CommentAdapter extends BaseAdapter {
	private Context mContext;
	private CommentBean mData;
	/**
	 * Shared avatar options built once in the constructor and reused for every row.
	 */
	private DisplayImageOptions IconOptions;

	public CommentAdapter(Context context,CommentBean data){
		mContext=context;
		mData=data;
		// The head_icon drawable is shown while loading, for an empty URI and on failure. Images
		// are scaled exactly to the view, kept in both memory and disk caches, and drawn with a
		// 200-pixel corner radius and no margin.
		IconOptions = new DisplayImageOptions.Builder()
	    .showImageForEmptyUri(R.drawable.head_icon)
	    .showImageOnLoading(R.drawable.head_icon)
	    .imageScaleType(ImageScaleType.EXACTLY)
	    .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型//
	    .cacheInMemory(true)//设置下载的图片是否缓存在内存中//
	    .showImageOnFail(R.drawable.head_icon)
	    .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中//
	    .displayer(new RoundedBitmapDisplayer(200,0))//显示圆角图片
	    .build();
	}
	
	
	@Override
	public int getCount() {
		return mData.getItems()==null?0:mData.getItems().size();
	}

	@Override
	public Object getItem(int position) {
		return mData.getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;
        // The view-holder pattern keeps the five child views in the row's tag, so findViewById
        // runs only when a row is first inflated.
        if (v == null) {            
            v = LayoutInflater.from(mContext).inflate(R.layout.view_comment_item2, null);   
            
            holder = new ViewHolder();
            holder.nameTxt = (TextView) v.findViewById(R.id.TextView_item_name);
            holder.conTxt = (TextView) v.findViewById(R.id.TextView_item_con);
            holder.dtTxt = (TextView) v.findViewById(R.id.TextView_item_time);
            holder.gradeView=(GradeView)v.findViewById(R.id.GradeView);
            holder.iv_photo = (ImageView) v.findViewById(R.id.IconImg);
            v.setTag(holder);
        } else {
           holder = (ViewHolder) v.getTag();
        }
        
        CommentBean.ItemsBean bean = mData.getItems().get(position);
        holder.nameTxt.setText(bean.getUsername());
        holder.conTxt.setText(bean.getContent());
        holder.dtTxt.setText(bean.getDate());
        holder.gradeView.setSelectCnt(bean.getScore());
		// The loader ties the request to this ImageView, so a recycled row shows the avatar for
		// its new position rather than the one requested for its old position.
		ImageLoader.getInstance().displayImage(bean.getLogo(), holder.iv_photo, IconOptions);  
        
		return v;
	}

	class ViewHolder {
		TextView nameTxt;
		TextView conTxt;
		TextView dtTxt;
		GradeView gradeView;
		ImageView iv_photo;
	}
	
}
