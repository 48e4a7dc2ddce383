/*
 * A clickable settings row: the constructor inflates the icon and label layout into the row, and
 * the two setters change the image resource and the label text.
 */
package com.ellaza.tlch.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tlch.R;

/**
 * 设置项的一行：图标 + 名称 + 右箭头，可点击
 */
public class KeyValueRow extends LinearLayout {

	private ImageView mImg;
	private TextView mKeyTxt;

	public KeyValueRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching to this makes the inflated views children of the row, which is why the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.row_key_value, this, true);
		mImg = (ImageView) findViewById(R.id.ImageView_row_img);
		mKeyTxt = (TextView) findViewById(R.id.TextView_row_key);
		// Lets the whole row take touches and show its pressed state.
		setClickable(true);
	}

	public void setImg(int resId) {
		mImg.setImageResource(resId);
	}

	public void setKey(String key) {
		mKeyTxt.setText(key);
	}
}
