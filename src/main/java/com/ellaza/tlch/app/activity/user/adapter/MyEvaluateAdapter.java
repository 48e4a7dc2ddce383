/*
 * Binds a user's review rows: a store logo loaded asynchronously through Universal Image Loader,
 * the title, area, review text, an overall rating and four sub-ratings. Rows reuse a holder kept
 * in the view tag. One set of display options, built in the constructor, serves every image.
 */
package com.ellaza.tlch.app.activity.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tlch.R;
import com.ellaza.tlch.app.bean.MyEvaluateBean;
import com.ellaza.tlch.app.widget.GradeView;
import com.ellaza.tlch.app.widget.GradeViewFace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class MyEvaluateAdapter extends BaseAdapter {

	private Context mContext;
	private List<MyEvaluateBean> evaluate;
	/**
	 * Built once per adapter. The loading image shows while an image loads, for an empty URI and
	 * on failure. Images are scaled exactly to the view, decoded as RGB_565 and cached in memory
	 * and on disk. They fade in over 300 ms only when fetched from the network, not when read from
	 * the disk or memory cache.
	 */
	private DisplayImageOptions options;

	public MyEvaluateAdapter(Context mContext, List<MyEvaluateBean> evaluate) {
		this.mContext = mContext;
		this.evaluate = evaluate;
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
		return evaluate.size();
	}

	@Override
	public Object getItem(int position) {
		return evaluate.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_evaluate_list_item, null);
			holder = new ViewHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.address = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.gradeView = (GradeView) convertView
					.findViewById(R.id.GradeView_star);
			holder.s1 = (GradeViewFace) convertView
					.findViewById(R.id.GradeViewFace_s1);
			holder.s2 = (GradeViewFace) convertView
					.findViewById(R.id.GradeViewFace_s2);
			holder.s3 = (GradeViewFace) convertView
					.findViewById(R.id.GradeViewFace_s3);
			holder.s4 = (GradeViewFace) convertView
					.findViewById(R.id.GradeViewFace_s4);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyEvaluateBean evaB = evaluate.get(position);
		// Requested on every bind, so a recycled row is given the new logo, with the loading image
		// shown until it arrives.
		ImageLoader.getInstance().displayImage(evaB.getLogo(), holder.logo,
				options);
		holder.title.setText(evaB.getTitle());
		holder.address.setText(evaB.getArea());
		// Eight leading spaces act as a first-line indent for the review text.
		holder.content.setText("        " + evaB.getContent());

		// The overall score goes to the star view, then the taste, environment, cost and service
		// scores go to the four face views in that order.
		holder.gradeView.setSelectCnt(evaB.getScore());
		holder.s1.setSelectCnt(evaB.getTasteScore());
		holder.s2.setSelectCnt(evaB.getEnvironmentScore());
		holder.s3.setSelectCnt(evaB.getCostScore());
		holder.s4.setSelectCnt(evaB.getServiceScore());
		
		return convertView;
	}

	/**
	 * Created at inflation and stored as the row tag, so later binds skip findViewById.
	 */
	class ViewHolder {
		ImageView logo;
		TextView title;
		TextView address;
		TextView content;
		GradeView gradeView;
		GradeViewFace s1;
		GradeViewFace s2;
		GradeViewFace s3;
		GradeViewFace s4;
	}

}
