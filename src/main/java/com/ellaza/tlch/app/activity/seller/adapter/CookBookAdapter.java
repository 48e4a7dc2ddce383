/*
 * Lists CookBookBean entries as rows of an image and a title. Each image is sized from the screen
 * width and loaded through Universal Image Loader, using options built once in the constructor.
 * getView works out the image size on every bind, so the layout follows the current screen width.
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
import com.ellaza.tlch.app.bean.CookBookBean;
import com.ellaza.tlch.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class CookBookAdapter extends BaseAdapter {
	private List<CookBookBean> mData;
	private Context mContext;
	private DisplayImageOptions options;

	public CookBookAdapter(List<CookBookBean> mData, Context mContext) {
		super();
		this.mData = mData;
		this.mContext = mContext;
		// Images fade in over 300 ms only when they come from the network; hits from the disk or
		// memory cache appear at once. The loading drawable covers loading, empty URIs and
		// failures.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_loading)
		.showImageOnLoading(R.drawable.image_loading)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.showImageOnFail(R.drawable.image_loading)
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
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.view_cookbook_item, null);
			holder.Icon = (ImageView) view.findViewById(R.id.IconImg);
			holder.Name = (TextView) view.findViewById(R.id.NameTxt);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}


		// Worked example: if the screen is 1080 pixels wide and getPixel returns 90 for 30, w =
		// (1080 - 90) / 6 * 2 = 165 * 2 = 330. The division is an integer division, so any
		// remainder is dropped before doubling.
		int w = (ScreenUtil.getScreenWidth(mContext)-ScreenUtil.getPixel(mContext, 30))/6*2;
		// The height keeps a 16:10 ratio: 330 * 10 / 16 = 206, truncated from 206.25.
		int h = w * 10 / 16;
		int padding = ScreenUtil.getPixel(mContext, 1);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		
		holder.Icon.setLayoutParams(lp);  
		
		
		ImageLoader.getInstance().displayImage(mData.get(position).getImage(), holder.Icon, options);  
		holder.Icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
    	// The one-unit padding frames the center-cropped image inside the fixed w by h box.
    	holder.Icon.setPadding(padding, padding, padding, padding);    	
		
		holder.Name.setText(mData.get(position).getTitle());

		return view;
	}

	private class ViewHolder {
		ImageView Icon;
		TextView Name;
	}

}
