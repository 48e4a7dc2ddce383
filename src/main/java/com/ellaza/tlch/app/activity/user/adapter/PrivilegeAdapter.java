/*
 * Binds privilege rows showing an amount, title, content and expiry date, coloured by a scheme
 * chosen from the amount. Each row also has a use button whose visibility follows one adapter-wide
 * type, changed through updateUse. A click on that button reports the bean's cid to the registered
 * onUseListener.
 */
package com.ellaza.tlch.app.activity.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.tlch.R;
import com.ellaza.tlch.app.bean.PrivilegeBean;

import java.util.List;

/**
 * 特权Adapter
 */
public class PrivilegeAdapter extends BaseAdapter {

	private Context mContext;
	private List<PrivilegeBean> list;
	/**
	 * Display mode for the use button: 1 shows it on every row, and any other value hides it. It
	 * starts at 0, so the button stays hidden until updateUse(1).
	 */
	private int type;

	public PrivilegeAdapter(Context mContext, List<PrivilegeBean> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_privilege, null);
			viewHolder.moneyNumber = (TextView) convertView
					.findViewById(R.id.moneyNumber);
			viewHolder.money = (TextView) convertView.findViewById(R.id.money);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.content);
			viewHolder.expireDate = (TextView) convertView
					.findViewById(R.id.expireDate);
			viewHolder.item_layout = (RelativeLayout) convertView
					.findViewById(R.id.item_layout);
			viewHolder.useLin = (LinearLayout) convertView
					.findViewById(R.id.useLin);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listener below captures this row's bean. The listener is replaced on
		// each bind, so the reported cid always belongs to the row currently shown.
		final PrivilegeBean bean = list.get(position);
		// Values 10, 20, 30 and 50 select the blue, green, red and yellow schemes. Any other
		// value, such as 40, falls back to the blue scheme used for 10. Every branch sets all four
		// properties, so a recycled row never keeps an earlier row's colours.
		if (bean.getValue() == 10) {
			viewHolder.moneyNumber.setTextColor(Color.parseColor("#0191FE"));
			viewHolder.money.setTextColor(Color.parseColor("#0191FE"));
			viewHolder.item_layout.setBackgroundResource(R.drawable.blue_bg);
			viewHolder.useLin.setBackgroundResource(R.drawable.blue_circle);
		} else if (bean.getValue() == 20) {
			viewHolder.moneyNumber.setTextColor(Color.parseColor("#4AD1BB"));
			viewHolder.money.setTextColor(Color.parseColor("#4AD1BB"));
			viewHolder.item_layout.setBackgroundResource(R.drawable.green_bg);
			viewHolder.useLin.setBackgroundResource(R.drawable.green_circle);
		} else if (bean.getValue() == 30) {
			viewHolder.moneyNumber.setTextColor(Color.parseColor("#FB5838"));
			viewHolder.money.setTextColor(Color.parseColor("#FB5838"));
			viewHolder.item_layout.setBackgroundResource(R.drawable.red_bg);
			viewHolder.useLin.setBackgroundResource(R.drawable.red_circle);
		} else if (bean.getValue() == 50) {
			viewHolder.moneyNumber.setTextColor(Color.parseColor("#F3A207"));
			viewHolder.money.setTextColor(Color.parseColor("#F3A207"));
			viewHolder.item_layout.setBackgroundResource(R.drawable.yellow_bg);
			viewHolder.useLin.setBackgroundResource(R.drawable.yellow_circle);
		} else {
			viewHolder.moneyNumber.setTextColor(Color.parseColor("#0191FE"));
			viewHolder.money.setTextColor(Color.parseColor("#0191FE"));
			viewHolder.item_layout.setBackgroundResource(R.drawable.blue_bg);
			viewHolder.useLin.setBackgroundResource(R.drawable.blue_circle);
		}
		viewHolder.useLin.setVisibility(type==1? View.VISIBLE : View.GONE);
		// Only the amount's number is written. The money TextView gets its colour here but not its
		// text.
		viewHolder.moneyNumber.setText(String.valueOf(bean.getValue()));
		viewHolder.title.setText(bean.getTitle());
		viewHolder.content.setText(bean.getContent());
		viewHolder.expireDate.setText("有效期至" + bean.getExpireDate());

		/*使用按钮点击事件*/
		viewHolder.useLin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Skipped while no listener is registered, so the button then does nothing.
				if (onUseListener != null) {
					onUseListener.onUse(bean.getCid());
				}
			}
		});
		return convertView;
	}

	/**
	 * Created at inflation and kept in the row tag, so later binds skip findViewById.
	 */
	private class ViewHolder {
		TextView moneyNumber, money, title, content, expireDate;
		RelativeLayout item_layout;
		LinearLayout useLin;
	}

	/*监听事件*/
	private onUseListener onUseListener;

	/**
	 * Only one listener is kept, and a later call replaces it.
	 */
	public void setOnUseListener(onUseListener Listener) {
		this.onUseListener = Listener;
	}

	/**
	 * onUse receives the privilege's cid, not the row's list position.
	 */
	public interface onUseListener {
		void onUse(int cid);
	}
	
	/**
	 * 更新使用按钮显示状态
	 * @param type
	 */
	public void updateUse(int type){
		// Stores the mode, then rebinds all visible rows so the use button appears or hides at
		// once. For example, updateUse(1) shows it on every row and updateUse(0) hides it.
		this.type = type;
		notifyDataSetChanged();
	}

}
