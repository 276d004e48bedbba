/*
 * Sets up a horizontal RecyclerView for a RecyclerAdapter, with a CustomSnapHelper and a start at
 * the newest end of the strip. When scrolling comes to rest it reads the first fully visible
 * position, hands it to the adapter as curpos so the centre cell is highlighted, and reports it
 * through OnRecystoped. move scrolls smoothly by a pixel distance computed from the width of the
 * first child. reloadRecycler swaps in a fresh adapter for another TimeEnum and registers the
 * context as its listener.
 */
package cn.ralravik.activity.history;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import cn.ralravik.HomeHistory.HistoryDataActivity;
import cn.ralravik.util.L;
import cn.ralravik.util.TimeEnum;

public class RecyclerUtil {
    RecyclerAdapter mAdapter;
    RecyclerView mRecyclerView;
    TimeEnum mTimeType;
    private LinearLayoutManager mLinearLayoutManager;
    Context mContext;
    int itemWidth;
    /**
     * lastOffset, lastPosition and lastCount are recorded each time scrolling settles.
     */
    int lastOffset;
    int lastPosition;
    int lastCount;
    boolean last=false;

    public interface OnRecystoped {
        void onScrollStoped(int position);
    }

    OnRecystoped onRecystoped;

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public RecyclerUtil(Context context, RecyclerView recyclerView, TimeEnum timeType, RecyclerAdapter rAdapter) {
        mContext=context;
        mRecyclerView = recyclerView;
        mTimeType =timeType;
        mAdapter=rAdapter;

        // Runs during construction, so the view is set up as soon as this object exists.
        initRecycler();

    }

    public void setOnRecystoped(OnRecystoped onRecystoped) {
        this.onRecystoped = onRecystoped;
    }
    public void initRecycler() {
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
       mLinearLayoutManager.scrollToPosition(mAdapter.getItemCount());
        new CustomSnapHelper().attachToRecyclerView(mRecyclerView);
               mRecyclerView.addOnScrollListener(new RecyclerViewListener());
        // Ends on position count-3, the first trailing placeholder, bringing the newest real cells
        // into view.
        mRecyclerView.scrollToPosition(mAdapter.getItemCount()-3);

    }
    public void reloadRecycler(TimeEnum timetype){
        mAdapter = new RecyclerAdapter(timetype);
        // The context must be a HistoryDataActivity or this cast throws; the new adapter's curpos
        // starts at count-7.
        mAdapter.addOnItemClickListener((HistoryDataActivity) mContext);
        mRecyclerView.setAdapter(mAdapter);
        mLinearLayoutManager.scrollToPosition(mAdapter.getItemCount());
        mRecyclerView.scrollToPosition(mAdapter.getItemCount()-3);
    }

    class  RecyclerViewListener extends RecyclerView.OnScrollListener{
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            L.e("rd95", "onScrollStateChanged: state = " + newState);
            // Only the idle state triggers a read, so the snap helper has finished settling.
            if (newState == RecyclerView.SCROLL_STATE_IDLE){
                getPositionAndOffset();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }
    private void getPositionAndOffset() {
        // Skips the read when nothing is laid out.
        if(mLinearLayoutManager.getChildAt(0)!=null){
            int firstPosition=mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
            View firstView=mLinearLayoutManager.findViewByPosition(firstPosition);
            itemWidth=firstView.getWidth();
            // Absolute scroll distance assuming equal widths: first position 5, width 155, left 0
            // gives 775.
            lastOffset=firstPosition*itemWidth-firstView.getLeft();
            lastCount=mLinearLayoutManager.getChildCount();
            lastPosition = firstPosition;
            L.e("rd95", "getPositionAndOffset: lastPosition="+lastPosition+"first = "+firstPosition);
            // Storing the first fully visible position makes the adapter brighten position+3, the
            // centre of seven; the full refresh rebinds every colour.
            mAdapter.setCurpos(lastPosition);
            mAdapter.notifyDataSetChanged();
            if(onRecystoped!=null)
                onRecystoped.onScrollStoped(lastPosition);
        }

    }

    public void move(int position){
        if (position >= 0 && position < mAdapter.getItemCount()) {
            mRecyclerView.stopScroll();
            smoothMoveToPosition(position);
        } else {
            // Out-of-range positions only show a toast; nothing scrolls.
            Toast.makeText(mContext, "超出范围了", Toast.LENGTH_SHORT).show();
        }
    }
    private void smoothMoveToPosition(int position) {
        // Distances assume every cell has the first child's width; with no children laid out
        // getChildAt(0) is null and this throws.
        itemWidth=mLinearLayoutManager.getChildAt(0).getWidth();
        int firstPisotion=mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastPosition=mLinearLayoutManager.findLastVisibleItemPosition();
        L.e("rd95", "findFirstCompletelyVisibleItemPosition1 =  "+mLinearLayoutManager.findFirstCompletelyVisibleItemPosition());
        L.e("rd95", "findFirstVisibleItemPosition1 =  "+mLinearLayoutManager.findFirstVisibleItemPosition());
        // Example: first visible 4, width 155, target 2 scrolls -310 px; target 9 scrolls +775 px,
        // putting the target at the left edge.
        if (position < firstPisotion) {
            int offset=(firstPisotion-position)*itemWidth;
            mRecyclerView.smoothScrollBy(-offset,0);
        }else if (position<=lastPosition&&position>=firstPisotion) {
            int offset=(position-firstPisotion)*itemWidth;
            mRecyclerView.smoothScrollBy(offset,0);
        } else{
            int offset=(position-firstPisotion)*itemWidth;
            mRecyclerView.smoothScrollBy(offset,0);
        }

    }

    /**
     * 使recyclerView滚动到某一位置，使其可见
     * @param position
     */
    private void moveToPosition(int position) {
        // Positions at or before the first visible and after the last visible use
        // scrollToPosition; a visible one scrolls by its child's left edge, whose child index is
        // counted from the first visible position.
        int firstPisotion=mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastPosition=mLinearLayoutManager.findLastVisibleItemPosition();
        if (position <= firstPisotion) {
            mRecyclerView.scrollToPosition(position);
        } else if (position <= lastPosition) {
            int left = mRecyclerView.getChildAt(position - firstPisotion).getLeft();
            mRecyclerView.scrollBy(left,0);
        } else {
            mRecyclerView.scrollToPosition(position);
        }
    }
}
