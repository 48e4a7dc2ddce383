/*
 * A ListView with a pull-down header and a pull-up or tap footer. onTouchEvent tracks the finger's
 * vertical movement, stretches the header content height or the footer's bottom padding by that
 * movement divided by OFFSET_RADIO, and on release decides whether to call onRefresh() or
 * onLoadMore(). mPullRefreshing and mPullLoading stay true until the caller ends them with
 * stopRefresh()/updateBack() or stopLoadMore(), and block repeated requests until then.
 */
package com.ellaza.tlch.app.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tlch.R;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 头部和底部是addHeaderView/addFooterView加入的行，其item id为-1。
 */
public class XListView extends ListView {

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	/** 手指移动距离与头部/底部拉伸距离之比 */
	private static final float OFFSET_RADIO = 1.8f;
	/** 上拉超过此距离(px)松开即加载更多 */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private IXListViewListener mListener;
	/**
	 * -1 means no finger position is known; it is set back on release so the next gesture starts
	 * fresh.
	 */
	private float mLastY = -1;

	// 头部
	private LinearLayout mHeaderView;
	private View mHeaderContent;
	private View mHeaderArrow;
	private View mHeaderProgressBar;
	private TextView mHeaderHintTxt;
	private TextView mHeaderTimeTxt;
	/**
	 * The height given in the header layout; pulling beyond it is what lets a release start a
	 * refresh.
	 */
	private int mHeaderContentHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	// 底部
	private LinearLayout mFooterView;
	private View mFooterContent;
	private View mFooterProgressBar;
	private TextView mFooterHintTxt;
	/**
	 * Extra bottom padding of the footer in pixels while it is pulled up; 0 when not pulled.
	 */
	private int mFooterPull;
	private boolean mEnablePullLoad = true;
	private boolean mPullLoading = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeaderView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgressBar = mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHintTxt = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTimeTxt = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		// 头部内容的高度取自布局；拉伸时改变头部内容的高度（ListView把高度为0的行当作自适应高度），从0高开始
		mHeaderContentHeight = mHeaderContent.getLayoutParams().height;
		// Height 0 keeps the header shut until it is pulled or firstRefresh() opens it.
		setHeaderHeight(0);
		// Not selectable, and as the first header it takes adapter position 0, ahead of every data
		// row.
		addHeaderView(mHeaderView, null, false);

		mFooterView = (LinearLayout) inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgressBar = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHintTxt = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		// A tap loads more just as a pull past PULL_LOAD_MORE_DELTA does; startLoadMore() ignores
		// taps while loading or when disabled.
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
		setFooterState(STATE_NORMAL);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE keeps the header content's height in the layout; only the arrow and texts are
		// hidden.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Clearing the flag drops any load still in progress, so stopLoadMore() afterwards does
		// nothing and a later pull can start a new load.
		mPullLoading = false;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		setFooterState(STATE_NORMAL);
	}

	/**
	 * 首次加载：显示正在刷新的头部，数据由调用者自己加载，完成后调用updateBack()
	 */
	public void firstRefresh() {
		// Setting the flag makes stopRefresh() close the header later and stops a pull from
		// starting another refresh meanwhile; unlike a pull, onRefresh() is not called.
		mPullRefreshing = true;
		setHeaderState(STATE_LOADING);
		setHeaderHeight(mHeaderContentHeight);
		// Scrolls to the top so the opened header is on screen.
		setSelection(0);
	}

	/**
	 * 收起头部（首次加载完成）
	 */
	public void updateBack() {
		mPullRefreshing = false;
		setHeaderState(STATE_NORMAL);
		setHeaderHeight(0);
	}

	public void stopRefresh() {
		// Acts only while a refresh is running, so extra calls do nothing.
		if (mPullRefreshing) {
			updateBack();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTimeTxt.setText(time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A MOVE arriving with no known position uses its own y, giving a first delta of 0 rather
		// than a jump measured from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves down; raw y is screen based, so it does not change as
			// the list scrolls under the finger.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Once the header is open, moving back up shrinks it before the list itself scrolls;
			// the footer branch below works the same way.
			if (mEnablePullRefresh && isAtTop()
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉：拉出头部
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
				// The hint changes only when no refresh is running, so a header opened by a
				// refresh keeps its loading state while dragged.
				if (!mPullRefreshing) {
					setHeaderState(getHeaderHeight() > mHeaderContentHeight ? STATE_READY : STATE_NORMAL);
				}
				// Keeps the list pinned to its first row while the header is stretched.
				setSelection(0);
			} else if (mEnablePullLoad && !mPullLoading
					&& getLastVisiblePosition() == getCount() - 1
					&& (mFooterPull > 0 || deltaY < 0)) {
				// 在底部上拉：拉出底部
				mFooterPull = Math.max(0, mFooterPull - (int) (deltaY / OFFSET_RADIO));
				// deltaY is negative when pulling up, so the padding grows: a 90 px upward move
				// adds 50 px, which is not yet past PULL_LOAD_MORE_DELTA.
				mFooterView.setPadding(0, 0, 0, mFooterPull);
				setFooterState(mFooterPull > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (getHeaderHeight() > 0) {
				// A refresh starts only if the header was pulled beyond its layout height and none
				// is running; the header then stays at that height until stopRefresh().
				if (mEnablePullRefresh && !mPullRefreshing
						&& getHeaderHeight() > mHeaderContentHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_LOADING);
					if (mListener != null) {
						mListener.onRefresh();
					}
				}
				// 刷新中停在头部高度，否则收起
				setHeaderHeight(mPullRefreshing ? mHeaderContentHeight : 0);
			}
			if (mFooterPull > 0) {
				// Decided before mFooterPull is cleared, because clearing it removes the value the
				// decision rests on.
				boolean load = mFooterPull > PULL_LOAD_MORE_DELTA;
				mFooterPull = 0;
				mFooterView.setPadding(0, 0, 0, 0);
				if (load) {
					startLoadMore();
				} else {
					setFooterState(STATE_NORMAL);
				}
			}
			break;
		}
		// The event always reaches ListView as well, so normal scrolling and item clicks keep
		// working.
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// Guards both the footer tap and the pull release, so only one load runs at a time.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	/**
	 * 列表是否在顶部。高度为0的头部行向上填充时不会被ListView摆出来，
	 * 这时第一个可见的是第一行数据，它贴着顶部即算在顶部。
	 */
	private boolean isAtTop() {
		int first = getFirstVisiblePosition();
		return first == 0 || (first == 1 && getChildCount() > 0
				&& getChildAt(0).getTop() >= getListPaddingTop());
	}

	private int getHeaderHeight() {
		// Reads the layout height set by setHeaderHeight rather than the measured height, so a
		// pull is seen at once, before the next layout pass.
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// Clamped at 0 so an upward move larger than the open header cannot give a negative
		// height.
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		mHeaderArrow.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		// The arrow turns 180 degrees in the ready state and is hidden while loading, when the
		// progress bar shows in its place.
		mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
		mHeaderProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		mHeaderHintTxt.setText(state == STATE_LOADING ? R.string.xlistview_header_hint_loading
				: state == STATE_READY ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
	}

	private void setFooterState(int state) {
		mFooterProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		mFooterHintTxt.setVisibility(state == STATE_LOADING ? View.GONE : View.VISIBLE);
		mFooterHintTxt.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
				: R.string.xlistview_footer_hint_normal);
	}

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
