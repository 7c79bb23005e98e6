/*
 * Keeps a pull-to-refresh header above the list rows. The header is hidden by a negative top
 * padding equal to its measured height. While a pull is tracked, each move sets that padding from
 * a third of the finger's downward travel and switches the hint between pull and release. Lifting
 * the finger in the release state enters REFRESHING and calls the listener, and pulls are ignored
 * until the owner calls onRefreshComplete.
 */
package com.oblarel.electron.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblarel.electron.appbywta.R;

/**
 * 下拉刷新的 ListView：自带一个头部，列表在最顶端（firstItemIndex 为 0）时下拉才会刷新
 */
public class MyListView extends ListView {
	private static final int RELEASE_To_REFRESH = 0;
	private static final int PULL_To_REFRESH = 1;
	public static final int REFRESHING = 2;
	private static final int DONE = 3;
	// 手指移动距离与头部下拉距离的比例
	private static final int RATIO = 3;
	// 由各页面的滚动监听写入
	public static int firstItemIndex;
	private LinearLayout headView;
	private TextView tipsTextview;
	private ProgressBar progressBar;
	private int headContentHeight;
	private int startX, startY;
	private boolean isRecored;
	private int state = DONE;
	private ViewPager viewPager;
	private OnRefreshListener refreshListener;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.mylistview_head, null);
		tipsTextview = (TextView) headView.findViewById(R.id.head_tipsTextView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		// Measuring with unspecified specs gives the header's natural height, which is used both
		// to hide it and as the release threshold.
		headView.measure(0, 0);
		headContentHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headContentHeight, 0, 0);
		addHeaderView(headView, null, false);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	// 头部里的幻灯片：横向拖动它不算下拉
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (firstItemIndex == 0) {
				isRecored = true;
				startX = x;
				startY = y;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A gesture that started below the top begins tracking from the point where the list
			// reaches the top during the move.
			if (!isRecored && firstItemIndex == 0) {
				isRecored = true;
				startX = x;
				startY = y;
			}
			// Mostly horizontal movement from the recorded start point belongs to the pager, so
			// tracking of the pull is dropped.
			if (viewPager != null && Math.abs(x - startX) > Math.abs(y - startY)) {
				isRecored = false;
			}
			if (isRecored && state != REFRESHING) {
				// Example: with a 60 px header, a finger 150 px down gives pull 50, so the hint
				// says pull and the padding becomes -10. At 180 px or more, pull reaches 60 and
				// the state becomes release.
				int pull = (y - startY) / RATIO;
				if (pull >= headContentHeight) {
					changeHeaderViewByState(RELEASE_To_REFRESH);
				} else if (pull > 0) {
					changeHeaderViewByState(PULL_To_REFRESH);
				} else {
					changeHeaderViewByState(DONE);
				}
				if (pull > 0) {
					headView.setPadding(0, pull - headContentHeight, 0, 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// Only the release state starts a refresh; a shorter pull collapses the header, and
			// DONE or REFRESHING are left unchanged.
			if (state == RELEASE_To_REFRESH) {
				changeHeaderViewByState(REFRESHING);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == PULL_To_REFRESH) {
				changeHeaderViewByState(DONE);
			}
			isRecored = false;
			break;
		}
		return super.onTouchEvent(event);
	}

	// 按状态改变头部的提示，REFRESHING 为正在刷新，直到 onRefreshComplete
	public void changeHeaderViewByState(int state) {
		this.state = state;
		switch (state) {
		case RELEASE_To_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText("松开刷新");
			break;
		case PULL_To_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText("下拉刷新");
			break;
		case REFRESHING:
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			tipsTextview.setText("正在刷新...");
			break;
		default:
			headView.setPadding(0, -headContentHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText("下拉刷新");
			break;
		}
	}

	public void onRefreshComplete() {
		changeHeaderViewByState(DONE);
	}
}
