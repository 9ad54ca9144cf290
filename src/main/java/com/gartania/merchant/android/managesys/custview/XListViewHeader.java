/*
 * Wraps an inflated layout whose height, starting at 0, is both set and read as the header's
 * visible height. Its hint text and progress bar switch among three states.
 */
package com.gartania.merchant.android.managesys.custview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;

/**
 * Pull-to-refresh header. Its container height is the pull-down distance XListView tracks.
 */
public class XListViewHeader extends LinearLayout {

	private LinearLayout mContainer;
	private View mProgressBar;
	private TextView mHintView;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// The header starts collapsed (height 0).
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.x_listview_header, null);
		// This 0 is what getVisiableHeight returns before any pull.
		addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		mProgressBar = findViewById(R.id.xlistview_header_progressbar);
		mHintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		setState(0);
	}

	/**
	 * state: 1 ready to refresh, 2 refreshing, otherwise normal
	 */
	public void setState(int state) {
		// In the states other than 2 the bar is INVISIBLE, not GONE, so it keeps its space and the
		// hint does not shift.
		mProgressBar.setVisibility(state == 2 ? View.VISIBLE : View.INVISIBLE);
		if (state == 1) {
			mHintView.setText("松开刷新数据");
		} else if (state == 2) {
			mHintView.setText("正在加载...");
		} else {
			mHintView.setText("下拉刷新");
		}
	}

	public void setVisiableHeight(int height) {
		// Negative heights are clamped, so -15 becomes 0 and the layout never gets a negative
		// height.
		if (height < 0)
			height = 0;
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Returns the last height set in the layout params, not the measured size.
		return mContainer.getLayoutParams().height;
	}
}
