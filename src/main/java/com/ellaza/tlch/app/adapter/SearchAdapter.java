/*
 * Feeds a list of search-history rows from a List of SearchBean supplied by the caller. Each row
 * shows one entry's search content. The list is held by reference, not copied, so the caller's
 * later changes appear after the adapter is notified.
 */
package com.ellaza.tlch.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.tlch.R;
import com.ellaza.tlch.app.bean.SearchBean;

import java.util.List;

/**
 * 搜索历史列表
 */
public class SearchAdapter extends BaseAdapter {

	private List<SearchBean> mData;
	private Context mContext;

	public SearchAdapter(List<SearchBean> data, Context context) {
		mData = data;
		mContext = context;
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
		// The id is just the position, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered. On reuse, the tagged ViewHolder
		// spares a second findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_search_item, null);
			holder = new ViewHolder();
			holder.contentTxt = (TextView) convertView.findViewById(R.id.SearchContent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.contentTxt.setText(mData.get(position).getSearchContent());
		return convertView;
	}

	/**
	 * Caches the row's TextView so it survives recycling through the view tag.
	 */
	class ViewHolder {
		TextView contentTxt;
	}
}
