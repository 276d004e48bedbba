/*
 * Lists installed apps with an on/off switch each for their message notifications. Each row is a
 * HashMap read by key for its icon, name and open flag. The switch writes the new flag back into
 * that same map, so the list from getmInstallApps carries the user's choices. setmInstallApps
 * swaps in a new list reference and refreshes the rows.
 */
package cn.ralravik.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralravik.view.MySwitchButton;

import com.ydzncd.sport.R;

import java.util.ArrayList;
import java.util.HashMap;

public class YDPushSettingAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<HashMap> mInstallApps;

    public YDPushSettingAdapter(Context context, ArrayList<HashMap> apps) {
        mContext = context;
        this.mInstallApps = apps;
    }

    public ArrayList<HashMap> getmInstallApps() {
        return mInstallApps;
    }

    /**
     * 更新Items
     **/
    public void setmInstallApps(ArrayList<HashMap> apps) {
        // Stores the caller's list itself, not a copy, so later edits to it show on the next
        // refresh.
        this.mInstallApps = apps;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mInstallApps.size();
    }

    @Override
    public Object getItem(int position) {
        return mInstallApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.yd_pushsetting_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The map is captured as final, so the switch listener writes to this row's entry even
        // after the holder is reused for another row.
        final HashMap tPushApp = mInstallApps.get(position);
        holder.iv_icon.setImageDrawable((Drawable) tPushApp.get("keyAppIcon"));
        holder.tv_title.setText((String) tPushApp.get("keyAppName"));
        holder.cb_switch.setOpen((Boolean) tPushApp.get("keyAppIsOpen"));// 是否打开消息通知的界面逻辑
        holder.cb_switch.setmOnSwithButonChangedListener(new MySwitchButton.OnSwithButonChangedListener() {
            @Override
            public void onCheckedChanged(boolean isOpen) {
                tPushApp.put("keyAppIsOpen", isOpen);
            }
        });
        return convertView;
    }

    static public class ViewHolder {
        @BindView(R.id.pushItem_icon)
        ImageView iv_icon;
        @BindView(R.id.pushItem_title)
        TextView tv_title;
        @BindView(R.id.pushItem_switch)
        MySwitchButton cb_switch;

        /**
         * ButterKnife fills the annotated fields from the row view through the generated binding
         * class.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
