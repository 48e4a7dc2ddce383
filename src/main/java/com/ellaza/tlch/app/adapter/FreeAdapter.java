/*
 * Shows a fixed array of strings as a single-choice list. The row at mIndex gets the selected text
 * colour and point background, and every other row gets the normal ones. setCurrentIndex moves the
 * selection and redraws the list; the adapter does not handle taps itself.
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

public class FreeAdapter extends BaseAdapter {

	private String[] mData;
	private Context mContext;
	/**
	 * Defaults to 0, so the first row shows as selected until setCurrentIndex is called. An index
	 * outside the array leaves every row unselected.
	 */
	private int mIndex;

	public FreeAdapter(Context context, String[] data) {
		this.mData = data;
		this.mContext = context;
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_sel_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.nameTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_name);
			viewHolder.pointImg = convertView
					.findViewById(R.id.ImageView_point);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.nameTxt.setText(mData[position]);
		// Both branches set the colour and the background, so a reused view never keeps the
		// previous row's selection look.
		if (mIndex != position) {
			viewHolder.nameTxt.setTextColor(Color.parseColor("#5C5C5C"));
			viewHolder.pointImg
					.setBackgroundResource(R.drawable.point_btn_normal_bg);
		} else {
			viewHolder.nameTxt.setTextColor(Color.parseColor("#F96F8C"));
			viewHolder.pointImg
					.setBackgroundResource(R.drawable.point_btn_selected_bg);
		}
		return convertView;
	}

	/**
	 * The redraw is needed because getView reads the highlight only when it binds a row.
	 */
	public void setCurrentIndex(int index) {
		this.mIndex = index;
		notifyDataSetChanged();
	}

	/**
	 * Caches the name text and the point indicator of one inflated row.
	 */
	class ViewHolder {
		TextView nameTxt;
		View pointImg;
	}
}
