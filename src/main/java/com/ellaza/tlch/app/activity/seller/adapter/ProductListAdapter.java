/*
 * Feeds a pinned-header sectioned list in which each ProductBean is a section headed by its label,
 * and its getList items are the rows. Each row shows an image, title, sales count, price and the
 * chosen quantity. The add and minus buttons change the item's count directly on the bean, redraw
 * the list, then report to an optional OnProductItemClickListener. A tap on the row itself only
 * reports to the listener.
 */
package com.ellaza.tlch.app.activity.seller.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tlch.R;
import com.ellaza.tlch.app.bean.ProductBean;
import com.ellaza.tlch.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class ProductListAdapter extends SectionedBaseAdapter {

	private Context mContext;
	private List<ProductBean> mData;
	/**
	 * Optional; every callback checks for null, so the adapter works without a listener.
	 */
	private OnProductItemClickListener mListener;
	private DisplayImageOptions options;

	
	public ProductListAdapter(Context context, List<ProductBean> data) {
		mData = data;
		mContext = context;
		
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
	public Object getItem(int section, int position) {
		return mData.get(section).getList().get(position);
	}

	/**
	 * Returns the index inside the section, so rows in different sections can share an id.
	 */
	@Override
	public long getItemId(int section, int position) {
		return position;
	}

	@Override
	public int getSectionCount() {
		return mData.size();
	}

	@Override
	public int getCountForSection(int section) {
		// A section whose list is null counts as having no rows.
		List<ProductBean.ProductItemBean> data = mData.get(section).getList();
		return data==null?0:data.size();
	}

	
	@Override
	public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_product_list_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
			// The image is sized once per inflated row to a square one fifth of the screen width,
			// for example 1080 / 5 = 216 pixels; recycled rows keep that size.
			int wh =  ScreenUtil.getScreenWidth(mContext) / 5;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
			holder.img.setLayoutParams(lp);
			holder.titleTxt = (TextView) convertView.findViewById(R.id.TextView_item_title);
			holder.salesNumTxt = (TextView) convertView.findViewById(R.id.TextView_item_salesNum);
			holder.priceTxt = (TextView) convertView.findViewById(R.id.TextView_item_price);
			holder.numTxt = (TextView) convertView.findViewById(R.id.TextView_item_num);
			holder.addBtn = convertView.findViewById(R.id.ImageView_item_add);
			holder.minusBtn = convertView.findViewById(R.id.ImageView_item_minus);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Listeners are reattached on every bind, so a recycled row's buttons act on the item now
		// shown at this section and position, captured through the final variables.
		final ProductBean.ProductItemBean item = mData.get(section).getList().get(position);
		ImageLoader.getInstance().displayImage(item.getImgMini(), holder.img, options);
		
		holder.titleTxt.setText(item.getTitle());
		holder.salesNumTxt.setText("已售" + item.getSalesNum() + "份");
		holder.priceTxt.setText("￥" + item.getPrice());		
		// A quantity of 0 hides both the minus button and the count, so from this row minus can be
		// tapped only while the quantity is at least 1.
		holder.minusBtn.setVisibility(item.getNum() == 0 ? View.GONE : View.VISIBLE);
		holder.numTxt.setVisibility(item.getNum()==0?View.GONE:View.VISIBLE);
		holder.numTxt.setText(String.valueOf(item.getNum()));
		holder.minusBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The bean changes before the listener runs, so onMinus receives the item with its
				// new quantity; notifyDataSetChanged redraws the count and the minus visibility.
				item.setNum(item.getNum() - 1);
				notifyDataSetChanged();
				if (mListener != null) {
					mListener.onMinus(section, position, item);
				}
			}
		});
		holder.addBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: a quantity of 0 becomes 1 here, and the redraw then shows the minus
				// button and the count before onAdd is called.
				item.setNum(item.getNum() + 1);
				notifyDataSetChanged();
				if (mListener != null) {
					mListener.onAdd(section, position, item);
				}

			}
		});
		
		// The whole row is the click target for onItem, and that tap leaves the quantity
		// unchanged.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener!=null) {
					mListener.onItem(section, position, item);
				}
				
			}
		});
		
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView titleTxt;
		TextView salesNumTxt;
		TextView priceTxt;
		View addBtn;
		TextView numTxt;
		View minusBtn;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		// Headers are built in code as a single TextView, so a recycled header is cast back to
		// TextView and only its text is reset.
		if (convertView == null) {
			TextView tv = new TextView(mContext);
			tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			tv.setBackgroundColor(Color.parseColor("#F5F5F5"));
			int padding = ScreenUtil.getPixel(mContext, 6);
			tv.setPadding(padding, padding, padding, padding);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
			tv.setTextColor(Color.parseColor("#6A6A6A"));
			convertView =tv;
		}
		
		TextView tv = (TextView) convertView;
		tv.setText(mData.get(section).getLable());

		return convertView;
	}

	
	/**
	 * Replaces any previous listener; passing null stops all callbacks.
	 */
	public void setOnProductItemClickListener(OnProductItemClickListener listener) {
		mListener = listener;
	}

	public interface OnProductItemClickListener {
		void onAdd(int section, int position, ProductBean.ProductItemBean item);

		void onMinus(int section, int position, ProductBean.ProductItemBean item);
		
		void onItem(int section, int position, ProductBean.ProductItemBean item);
	}

}
