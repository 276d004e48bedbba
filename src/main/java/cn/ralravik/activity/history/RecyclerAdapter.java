/*
 * Feeds a horizontal time strip in which each cell shows a label from TimeEnum, with three blank
 * placeholder cells at each end. Seven cells fill the width, so when curpos holds the first
 * visible position the cell at curpos+3 is the centre one and is drawn bright. Positions map to
 * time offsets counted back from the last real cell.
 */
package cn.ralravik.activity.history;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralravik.util.L;
import cn.ralravik.util.TimeEnum;

import com.ydzncd.sport.R;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {//holder用于持有view
	/**
	 * Six placeholders, three at each end, let the first and last real cells reach the centre
	 * slot.
	 */
	private static int PlaceholderItemNum = 6;
	private int curpos =-10000;
	private OnItemClickListener mOnItemClickListener;
	TimeEnum mTimeType;
	int mParentWidth;


	public RecyclerAdapter(TimeEnum timeType) {
		mTimeType=timeType;
		// Starts on the last seven cells, so curpos+3 = count-4, the newest real cell, is
		// highlighted.
		curpos=getItemCount()-7;
	}

    public void setCurpos(int curpos) {
        this.curpos = curpos;
        L.d("curpos",""+curpos);
    }

    @Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
		   R.layout.item_activity_history_recycler, parent, false);
		// Example: a 1080 px parent gives cells 1080/7+1 = 155 px wide.
		mParentWidth=parent.getWidth();

		// seven items share the visible width
		view.getLayoutParams().width= parent.getWidth() /7 +1;
		MyViewHolder holder = new MyViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Full white for the centre cell, half-transparent white for the rest.
        if(position==curpos+3){
            holder.title.setTextColor(0xffffffff);
        }else {
            holder.title.setTextColor(0x80ffffff);
        }
        holder.title.setText("");
        // Offset count-4-position is 0 at the newest real cell and grows leftward; e.g. count 20,
        // position 10 gives 6. Colons become line breaks to split the label over two lines.
        holder.title.setText(mTimeType.getBarTimeStr(getItemCount()-4-position).replace(":","\n"));
        holder.title.setTextSize(2,12);
        // Unit 2 is sp; the label Sunday drops to 8sp.
        if(mTimeType.getBarTimeStr(getItemCount()-4-position).equals("Sunday"))
            holder.title.setTextSize(2,8);

		// the first and last three items are placeholders
		if(position>getItemCount()-4||position<3) {
            holder.title.setText("");
			}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Log.e("qob"," onClick "+position+" "+getItemCount());
                // Only real cells, positions 3 through count-4, report clicks.
                if(position<getItemCount()-3&&position>=3){
                    int pos = holder.getLayoutPosition();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, pos);
                    }
                }
			}
		});
	}

	@Override
	public int getItemCount() {
		// Real cells number time2Position(START_DATE)+1; the placeholders are added on top.
		return  mTimeType.time2Position(TimeEnum.START_DATE)+1+PlaceholderItemNum;
	}

	public void addOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int pos);
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		public TextView title;

		public MyViewHolder(View view) {
			super(view);
			title = (TextView) view.findViewById(R.id.id_index_gallery_item_text);
		}
	}

}
