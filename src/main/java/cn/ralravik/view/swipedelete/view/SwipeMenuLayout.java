/*
 * Lays out child 0 at full width and the other children side by side past the right edge, or left
 * of x = 0 when isLeftSwipe is false, then reveals them by scrolling the whole group.
 * onInterceptTouchEvent takes a horizontal drag beyond the touch slop, and onTouchEvent scrolls
 * within the menu width and on release snaps open or shut at the halfway mark. A static field
 * holds the open row for every instance, so iOS mode can close it when another row is touched.
 */
package cn.ralravik.view.swipedelete.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row that slides sideways to show its menu (e.g. a delete button). The first child is
 * the row's content, the others are the menu, laid out beside it.
 */
public class SwipeMenuLayout extends ViewGroup {

    // the row whose menu is open; in iOS mode a touch on any row closes it first
    private static SwipeMenuLayout sOpenedView;

    private boolean isIos = true;
    private boolean isLeftSwipe = true;
    private int mMenuWidth;
    private final int mTouchSlop;
    private float mDownX;
    private float mLastX;
    private boolean isDragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuLayout setIos(boolean ios) {
        isIos = ios;
        return this;
    }

    public SwipeMenuLayout setLeftSwipe(boolean leftSwipe) {
        isLeftSwipe = leftSwipe;
        return this;
    }

    /**
     * Closes the menu at once, without sliding.
     */
    public void quickClose() {
        if (sOpenedView == this) {
            sOpenedView = null;
        }
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        mMenuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                // Child 0 is measured first so its height is known when the menu items are sized
                // to it; if it is GONE, height stays 0.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
            } else {
                // menu items are as high as the content
                measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                mMenuWidth += child.getMeasuredWidth();
            }
        }
        // Only the content's size counts; the menu lies outside the measured bounds and is reached
        // by scrolling.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        // For left swipes the menu starts at the right edge; otherwise it starts at 0 and grows
        // into negative x.
        int left = isLeftSwipe ? width : 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                child.layout(0, 0, width, child.getMeasuredHeight());
            } else if (isLeftSwipe) {
                child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
                left += child.getMeasuredWidth();
            } else {
                child.layout(left - child.getMeasuredWidth(), 0, left, child.getMeasuredHeight());
                left -= child.getMeasuredWidth();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                isDragging = false;
                if (isIos && sOpenedView != null && sOpenedView != this) {
                    sOpenedView.quickClose();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    isDragging = true;
                    // From here the list can no longer take the gesture, and returning true sends
                    // the rest to onTouchEvent.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // a tap on the content of an open row closes it instead of clicking
                if (sOpenedView == this && getScrollX() != 0 && isOnContent(ev.getX())) {
                    smoothClose();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true keeps the later events of this gesture coming here.
                mDownX = mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    isDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (isDragging) {
                    // A finger moving left adds the distance moved to the scroll: from scroll 20,
                    // moving from 300 to 260 gives 60.
                    int x = getScrollX() + (int) (mLastX - ev.getX());
                    // Clamped to the menu's side: 0..mMenuWidth for left swipes, -mMenuWidth..0
                    // otherwise.
                    scrollTo(isLeftSwipe ? Math.max(0, Math.min(x, mMenuWidth))
                            : Math.min(0, Math.max(x, -mMenuWidth)), 0);
                }
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Opens past half: with a 200-wide menu a release at 101 opens, at 100 closes.
                if (Math.abs(getScrollX()) > mMenuWidth / 2) {
                    smoothExpand();
                } else {
                    smoothClose();
                }
                isDragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOnContent(float x) {
        // Content is the part not covered by the revealed menu: width 1000 scrolled 200 counts x
        // below 800.
        return isLeftSwipe ? x < getWidth() - getScrollX() : x > -getScrollX();
    }

    private void smoothExpand() {
        // Marks this row as open, which intercept uses to close it on a content tap and other rows
        // use to close it in iOS mode.
        sOpenedView = this;
        scrollTo(isLeftSwipe ? mMenuWidth : -mMenuWidth, 0);
    }

    private void smoothClose() {
        quickClose();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the static reference when the row leaves the window, so a detached row is not
        // kept as the open one.
        if (sOpenedView == this) {
            quickClose();
        }
        super.onDetachedFromWindow();
    }
}
