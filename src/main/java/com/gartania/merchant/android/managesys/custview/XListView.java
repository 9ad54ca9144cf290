/*
 * Pull-to-refresh list with pull-up loading. Dragging while the first item shows grows the header;
 * dragging at the last item grows the footer's bottom margin; release either starts a refresh or
 * load, or springs them back. A Scroller animates the spring-back from computeScroll, with
 * scrollBack choosing header or footer. The list is its own scroll listener, tracking
 * totalItemCount and forwarding events to the caller's listener. Callers end each refresh or load
 * with stopRefresh or stopLoadMore.
 */
package com.gartania.merchant.android.managesys.custview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;

public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Footer bottom margin in pixels that a release must exceed to start loading; also the
	 * threshold for the ready hint.
	 */
	private final static int PULL_LOAD_MORE_DELTA = 50;

	/**
	 * -1 means no previous touch Y; onTouchEvent reseeds it on the next event.
	 */
	private float lastY = -1;
	private Scroller mScroller; 
	private AbsListView.OnScrollListener mOuterScrollListener;

	private XListViewListener mListener;

	private XListViewHeader mHeaderView;
	private TextView refreshTimeView;
	RelativeLayout headerContent;

	private XListViewFooter mFooterView;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable;
	private boolean pullRefreshing = false;
	private boolean pullLoading;
	private int totalItemCount;
	/**
	 * 0 makes computeScroll animate the header height; any other value animates the footer bottom
	 * margin.
	 */
	private int scrollBack;
	private boolean footerAdded = false;
	/**
	 * Full header content height, 0 until HeaderLayoutListener measures it; pulling past it arms a
	 * refresh.
	 */
	int headerHeight;
	
	public XListView(Context context) {
		super(context);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// Registers through super, because the overriding setOnScrollListener only stores caller
		// listeners.
		super.setOnScrollListener(this);
		mHeaderView = new XListViewHeader(context);
		headerContent = (RelativeLayout) mHeaderView.findViewById(R.id.lay_listview_header_content);
		refreshTimeView = (TextView) mHeaderView.findViewById(R.id.x_list_refresh_view);
		addHeaderView(mHeaderView);
		mFooterView = new XListViewFooter(context);
		
		ViewTreeObserver vto = mHeaderView.getViewTreeObserver();
		// The header height is unknown until layout, so it is measured in a one-shot layout
		// callback.
		vto.addOnGlobalLayoutListener(new HeaderLayoutListener(this));
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!pullRefreshEnable) { 
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (!pullLoadEnable) {
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
		} else {
			pullLoading = false;
			mFooterView.show();
			mFooterView.setState(0);
			mFooterView.setOnClickListener(new FooterClickListener(this));
		}
	}
	
	/**
	 * Shared by footer taps and pull-up release; package-private so FooterClickListener can call
	 * it.
	 */
	final void startLoadMore() {
		pullLoading = true;
		mFooterView.setState(2);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	/**
	 * With pullRefreshing cleared, resetHeaderHeight animates the header back to zero.
	 */
	public void stopRefresh() {
		if (pullRefreshing == true) {
			pullRefreshing = false;
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (pullLoading == true) {
			pullLoading = false;
			mFooterView.setState(0);
		}
	}

	public void setRefreshTime(String time) {
		refreshTimeView.setText(time);
	}

	private void invokeListener() {
        if (mOuterScrollListener instanceof XScrollListener) {
                ((XScrollListener) mOuterScrollListener).onHeaderScroll(this);
        }
	}
	
	@Override
	public void computeScroll() {
		// Returns true while the animation runs; each step applies the current Y and invalidates,
		// so this method runs again until the animation ends.
		if (mScroller.computeScrollOffset()) {
			if (scrollBack == 0 /*SCROLLBACK_HEADER*/) {
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
			invokeListener();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		mOuterScrollListener = l;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Touch handling treats the list as at its end when the last visible position equals this
		// minus 1.
		this.totalItemCount = totalItemCount; 
		if(mOuterScrollListener != null){
			mOuterScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if(mOuterScrollListener != null){
			mOuterScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	
	 @Override public boolean onTouchEvent(MotionEvent ev) {
		 boolean handled = false;
		 try {
			 // Seeds lastY when no ACTION_DOWN reached this method, so the first move has a zero
			 // delta.
			 if (lastY == -1) {
				 lastY = ev.getRawY();
			 }

			 switch (ev.getAction()) {
			 case MotionEvent.ACTION_DOWN:
				 lastY = ev.getRawY();
				 break;
			 case MotionEvent.ACTION_MOVE:
				 // Positive means the finger moved down. Moves are damped by 1.8: a 90 px drag
				 // grows the header by 50 px.
				 final float deltaY = ev.getRawY() - lastY;
				 lastY = ev.getRawY();
				 // 表示第一条记录在可见范围内
				 if (getFirstVisiblePosition() == 0
						 && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
					 // the first item is showing, header has shown or pull down.
					 updateHeader(deltaY / (float) 1.8);
					 invokeListener();
					 // 加载更多的动画效果
				 } else if (getLastVisiblePosition() == totalItemCount - 1
						 && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
					 // last item
					 updateFooter(-deltaY / (float) 1.8);
				 }
				 break;
			 default:
				 // Any action other than down or move ends the gesture and decides between
				 // refresh, load or spring-back.
				 lastY = -1; // reset
				 if (getFirstVisiblePosition() == 0) {
					 // invoke refresh
					 if (pullRefreshEnable
							 && mHeaderView.getVisiableHeight() > headerHeight) {
						 // Refresh starts only when the header is pulled beyond its full height.
						 // onRefresh is the refresh callback.
						 pullRefreshing = true;
						 // With headerHeight 100, releasing at 130 refreshes; at 100 the header
						 // only springs back.
						 mHeaderView.setState(2);
						 if (mListener != null) {
							 mListener.onRefresh();
						 }
					 }
					 // Runs after pullRefreshing is set, so a refreshing header settles at
					 // headerHeight instead of collapsing.
					 resetHeaderHeight();
				 } else if (getLastVisiblePosition() == totalItemCount - 1) {
					 // invoke load more.
					 if (pullLoadEnable
							 && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
						 // A bottom margin of 60 exceeds 50 and loads; 40 only springs back.
						 startLoadMore();
					 }
					 resetFooterHeight();
				 }
				 break;
			 }
			 handled = super.onTouchEvent(ev);
		 } catch (Exception e) {
			 // Exceptions are printed and the event is reported as unhandled.
			 e.printStackTrace();
		 }
		 return handled;
	 }
	
	private void updateHeader(float delta) {
		mHeaderView.setVisiableHeight((int) delta
				+ mHeaderView.getVisiableHeight());
		// No hint update while a refresh runs, so its state is kept.
		if (pullRefreshEnable && !pullRefreshing) {
			// header state: 1 ready to refresh, 0 normal
			if (mHeaderView.getVisiableHeight() > headerHeight) {
				mHeaderView.setState(1);
			} else {
				mHeaderView.setState(0);
			}
		}
		// Keeps the list pinned at the top while the header grows.
		setSelection(0); 
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Added once, before the first adapter; later setAdapter calls reuse it.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		if (height == 0)
			return;
		if (pullRefreshing && height <= headerHeight) {
			return;
		}
		int finalHeight = 0;
		if (pullRefreshing && height > headerHeight) {
			finalHeight = headerHeight;
		}
		scrollBack = 0;
		// Over 400 ms: refreshing at 150 with headerHeight 100 scrolls by -50; otherwise back to
		// 0.
		mScroller.startScroll(0, height, 0, finalHeight - height, 400);
		invalidate();
	}

	private void updateFooter(float delta) {
		// The delta is already negated and damped, so pulling up grows the margin; negative
		// results are dropped by setBottomMargin.
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (pullLoadEnable && !pullLoading) {
			if (height > PULL_LOAD_MORE_DELTA) {
				mFooterView.setState(1);
			} else {
				mFooterView.setState(0);
			}
		}
		mFooterView.setBottomMargin(height);

	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			scrollBack = 1;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	public void setXListViewListener(XListViewListener l) {
		mListener = l;
	}

	
}
