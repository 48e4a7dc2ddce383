/*
 * Shows a shopping cart as a pinned-header list grouped by seller, where each GroupCartBean in
 * mData becomes one section. The section header shows the seller name and the section rows are
 * that group's CartItemBean entries. The plus and minus buttons on a row change the item's
 * quantity directly on the bean, call notifyDataSetChanged so the list redraws from the updated
 * data, and then report the change to an optional OnCartItemClickListener. Section and row indexes
 * are used directly as indexes into mData and each group's item list, so the caller must notify
 * the adapter after changing either list.
 */
package com.ellaza.tlch.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tlch.R;
import com.ellaza.tlch.app.bean.CartItemBean;
import com.ellaza.tlch.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class CartListAdapter extends SectionedBaseAdapter {

	/**
	 * Optional. When it is null, a quantity tap still updates the bean and redraws the list, but
	 * nothing else is told.
	 */
	private OnCartItemClickListener mListener;

	/**
	 * Kept by reference, so changes the caller makes to these groups appear once the adapter is
	 * notified.
	 */
	private List<GroupCartBean> mData;
	private Context mContext;
	private DisplayImageOptions options;

	public CartListAdapter(Context context, List<GroupCartBean> data) {
		this.mData = data;
		this.mContext = context;
		// Loading, empty-URI and failed images all show the same placeholder. Bitmaps are decoded
		// as RGB_565, which uses two bytes per pixel instead of four for ARGB_8888, are cached in
		// memory and on disk, and fade in over 300 ms.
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
	public Object getItem(int section, int position) {
		return mData.get(section).getItems().get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		// Only the row position is used, so ids repeat across sections; for example, row 0 of
		// every section has id 0.
		return position;
	}

	@Override
	public int getSectionCount() {
		return mData.size();
	}

	@Override
	public int getCountForSection(int section) {
		return mData.get(section).getItems().size();
	}

	@Override
	public View getItemView(final int section, final int position,
			View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A row view is inflated only once and then reused. The holder caches the child lookups,
		// so a recycled row only rebinds its data below.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_cart_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.ImageView_item_img);
			// The image is a square one fifth of the screen width; for example, a 1080 px wide
			// screen gives 216 x 216.
			int wh = ScreenUtil.getScreenWidth(mContext) / 5;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
			viewHolder.img.setLayoutParams(lp);
			viewHolder.titleTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_title);
			viewHolder.priceTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_price);
			viewHolder.numTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_num);
			viewHolder.addBtn = convertView.findViewById(R.id.ImageView_item_add);
			viewHolder.minusBtn = convertView
					.findViewById(R.id.ImageView_item_minus);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Final so that the click listeners below change this row's bean. The listeners are
		// replaced on every bind, so a recycled view never acts on the row it showed before.
		final CartItemBean item = mData.get(section).getItems().get(position);
		ImageLoader.getInstance().displayImage(item.getImg(), viewHolder.img,
				options);

		viewHolder.titleTxt.setText(item.getTitle());
		viewHolder.priceTxt.setText("￥" + item.getPrice());

		// At quantity zero the minus button and the count are both hidden, so the count cannot be
		// lowered below zero from the list.
		if(item.getNum()==0){
			viewHolder.minusBtn.setVisibility(View.GONE);
		}else{
			viewHolder.minusBtn.setVisibility(View.VISIBLE);
		}
		viewHolder.numTxt.setVisibility(item.getNum()!=0?View.VISIBLE:View.GONE);
		viewHolder.numTxt.setText(String.valueOf(item.getNum()));
		viewHolder.minusBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The bean changes before the notify call, so the redraw shows the new count and
				// the listener receives the item with its count already updated.
				item.setNum(item.getNum() - 1);
				notifyDataSetChanged();
				if (null != mListener) {
					mListener.onMinus(section, position, item);
				}
			}
		});
		viewHolder.addBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				item.setNum(item.getNum() + 1);
				notifyDataSetChanged();
				if (null != mListener) {
					mListener.onAdd(section, position, item);
				}
			}
		});
		return convertView;
	}

	@Override
	public View getSectionHeaderView(final int section, View convertView,
			final ViewGroup parent) {
		// Headers are plain TextViews built in code. They need AbsListView layout params because
		// the list lays them out directly.
		if (convertView == null) {
			TextView tv = new TextView(mContext);
			tv.setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			tv.setBackgroundColor(Color.parseColor("#F5F5F5"));
			int padding = ScreenUtil.getPixel(mContext, 6);
			tv.setPadding(padding, padding, padding, padding);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setTextColor(Color.parseColor("#6A6A6A"));
			convertView = tv;
		}

		((TextView) convertView).setText(mData.get(section).getSellerName());

		return convertView;

	}

	public void setOnCartItemClickListener(OnCartItemClickListener listener) {
		mListener = listener;
	}

	public interface OnCartItemClickListener {
		public void onMinus(int section, int position, CartItemBean item);

		public void onAdd(int section, int position, CartItemBean item);
	}

	/**
	 * Caches the child views of one inflated row. The add and minus buttons are kept as plain
	 * Views because only their visibility and clicks are used.
	 */
	class ViewHolder {
		ImageView img;
		TextView titleTxt;
		TextView priceTxt;
		TextView numTxt;
		View minusBtn;
		View addBtn;
	}

	/**
	 * One seller's group: the seller name becomes the section header and the items become the
	 * section rows. Because items starts as an empty list, a new group gives a section with no
	 * rows. As a non-static inner class, it can only be created through an existing
	 * CartListAdapter instance.
	 */
	public class GroupCartBean {
		private int sellerId;
		private String sellerName;
		private List<CartItemBean> items = new ArrayList<CartItemBean>();

		public int getSellerId() {
			return sellerId;
		}

		public void setSellerId(int sellerId) {
			this.sellerId = sellerId;
		}

		public String getSellerName() {
			return sellerName;
		}

		public void setSellerName(String sellerName) {
			this.sellerName = sellerName;
		}

		public List<CartItemBean> getItems() {
			return items;
		}

		/**
		 * Must not be null, because getCountForSection and getItemView call methods on the list.
		 */
		public void setItems(List<CartItemBean> items) {
			this.items = items;
		}

	}
}
