// Working replacement for android-spinnerwheel's AbstractWheel (obfuscated member names kept as
// the app calls them): a View drawing its adapter's items around the current one (the current one
// in the middle band), scrolling on drag and fling and settling on an item. Fires f when the
// current item changes and h when a scroll starts (a) and finishes (b).
package antistatic.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import antistatic.spinnerwheel.a.c;

public class AbstractWheel extends View {

    private static final int VISIBLE_ITEMS = 5;

    private final List<f> changedListeners = new ArrayList<f>();
    private final List<h> scrollListeners = new ArrayList<h>();
    private final Scroller scroller;
    private final Paint bandPaint = new Paint();
    private final int touchSlop;
    private final int itemHeight;
    private c adapter;
    private int currentItem;
    /** Scroll position in pixels: currentItem * itemHeight when settled. */
    private float position;
    private boolean scrolling;
    private boolean dragging;
    private boolean settling;
    private float lastY;
    private float downY;
    private VelocityTracker velocityTracker;

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        bandPaint.setColor(Color.argb(0x30, 0x00, 0x00, 0xf0));
    }

    public void setViewAdapter(c adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        a(index, false);
    }

    /** Sets the current item (the wheel jumps to it, animated or not). */
    public void a(int index, boolean animated) {
        int count = itemCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(count - 1, index));
        scroller.forceFinished(true);
        position = index * itemHeight;
        invalidate();
        setItem(index);
    }

    /** Adds a listener told when the current item changes. */
    public void a(f listener) {
        changedListeners.add(listener);
    }

    /** Adds a listener told when scrolling starts and finishes. */
    public void a(h listener) {
        scrollListeners.add(listener);
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void setItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (f listener : new ArrayList<f>(changedListeners)) {
            listener.a(this, old, index);
        }
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (h listener : new ArrayList<h>(scrollListeners)) {
                listener.a(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            for (h listener : new ArrayList<h>(scrollListeners)) {
                listener.b(this);
            }
        }
    }

    private void moveTo(float newPosition) {
        int count = itemCount();
        float max = Math.max(0, (count - 1) * itemHeight);
        position = Math.max(0, Math.min(max, newPosition));
        if (count > 0) {
            setItem(Math.round(position / itemHeight));
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? itemHeight * 2 : MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerTop = (getHeight() - itemHeight) / 2;
        canvas.drawRect(0, centerTop, getWidth(), centerTop + itemHeight, bandPaint);
        int count = itemCount();
        if (count == 0) {
            return;
        }
        int first = Math.max(0, (int) (position / itemHeight) - VISIBLE_ITEMS / 2 - 1);
        int last = Math.min(count - 1, (int) (position / itemHeight) + VISIBLE_ITEMS / 2 + 1);
        for (int i = first; i <= last; i++) {
            View item = adapter.a(i, null, null);
            item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            item.layout(0, 0, getWidth(), itemHeight);
            canvas.save();
            canvas.translate(0, centerTop + i * itemHeight - position);
            item.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                removeCallbacks(frame);
                settling = false;
                lastY = event.getY();
                downY = lastY;
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    startScrolling();
                }
                if (dragging) {
                    moveTo(position - (event.getY() - lastY));
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (dragging) {
                    dragging = false;
                    int max = Math.max(0, (itemCount() - 1) * itemHeight);
                    scroller.fling(0, (int) position, 0, (int) -velocity, 0, 0, 0, max);
                    settling = false;
                    postOnAnimation(frame);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // a tap above or below the middle band steps to that item
                    int step = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    if (step != 0 || scrolling) {
                        // a tap stopping a fling settles on the nearest item
                        startScrolling();
                        a(Math.round(position / itemHeight) + step, false);
                        finishScrolling();
                    }
                }
                break;
        }
        return true;
    }

    /** One animation frame of a fling and of the settling on an item that follows it. */
    private final Runnable frame = new Runnable() {
        public void run() {
            if (scroller.computeScrollOffset()) {
                moveTo(scroller.getCurrY());
                if (!scroller.isFinished()) {
                    postOnAnimation(this);
                    return;
                }
            }
            if (!scrolling || dragging) {
                return;
            }
            float target = Math.round(position / itemHeight) * itemHeight;
            if (!settling && target != position) {
                settling = true;
                scroller.startScroll(0, (int) position, 0, (int) (target - position), 200);
                postOnAnimation(this);
            } else {
                settling = false;
                moveTo(target);
                finishScrolling();
            }
        }
    };
}
