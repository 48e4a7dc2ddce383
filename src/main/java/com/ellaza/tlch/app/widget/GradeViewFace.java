/*
 * Shows a GradeView rating row with face images for the full, half and empty states, chosen once
 * in the constructor.
 */
package com.ellaza.tlch.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.app.tlch.R;

/**
 * 笑脸评分（口味、环境、性价比、服务）：一行5个笑脸，显示方式同GradeView
 */
public class GradeViewFace extends GradeView {

	public GradeViewFace(Context context, AttributeSet attrs) {
		super(context, attrs);
		setImgs(R.drawable.face_full, R.drawable.face_half, R.drawable.face_empty_star);
	}
}
