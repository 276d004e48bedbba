/*
 * Adapts a list of HisData into clickable date rows, highlighting the row whose index is
 * current_pos. A click stores the bound position as current_pos and passes it to the listener; a
 * long click passes the holder's layout position instead. Clicks do nothing, not even update the
 * highlight, until setOnItemClickListener has been called.
 */
package cn.ralravik.activity.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralravik.entity.HisData;

import com.ydzncd.sport.R;

import java.util.List;

public class DateSelectAdapter extends RecyclerView.Adapter<DateSelectAdapter.ViewHolder> {
	private OnItemClickListener listener;

	private int type=-1;
	/**
	 * Index of the highlighted row; -1 highlights none.
	 */
	int current_pos=-1;
	public void setCurrentPos(int pos)
	{ current_pos=pos;}
	private LayoutInflater mInflater;
	private List<HisData> mDatas;

	public DateSelectAdapter(Context context, List<HisData> data, int type) {
		mInflater = LayoutInflater.from(context);
		this.mDatas = data;//hisdata
		this.type=type;
	}

	@Override
	public int getItemCount() {
		// A null list is treated as empty.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {//该方法会一直回调 知道整个屏幕被填充满 再次滑动的时候重复利用已经创建的viewheolder
		View view = mInflater.inflate(R.layout.activity_recycler_item, parent, false);//第三个参数 false表示不把布局添加到parent中
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}


	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
		viewHolder.mTvRecItemnyr.setText(mDatas.get(position).getDate());//显示hisdata相应位置的日期
		// The current_pos check below either sets or clears the background in every case, so the
		// highlight shown follows current_pos.
		if (mDatas.get(position).isSelected()) {
			viewHolder.mRlRecItemNyr.setBackgroundResource(R.drawable.shape_bg_nyrbg);
		}
		if(position== current_pos){
			viewHolder.mRlRecItemNyr.setBackgroundResource(R.drawable.shape_bg_nyrbg);
		}else {
			// Clearing is needed because recycled holders may still carry a highlight from another
			// row.
			viewHolder.mRlRecItemNyr.setBackground(null);
		}
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Uses the position captured at bind time, and nothing is notified here, so
					// other rows repaint only when the caller refreshes the adapter.
					current_pos=position;
					listener.onItemClick(viewHolder.itemView, position);
				}
			}
		});

		viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (listener != null) {
					int pos = viewHolder.getLayoutPosition();
					listener.onItemLongClick(viewHolder.itemView, pos);
				}
				// Returning true consumes the long press so no click follows it.
				return true;
			}
		});
	}


	class ViewHolder extends RecyclerView.ViewHolder {

		TextView mTvRecItemnyr;
		RelativeLayout mRlRecItemNyr;

		public ViewHolder(View view) {
			super(view);//view填入 holder的成员变量itemview
			mTvRecItemnyr = (TextView) view.findViewById(R.id.tv_recitem_nyr);//在view中找相应id的textview
			mRlRecItemNyr = (RelativeLayout) view.findViewById(R.id.rl_recitem_nyr);
		}


	}

	/**
	 * 添加item点击事件回调接口
	 */

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
		void onItemLongClick(View view, int position);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

}
