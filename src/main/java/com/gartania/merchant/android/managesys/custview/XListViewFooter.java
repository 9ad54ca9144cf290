/*
 * Footer row of XListView. It inflates x_listview_footer and keeps its content, progress and hint
 * views. The content view's layout params hold the state the list uses: height 0 or wrap_content
 * for hide and show. Its bottom margin is how far a pull-up has stretched the footer. setState
 * picks whether the progress view or the hint shows.
 */
package com.gartania.merchant.android.managesys.custview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;

public class XListViewFooter extends LinearLayout {
    
	private Context mContext;

	private View mContentView;
	private View mLoadingView;
	private TextView mHintView;
	
	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}
	
	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		LinearLayout moreView = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.x_listview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		mContentView = moreView.findViewById(R.id.xlistview_footer_content);
		mLoadingView = moreView.findViewById(R.id.xlistview_footer_progressbar);
		mHintView = (TextView)moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}
	
	
	/**
	 * Only the content collapses; the footer row stays in the list.
	 */
	public void hide() {
		LayoutParams lp = (LayoutParams)mContentView.getLayoutParams();
		lp.height = 0;
		mContentView.setLayoutParams(lp);
	}
	
	public void show() {
		LayoutParams lp = (LayoutParams)mContentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		mContentView.setLayoutParams(lp);
	}
	
	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams)mContentView.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * Negative values are ignored, so a drag that would push the margin below zero leaves it
	 * unchanged.
	 */
	public void setBottomMargin(int height) {
		if (height < 0) return ;
		LayoutParams lp = (LayoutParams)mContentView.getLayoutParams();
		lp.bottomMargin = height;
		mContentView.setLayoutParams(lp);
	}
	
	/**
	 * state: 1 ready to load, 2 loading, otherwise normal
	 */
	public void setState(int state) {
		// Everything is hidden first. Then state 1 shows the release hint, 2 the progress view,
		// and any other value the normal hint.
		mHintView.setVisibility(View.INVISIBLE);
		mLoadingView.setVisibility(View.INVISIBLE);
		mHintView.setVisibility(View.INVISIBLE);
		if (state == 1) {
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText("松开载入更多");
		} else if (state == 2) {
			mLoadingView.setVisibility(View.VISIBLE);
		} else {
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText("查看更多");
		}
	}
	
}
