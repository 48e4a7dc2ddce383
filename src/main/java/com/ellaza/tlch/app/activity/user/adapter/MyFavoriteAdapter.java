/*
 * Binds rows of the user's collected shops: logo, name, score, review count, area, distance from
 * the user, and discount and recommend badges. A delete marker also shows while the list is in
 * delete mode. That mode is one adapter-wide flag toggled through setDel. In that mode, each
 * bean's own isDel() picks the checked or unchecked marker image.
 */
package com.ellaza.tlch.app.activity.user.adapter;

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
import com.ellaza.tlch.app.bean.MyCollectBean;
import com.ellaza.tlch.app.util.DistanceUtil;
import com.ellaza.tlch.app.util.ScreenUtil;
import com.ellaza.tlch.app.widget.GradeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class MyFavoriteAdapter extends BaseAdapter {

	/**
	 * One set of image options for every logo: a loading placeholder, exact scaling, RGB_565,
	 * memory and disk caching, and a 300 ms fade-in only for images fetched from the network.
	 */
	private DisplayImageOptions options;
	private Context mContext;
	private List<MyCollectBean> mData;
	/**
	 * Delete mode for the whole list. It starts false, so no row shows a marker until setDel(true)
	 * and a rebind.
	 */
	private boolean isDel;

	public MyFavoriteAdapter(Context context, List<MyCollectBean> data) {
		mContext = context;
		mData = data;
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(R.drawable.image_loading).cacheOnDisk(true)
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
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_favorite_list_item, null);
			vh = new ViewHolder();
			vh.delImg = (ImageView) convertView.findViewById(R.id.ImageView_del);
			vh.img = (ImageView) convertView.findViewById(R.id.ImageView_img);
			// Logo width is two sixths of the screen width less 30dp, and height is 12/16 of that
			// width, both truncated by integer division. For example, with a 1080 px screen and
			// 30dp as 90 px, the width is (1080-90)/6*2 = 330 and the height is 247. The size is
			// set only at inflation because every row shares it.
			int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil
					.getPixel(mContext, 30)) / 6 * 2;
			int h = (w * 12) / 16;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
			vh.img.setLayoutParams(lp);
			vh.sname = (TextView) convertView.findViewById(R.id.tv_sname);
			vh.score = (TextView) convertView.findViewById(R.id.TextView_salesNum);
			vh.evaluateNum = (TextView) convertView.findViewById(R.id.TextView_evaluateNum);
			vh.address = (TextView) convertView.findViewById(R.id.TextView_address);
			vh.freight = (TextView) convertView.findViewById(R.id.TextView_freight);
			vh.isDiscount = (ImageView) convertView.findViewById(R.id.isDiscount);
			vh.isRecommend = (ImageView) convertView.findViewById(R.id.isRecommend);
			vh.gradeView = (GradeView) convertView.findViewById(R.id.GradeView_star);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		MyCollectBean bean = mData.get(position);
		ImageLoader.getInstance().displayImage(bean.getLogo(), vh.img, options);
		vh.sname.setText(bean.getTitle());
		// The score appears twice, once as text with the 分 suffix and once as the star count set
		// below.
		vh.score.setText(bean.getScore()+"分");
		vh.evaluateNum.setText(bean.getCommentNum()+"人评价");
		vh.address.setText(bean.getArea());
		// The location is passed as "longitude,latitude". A result of -1 shows a failure text, and
		// any other value prints as the float followed by " km".
		float dis = DistanceUtil.getDistance(bean.getLongitude()+","+bean.getLatitude(), mContext);
		vh.freight.setText(dis==-1 ? "获取失败" : dis+" km");
		
		// Only a value of 1 shows a badge; any other value hides it with GONE.
		vh.isDiscount.setVisibility(bean.getIsDiscount()==1 ? View.VISIBLE : View.GONE);
		vh.isRecommend.setVisibility(bean.getIsRecommend()==1 ? View.VISIBLE : View.GONE);
		
		vh.gradeView.setSelectCnt(bean.getScore());
		
		// Both branches set the marker's visibility, so a recycled row never keeps a marker from
		// the other mode.
		if (isDel) {/*如果是删除状态*/
			vh.delImg.setVisibility(View.VISIBLE);
			vh.delImg.setImageResource(bean.isDel() ? R.drawable.del_sel
					: R.drawable.del_unsel);
		} else {
			vh.delImg.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView delImg;
		ImageView img;
		ImageView isDiscount;
		ImageView isRecommend;
		TextView sname;
		TextView score;
		TextView evaluateNum;
		GradeView gradeView;
		TextView address;
		TextView freight;
	}

	public boolean isDel() {
		return isDel;
	}

	/**
	 * Only stores the flag. Rows change on the next rebind, so the caller must notify the adapter
	 * afterwards.
	 */
	public void setDel(boolean isDel) {
		this.isDel = isDel;
	}

}
