/*
 * Fills a list of category tiles from OptionBean records, where each tile shows an image loaded
 * through Universal Image Loader above a title. The tiles are sized so that three fit across the
 * screen. The tile size and image size are worked out once in the constructor from the screen
 * width, applied when a tile view is first inflated, and kept when the view is reused.
 */
package com.ellaza.tlch.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tlch.R;
import com.ellaza.tlch.app.bean.OptionBean;
import com.ellaza.tlch.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class CateAdapter extends BaseAdapter {

	private DisplayImageOptions options;
	private List<OptionBean> mData;
	private Context mContext;

	private int wh;
	private int imgWh;

	public CateAdapter(Context context, List<OptionBean> data) {
		this.mData = data;
		this.mContext = context;

		// The screen width minus 18 units from ScreenUtil.getPixel, divided by three. For example,
		// on a 1080 px screen where getPixel(context, 18) returns 54, the tile side is (1080 - 54)
		// / 3 = 342.
		wh = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(
				mContext, 18)) / 3;
		// Continuing the example, if getPixel(context, 35) returns 105, the image side is 342 -
		// 105 = 237.
		imgWh = wh - ScreenUtil.getPixel(mContext, 35);
		
		// No failure image is set here. The placeholder shows while loading and for an empty URI.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_loading)
		.showImageOnLoading(R.drawable.image_loading)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new FadeInBitmapDisplayer(300, true, false, false))
		.build();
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
		// The position itself serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_cate_item, null);
			viewHolder = new ViewHolder();
			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.ImageView_item_img);
			viewHolder.titleTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_title);
			// Sizes are set only when a view is inflated, because every tile shares them and a
			// reused view keeps them.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(wh, wh);
			convertView.setLayoutParams(lp);
			LinearLayout.LayoutParams iLp = new LinearLayout.LayoutParams(imgWh, imgWh);
			viewHolder.img.setLayoutParams(iLp);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// The image and title are rebound on every call, so a recycled tile always shows the
		// current record.
		OptionBean d = mData.get(position);
		ImageLoader.getInstance().displayImage(d.getImg(), viewHolder.img,
				options);
		viewHolder.titleTxt.setText(d.getTitle());
		
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView titleTxt;
	}
}
