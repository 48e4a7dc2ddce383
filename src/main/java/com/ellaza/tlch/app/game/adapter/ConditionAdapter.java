/*
 * Feeds cells that each show one string from a List supplied by the caller. The list is held by
 * reference, not copied. Rows are recycled with a tagged ViewHolder, as in SearchAdapter.
 */
package com.ellaza.tlch.app.game.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.tlch.R;

import java.util.List;

/**
 * 条件/分类格子：每格一个文字
 */
public class ConditionAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mData;

	public ConditionAdapter(Context context, List<String> data) {
		mContext = context;
		mData = data;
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
		// The position doubles as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A cell is inflated only when nothing is recycled; otherwise its cached TextView is taken
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_condition_item, null);
			holder = new ViewHolder();
			holder.nameTxt = (TextView) convertView.findViewById(R.id.TextView_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameTxt.setText(mData.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView nameTxt;
	}
}
