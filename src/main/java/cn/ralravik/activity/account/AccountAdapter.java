/*
 * List adapter that shows one AccountEntity name per row. Only the last row shows the version text
 * from the item_account layout. Recycled rows reuse a Holder kept in the view tag.
 */
package cn.ralravik.activity.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralravik.entity.AccountEntity;

import com.ydzncd.sport.R;

import java.util.List;

public class AccountAdapter extends BaseAdapter {

	private Context mContext;
	private List<AccountEntity> mList;
	
	public AccountAdapter(Context context,List<AccountEntity> list) {
		this.mContext=context;
		this.mList=list;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never asked for a row and its unchecked
		// mList.get cannot run on null.
		return mList==null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList==null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_account, parent, false);
			holder=new Holder();
			holder.mTextView=(TextView) convertView.findViewById(R.id.tv_item);
			holder.vTextView=(TextView) convertView.findViewById(R.id.tv_version);
			// The layout's own version text is saved at inflation, because later binds clear the
			// label. A recycled view would otherwise have nothing to restore when it becomes the
			// last row.
			holder.vVersion=holder.vTextView.getText();
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		
		// The version text is cleared on every row that is not the last item,
		// and restored on the last item.
		if(position!=getCount()-1){
			holder.vTextView.setText("");
		}else{
			holder.vTextView.setText(holder.vVersion);
		}
		
		AccountEntity accountEntity=mList.get(position);
		holder.mTextView.setText(accountEntity.getItemName());
		
		return convertView;
	}

	class Holder {
		TextView mTextView;
		TextView vTextView;
		CharSequence vVersion;
	}
	
}
