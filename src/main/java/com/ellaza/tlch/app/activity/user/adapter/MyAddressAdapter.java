/*
 * Binds address list rows that show the contact name, address, phone and a default-address marker.
 * A horizontal swipe slides the row content left to reveal a delete button. Edit, row click and
 * delete actions go to the one OnAddressListener set through setOnAddressListener. A single isDel
 * flag shared by all rows records that a row was left open. The next touch-down on any row clears
 * that flag and rebinds the list. Each bind resets the content margins to zero, which closes the
 * open row.
 */
package com.ellaza.tlch.app.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tlch.R;
import com.ellaza.tlch.app.bean.AddrBean;
import com.ellaza.tlch.app.util.ScreenUtil;

import java.util.List;

/**
 * 用户收货地址项适配器
 */
public class MyAddressAdapter extends BaseAdapter{

	/**
	 * Used only to inflate the row layouts.
	 */
	private Context mContext;
	/**
	 * The caller's list is stored by reference, so changes to it appear only after the adapter is
	 * notified and rebinds.
	 */
	private List<AddrBean> mData;
	/**
	 * Width of the delete area in pixels, converted from 50dp by ScreenUtil. A swipe must drag
	 * past this width to stay open, and an open row rests exactly this far left.
	 */
	private int delBtnW;
	/**
	 * Set once a swipe ends past delBtnW and cleared on the next touch-down. There is one flag for
	 * the whole list, not one per row.
	 */
	private boolean isDel;

