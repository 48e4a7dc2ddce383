/*
 * Shared base for the app's screens. It stores the activity as its Context and wires a title bar
 * (title text, an optional back button and a right button) found by id in the subclass's layout.
 * Both the bar's back button and the hardware Back key go to leftNavBack, which subclasses may
 * override. Subclasses must call setContentView before any initNav call, since the bar views are
 * looked up by id.
 */
package com.ellaza.tlch.app.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.app.tlch.R;
import com.ellaza.tlch.app.constants.AppConfig;
import com.ellaza.tlch.app.util.DateTimeUtil;
import com.ellaza.tlch.app.widget.xlistview.XListView;

/**
 * Activity基类
 * 
 */
public abstract class BaseActivity extends Activity {
	
	/**
	 * Set in onCreate, so it is null until super.onCreate has run.
	 */
	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;

	}

	protected abstract void initViews();

	protected abstract void initDatas();
	
	
	/**
	 * 初始化标题栏
	 * 
	 * @param title
	 */
	protected void initNav(String title) {
		initNav(true, title);
	}
	
	/**
	 * 初始化标题栏
	 * 
	 * @param leftBtnIsShow
	 * @param title
	 */
	protected void initNav(boolean leftBtnIsShow, String title) {
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
		if (leftBtnIsShow) {
			// The click listener is attached only when the button is shown; a hidden button keeps
			// whatever listener it already had.
			findViewById(R.id.Nav_left).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							leftNavBack();
						}
					});
		}
		findViewById(R.id.Nav_left).setVisibility(
				leftBtnIsShow ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * 初始化标题栏
	 * 
	 * @param title
	 */
	protected void initNav(String title,boolean rightBtnShow) {
		// Only toggles the right button's visibility; its click handling is left to the subclass.
		TextView rightBtn = (TextView) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(rightBtnShow ? View.VISIBLE : View.GONE);
		initNav(true, title);
	}
	
	
	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	protected void setNavTitle(String title) {
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
	}
	
	

	/**
	 * 点击标题栏的左按钮处理
	 */
	protected void leftNavBack() {
		finish();
	}
	

	/**
	 * 切换空数据显示
	 * 
	 * @param emptyContanier
	 * @param isShow
	 */
	protected void toggleEmptyView(View emptyContanier, boolean isShow) {
		emptyContanier.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * Ends whichever list gesture finished: a refresh stops and stamps the time, a first refresh
	 * calls updateBack and stamps the time, and any other code stops load-more.
	 */
	public void onComplete(XListView listview, int what) {
		if (what == AppConfig.ON_REFRESH) {
			listview.stopRefresh();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else if (what == AppConfig.ON_FIRST_REFRESH) {
			listview.updateBack();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else
			listview.stopLoadMore();
	}

	protected void collapseSoftInputMethod(EditText inputText) {
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
	}
	

	/**
	 * 点击返回键事件监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The key event still reaches the superclass after this, so its default Back handling
			// runs too.
			leftNavBack();
		}
		return super.onKeyDown(keyCode, event);
	}

}
