/*
 * Spins a wheel image beneath a fixed pointer. A tap on the pointer only notifies the listener; a
 * spin happens only when setAngle() and then start() are called, which animate the wheel's
 * rotation with deceleration and, when it stops, report the running total of every spin.
 * mTotalAngle is the only state kept from one spin to the next.
 */
package com.ellaza.tlch.app.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.tlch.R;

/**
 * 转盘：点击中间的指针回调cursorClick()，start()让转盘按setAngle()的角度减速转动，
 * 停下后回调lottery(转过的总角度)
 */
public class LotteryRotateView extends FrameLayout {

	private ImageView mLotteryImg;
	private ImageView mCursorImg;
	private LotteryListener mListener;

	/** 下一次start()要转的角度 */
	private float mAngle;
	/** 已转过的总角度 */
	private float mTotalAngle;
	private ObjectAnimator mAnimator;

	public LotteryRotateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_lottery, this, true);
		mLotteryImg = (ImageView) findViewById(R.id.ImageView_rotate);
		mCursorImg = (ImageView) findViewById(R.id.ImageView_cursor);
		mCursorImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 转动中不响应
				if (mListener != null && !isRunning()) {
					// Taps during a spin are ignored, so no new spin can be asked for until the
					// current one stops.
					mListener.cursorClick();
				}
			}
		});
	}

	public void setLotteryImg(int resId) {
		mLotteryImg.setImageResource(resId);
	}

	public void setCursorImg(int resId) {
		mCursorImg.setImageResource(resId);
	}

	public void setLotteryListener(LotteryListener listener) {
		mListener = listener;
	}

	public void setAngle(float angle) {
		mAngle = angle;
	}

	public void start() {
		// A second call while spinning is ignored, so the total grows by exactly one angle per
		// spin.
		if (isRunning()) {
			return;
		}
		// Starting from the total modulo 360 keeps the rotation value small yet continuous with
		// where the wheel stopped: after spins of 720 and 280 the total is 1000, and the next spin
		// starts at 280 degrees.
		float from = mTotalAngle % 360;
		mTotalAngle += mAngle;
		// A new animator is built for each spin; its duration is about 300 ms per full turn, so
		// 1080 degrees runs 900 ms and an angle of 0 gives zero duration.
		mAnimator = ObjectAnimator.ofFloat(mLotteryImg, "rotation", from, from + mAngle);
		// 约每圈0.3秒，减速停下
		mAnimator.setDuration((long) (Math.abs(mAngle) / 360 * 300));
		mAnimator.setInterpolator(new DecelerateInterpolator());
		mAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (mListener != null) {
					// Reports the cumulative total, e.g. 1000 after the two spins above; total %
					// 360 equals the wheel's resting rotation, 280 here.
					mListener.lottery(mTotalAngle);
				}
			}
		});
		mAnimator.start();
	}

	private boolean isRunning() {
		// False before the first start(), when no animator exists yet.
		return mAnimator != null && mAnimator.isRunning();
	}

	public interface LotteryListener {
		public void lottery(float totalAngle);

		public void cursorClick();
	}
}
