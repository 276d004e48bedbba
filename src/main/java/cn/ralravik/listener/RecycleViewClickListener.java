/*
 * Turns raw touch events on a RecyclerView into item tap and long-press callbacks. Each event the
 * RecyclerView offers for interception goes to a GestureDetector. Its single-tap and long-press
 * handlers find the child view under the touch point and pass that view and its layout position to
 * the supplied OnItemClickListener.
 */
package cn.ralravik.listener;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecycleViewClickListener implements RecyclerView.OnItemTouchListener{
    public interface OnItemClickListener{
        void onItemClick(View view,int position);
        void onItemLongClick(View view,int position);
    }

    private GestureDetector mGestureDetector;
    private OnItemClickListener mClickListener;
    /**
     * The recyclerView given here is the one searched for children in both gesture callbacks, not
     * the rv passed to the touch methods below.
     */
    public RecycleViewClickListener(Context context, final RecyclerView recyclerView,OnItemClickListener listener){
        mClickListener = listener;
        mGestureDetector = new GestureDetector(context,new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View childView = recyclerView.findChildViewUnder(e.getX(),e.getY());
                if (childView != null && mClickListener != null){
                    mClickListener.onItemClick(childView,recyclerView.getChildLayoutPosition(childView));
                    // Returning true lets the detector report the tap as handled, so
                    // onInterceptTouchEvent claims the event. With no child under the point or no
                    // listener, false leaves the event to the RecyclerView.
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // onLongPress returns nothing, so a long press does not by itself make
                // onInterceptTouchEvent claim the event.
                View childView = recyclerView.findChildViewUnder(e.getX(),e.getY());
                if (childView != null && mClickListener != null){
                    mClickListener.onItemLongClick(childView,recyclerView.getChildLayoutPosition(childView));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if(mGestureDetector.onTouchEvent(e)){
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