	public MyAddressAdapter(Context context,List<AddrBean> data){
		mContext = context;
		mData = data;
		delBtnW = ScreenUtil.getPixel(context, 50);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_address_list_item, null);
			holder = new ViewHolder();
			holder.locationImg = convertView.findViewById(R.id.ImageView_item_location);
			holder.editBtn = (ImageView) convertView.findViewById(R.id.Btn_item_edit);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.TextView_item_name);
			holder.addressTxt = (TextView) convertView.findViewById(R.id.TextView_item_address);
			holder.phoneTxt= (TextView) convertView.findViewById(R.id.TextView_item_phone);
			holder.itemContanier = convertView.findViewById(R.id.Container_item);
			holder.delBtn = convertView.findViewById(R.id.Btn_item_del);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the listeners below capture this row's bean. They are replaced on every bind,
		// so a recycled view never acts on the item it showed before.
		final AddrBean addr = mData.get(position);
		//渲染View中数据
		holder.nameTxt.setText(addr.getUserName());
		holder.addressTxt.setText(addr.getAddress());
		holder.phoneTxt.setText(addr.getCellPhone());
		// An isDef of 0 hides the marker with INVISIBLE rather than GONE, so its space stays
		// reserved.
		holder.locationImg.setVisibility(addr.getIsDef() == 0 ? View.INVISIBLE : View.VISIBLE);
		//设置编辑按钮
		holder.editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener!=null){
					mListener.onEdit(addr);
				}
			}
		});
		//实现整个项目的点击事件
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener !=null){
					mListener.onItemClick(addr);
				}
			}
		});
		//设置项目移动的事件
		final ViewHolder rowHolder = holder;
		// Every bind puts the content back at its rest position. This is how an open row closes
		// when the list is rebound, and it keeps a recycled view from showing the previous row's
		// swipe offset.
		FrameLayout.LayoutParams lparam = (FrameLayout.LayoutParams) rowHolder.itemContanier.getLayoutParams();
		lparam.leftMargin = 0;
		lparam.rightMargin = 0;
		rowHolder.itemContanier.setLayoutParams(lparam);
		//touch事件
		convertView.setOnTouchListener(new View.OnTouchListener() {
			// Last X position this row's listener saw. A new listener, with its own x, is created
			// on each bind.
			private float x;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					x = event.getX();
					// A touch-down on any row closes whichever row is open. Clearing the flag and
					// rebinding runs the margin reset for every visible row.
					if(isDel){
						isDel = false;
						notifyDataSetChanged();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					float cx = event.getX();
					// Moves of 10 pixels or less are ignored and x is not updated, so small moves
					// add up until they pass the threshold. For example, three moves of -4 give dx
					// -12 on the third, and the content shifts 12 pixels at once.
					int dx = (int)(cx-x);
					if(dx<-10 || dx>10){
						FrameLayout.LayoutParams lparam = (FrameLayout.LayoutParams) rowHolder.itemContanier.getLayoutParams();
						// Margins move in opposite directions so the content slides without
						// resizing. For example, dx -30 from rest gives rightMargin 30 and
						// leftMargin -30. The clamp below stops a swipe to the right of the rest
						// position.
						lparam.rightMargin -= dx;
						lparam.leftMargin += dx;
						if(lparam.leftMargin>0 || lparam.rightMargin<0){
							lparam.leftMargin = 0;
							lparam.rightMargin = 0;
						}
						rowHolder.itemContanier.setLayoutParams(lparam);
						x = cx;
					}
					break;
				case MotionEvent.ACTION_UP:
					FrameLayout.LayoutParams lparam2 = (FrameLayout.LayoutParams) rowHolder.itemContanier.getLayoutParams();
					// On release, a row dragged further than delBtnW snaps open to exactly
					// delBtnW, and anything less snaps shut. With delBtnW at 100 px, a rightMargin
					// of 130 becomes 100 with leftMargin -100 and isDel true, while 80 returns to
					// 0.
					if(lparam2.rightMargin>delBtnW){
						lparam2.rightMargin = delBtnW;
						lparam2.leftMargin = -delBtnW;
						isDel = true;
					}else{
						lparam2.leftMargin = 0;
						lparam2.rightMargin = 0;
					}
					rowHolder.itemContanier.setLayoutParams(lparam2);
					break;
				// A touch reported as outside the row settles it the same way as a release.
				case MotionEvent.ACTION_OUTSIDE:
					FrameLayout.LayoutParams lparam3 = (FrameLayout.LayoutParams) rowHolder.itemContanier.getLayoutParams();
					if(lparam3.rightMargin>delBtnW){
						lparam3.rightMargin = delBtnW;
						lparam3.leftMargin = -delBtnW;
						isDel = true;
					}else{
						lparam3.leftMargin = 0;
						lparam3.rightMargin = 0;
					}
					rowHolder.itemContanier.setLayoutParams(lparam3);					
					break;
				// Any other action, such as ACTION_CANCEL, settles the row the same way, so an
				// interrupted drag does not stay half open.
				default:
					FrameLayout.LayoutParams lparam4 = (FrameLayout.LayoutParams) rowHolder.itemContanier.getLayoutParams();
					if(lparam4.rightMargin>delBtnW){
						lparam4.rightMargin = delBtnW;
						lparam4.leftMargin = -delBtnW;
						isDel = true;
					}else{
						lparam4.leftMargin = 0;
						lparam4.rightMargin = 0;
					}
					rowHolder.itemContanier.setLayoutParams(lparam4);					
					break;
				}
				// Returning false leaves the event to the row's own touch handling, so the row's
				// click listener can still fire.
				return false;
			}
		});
		//设置删除事件
		holder.delBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener!=null){
					// Position captured at bind time. It matches the list only until the data
					// changes and the rows rebind.
					mListener.onDel(position,addr);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Looked up once at inflation and kept in the row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder{
		View locationImg;
		ImageView editBtn;
		TextView nameTxt;
		TextView addressTxt;
		TextView phoneTxt;
		View itemContanier;
		View delBtn;
	}
	/**
	 * 设置监听
	 * @param listener
	 */
	public void setOnAddressListener(OnAddressListener listener){
		// Only one listener is kept, and a later call replaces it. While it is null, all three
		// callbacks are skipped.
		mListener = listener;
	}
	private OnAddressListener mListener;
	/**
	 * Every callback receives the bound AddrBean, and onDel also gets the row's list position.
	 */
	public interface OnAddressListener{
		public void onEdit(AddrBean bean);
		public void onItemClick(AddrBean bean);
		public void onDel(int position,AddrBean bean);
	}
}
