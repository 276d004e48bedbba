/*
 * Supplies the three cells of the support grid, each pairing the same drawable with one localized
 * title. Row views are reused through a Holder kept in the view tag.
 */
package cn.ralravik.activity.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralravik.App;

import com.ydzncd.sport.R;

public class SupportAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The length of this array sets getCount, so tittles must have at least as many entries.
     */
    private Integer[] imags = new Integer[]{
            R.drawable.account_support_item, R.drawable.account_support_item, R.drawable.account_support_item
    };
    private String[] tittles;

    public SupportAdapter(Context mContext) {
        this.mContext=mContext;
        // The title order must match the positions handled in SupportActivty's click listener.
        tittles=new String[]{App.getInstance().getString(R.string.CE_AboutWe),App.getInstance().getString(R.string.CE_CommonProblemsSolutions),App.getInstance().getString(R.string.CE_ContactUs)};
    }

    @Override
    public int getCount() {
        return imags==null?0:imags.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the position itself; the click handler switches on position only.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A new row is inflated only when there is no recycled view; its Holder is stored in the
        // tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_support, parent, false);
            holder=new Holder();
            holder.mTextView= (TextView) convertView.findViewById(R.id.tv_item_spport);
            holder.mImageView= (ImageView) convertView.findViewById(R.id.iv_item_support);
            convertView.setTag(holder);
        } else {
            holder= (Holder) convertView.getTag();
        }
        holder.mTextView.setText(tittles[position]);
        holder.mImageView.setImageResource(imags[position]);
        return convertView;
    }
    class Holder{
        TextView mTextView;
        ImageView mImageView;
    }
}
