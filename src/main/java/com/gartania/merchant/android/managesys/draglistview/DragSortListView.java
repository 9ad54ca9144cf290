/*
 * A long press on a data row starts a drag: LongPressRunnable calls startDrag, which copies the
 * row into a bitmap, hides the row and takes the touch stream. While dragging, onTouchEvent tracks
 * the finger and dispatchDraw paints the bitmap under it. UP or CANCEL ends the drag in stopDrag,
 * and only UP reports the positions to the DropListener. Header and footer rows can neither start
 * nor receive a drag.
 */
package com.gartania.merchant.android.managesys.draglistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 可拖动排序的列表：长按一行后拖到新位置松手，DropListener.drop(原位置, 新位置)。
 * 拖动中该行的图像跟随手指。
 */
public class DragSortListView extends ListView {

	private DropListener dropListener;
	private final Paint floatPaint = new Paint();
	private final Runnable longPress = new LongPressRunnable();
	/**
	 * Moving farther than touchSlop from the down point cancels the pending long press.
	 */
	private final int touchSlop;

	private int downX;
	private int downY;
	/**
	 * touchY is the current finger y that dispatchDraw uses; dragFrom and dragTo are list
	 * positions that still include header rows.
	 */
	private int touchY;
	private int dragFrom = INVALID_POSITION;
	private int dragTo = INVALID_POSITION;
	private boolean dragging;
	private View dragView;
	private Bitmap floatBitmap;
	private int floatOffset;

	public DragSortListView(Context context) {
		this(context, null);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Alpha 180 out of 255 draws the floating row partly see-through.
		floatPaint.setAlpha(180);
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			touchY = downY;
			// Removing any earlier callback first leaves at most one long press pending per
			// gesture.
			removeCallbacks(longPress);
			postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
		} else if (!dragging) {
			cancelLongPress(ev);
		}
		// Once dragging starts, the list claims every event, so child views no longer receive
		// them.
		return dragging || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (!dragging) {
			cancelLongPress(ev);
			return super.onTouchEvent(ev);
		}
		touchY = (int) ev.getY();
		if (action == MotionEvent.ACTION_MOVE) {
			// The down x is reused, so only vertical motion picks the target. Positions over
			// headers, footers or gaps leave dragTo unchanged.
			int position = pointToPosition(downX, touchY);
			if (position != INVALID_POSITION && position >= getHeaderViewsCount()
					&& position < getCount() - getFooterViewsCount()) {
				dragTo = position;
			}
			invalidate();
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			stopDrag(action == MotionEvent.ACTION_UP);
		}
		return true;
	}

	/** 手指移动超出范围或抬起时取消长按 */
	private void cancelLongPress(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
				|| Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
			removeCallbacks(longPress);
		}
	}

	private void startDrag() {
		int position = pointToPosition(downX, downY);
		if (position == INVALID_POSITION || position < getHeaderViewsCount()
				|| position >= getCount() - getFooterViewsCount()) {
			return;
		}
		// getChildAt takes an index among the visible children, hence the first-visible offset.
		dragView = getChildAt(position - getFirstVisiblePosition());
		if (dragView == null || dragView.getWidth() == 0 || dragView.getHeight() == 0) {
			return;
		}
		floatBitmap = Bitmap.createBitmap(dragView.getWidth(), dragView.getHeight(), Bitmap.Config.ARGB_8888);
		dragView.draw(new Canvas(floatBitmap));
		// Keeps the grab point fixed: with the row top at 100 and the press at 130, the bitmap is
		// drawn 30 px above the finger.
		floatOffset = downY - dragView.getTop();
		dragView.setVisibility(View.INVISIBLE);
		dragFrom = position;
		dragTo = position;
		dragging = true;
		// Stops parent views from intercepting, so a scrolling container cannot take over the
		// drag.
		getParent().requestDisallowInterceptTouchEvent(true);
		// A synthetic CANCEL passed to ListView's own handling ends its press or scroll state, so
		// it does not react to the drag.
		MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, downX, downY, 0);
		super.onTouchEvent(cancel);
		cancel.recycle();
		invalidate();
	}

	private void stopDrag(boolean drop) {
		dragging = false;
		if (dragView != null) {
			dragView.setVisibility(View.VISIBLE);
			dragView = null;
		}
		floatBitmap = null;
		invalidate();
		if (drop && dropListener != null) {
			// Header rows are subtracted: with one header, dragging position 3 to 1 calls drop(2,
			// 0).
			dropListener.drop(dragFrom - getHeaderViewsCount(), dragTo - getHeaderViewsCount());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragging && floatBitmap != null) {
			canvas.drawBitmap(floatBitmap, 0, touchY - floatOffset, floatPaint);
		}
	}

	/** 长按时间到且手指未移动：开始拖动 */
	private class LongPressRunnable implements Runnable {
		@Override
		public void run() {
			startDrag();
		}
	}
}
