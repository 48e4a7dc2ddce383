/*
 * Builds five star ImageViews in a horizontal row and shows a score by choosing a full, half or
 * empty image for each star. setImgs swaps the three images and clears the display.
 */
package com.ellaza.tlch.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.tlch.R;

/**
 * 星级评分：一行5颗星，按分数显示满星、半星、空星，如3.5分为3颗满星1颗半星
 */
public class GradeView extends LinearLayout {

	private static final int MAX = 5;

	private ImageView[] mImgs = new ImageView[MAX];
	private int mFullRes = R.drawable.star_full;
	private int mHalfRes = R.drawable.star_half;
	private int mEmptyRes = R.drawable.star_empty;

	public GradeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// Each star is 14 dp square, with a right margin of one seventh of that, about 2 dp.
		int size = (int) (14 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < MAX; i++) {
			mImgs[i] = new ImageView(context);
			mImgs[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
			LayoutParams lp = new LayoutParams(size, size);
			lp.rightMargin = size / 7;
			addView(mImgs[i], lp);
		}
		// Every star starts empty until a score is set.
		setSelectCnt(0);
	}

	/**
	 * 换成另一套图片（满、半、空）
	 */
	protected void setImgs(int fullRes, int halfRes, int emptyRes) {
		mFullRes = fullRes;
		mHalfRes = halfRes;
		mEmptyRes = emptyRes;
		// Resetting to 0 means a score shown before the swap must be set again.
		setSelectCnt(0);
	}

	public void setSelectCnt(float cnt) {
		for (int i = 0; i < MAX; i++) {
			// Star i is full when cnt reaches i + 1 and half when it reaches i + 0.5. For example,
			// 3.7 gives three full stars, a half fourth star (3.7 ≥ 3.5) and an empty fifth.
			// Values of 5 or more fill all stars, and negative values leave all empty.
			if (cnt >= i + 1) {
				mImgs[i].setImageResource(mFullRes);
			} else if (cnt >= i + 0.5f) {
				mImgs[i].setImageResource(mHalfRes);
			} else {
				mImgs[i].setImageResource(mEmptyRes);
			}
		}
	}
}
