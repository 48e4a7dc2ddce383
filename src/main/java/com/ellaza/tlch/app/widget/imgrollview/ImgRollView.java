/*
 * A swipeable banner of remote images with a row of indicator dots. updateData() copies the URL
 * list, rebuilds every page through RollAdapter and recreates one dot per image; both the
 * page-change listener and updateData() call updatePoints() to highlight the dot of the shown
 * page. Each page loads its image through ImageLoader and reports its own index to the click
 * listener.
 */
package com.ellaza.tlch.app.widget.imgrollview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.tlch.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 焦点图：左右滑动的图片，下方圆点指示当前页，点击图片回调其位置
 */
public class ImgRollView extends FrameLayout {

	private ViewPager mViewPager;
	private LinearLayout mIndicator;
	private List<String> mData = new ArrayList<String>();
	private OnItemClickLisener mListener;
	private DisplayImageOptions options;

	public ImgRollView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.imgrollview, this, true);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mIndicator = (LinearLayout) findViewById(R.id.contanierIndicator);

		// The loading image is also shown for empty URLs and failed loads; RGB_565 uses 2 bytes
		// per pixel instead of 4, and loaded images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_loading)
		.showImageOnLoading(R.drawable.image_loading)
		.showImageOnFail(R.drawable.image_loading)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();

		mViewPager.setAdapter(new RollAdapter());
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updatePoints(position);
			}
		});
	}

	/**
	 * 更新图片地址；地址没有变化时保持当前页
	 */
	public void updateData(List<String> data) {
		// The lists are compared element by element, so the same URLs in a new list object leave
		// the pager and dots untouched. data must not be null, because the copy below would then
		// throw.
		if (mData.equals(data)) {
			return;
		}
		// A copy, so later changes to the caller's list do not reach the adapter behind its back.
		mData = new ArrayList<String>(data);
		mViewPager.getAdapter().notifyDataSetChanged();

		mIndicator.removeAllViews();
		// Dots are 8 dp square with half a dot of margin on each side; at density 2 that gives 16
		// px dots spaced 16 px apart.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < mData.size(); i++) {
			View point = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = size / 2;
			lp.rightMargin = size / 2;
			mIndicator.addView(point, lp);
		}
		// Highlights the dot of whatever page the pager now shows; with an empty list there are no
		// dots to mark.
		updatePoints(mViewPager.getCurrentItem());
	}

	public void setOnItemClickLisener(OnItemClickLisener listener) {
		mListener = listener;
	}

	private void updatePoints(int position) {
		// Each dot index is compared with position; a position past the last dot leaves every dot
		// unselected.
		for (int i = 0; i < mIndicator.getChildCount(); i++) {
			mIndicator.getChildAt(i).setBackgroundResource(i == position
					? R.drawable.point_btn_selected_bg : R.drawable.point_btn_normal_bg);
		}
	}

	private class RollAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// 数据变化后全部重建
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView img = new ImageView(getContext());
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// position is final and captured by the click listener below, so each page reports the
			// index it was built for.
			ImageLoader.getInstance().displayImage(mData.get(position), img, options);
			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onItemClick(position);
					}
				}
			});
			container.addView(img);
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are never reused: every instantiateItem builds a new ImageView and starts a
			// new load.
			container.removeView((View) object);
		}
	}

	public interface OnItemClickLisener {
		public void onItemClick(int position);
	}
}
