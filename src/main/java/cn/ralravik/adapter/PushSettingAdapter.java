/*
 * Shows push notification toggles, one row per title in k6_push_titles with a matching icon, and
 * keeps their combined state in a single int bitmask where bit i belongs to row i. Switch changes
 * update the mask in place, and the caller reads the result back through getPushSettingValue.
 */
package cn.ralravik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.ydzncd.sport.R;

public class PushSettingAdapter extends BaseAdapter {
    private String[] mPushSettingTitles;
    /**
     * Icons are indexed by row position alongside the titles array.
     */
    private int[] mPushSettingIcons = new int[]{R.drawable.yd_push_caller, R.drawable.yd_push_sms};

    private Context mContext;
    private int mPushSettingValue;

    public PushSettingAdapter(Context context, int pushSettingValue) {

        mContext = context;
        mPushSettingValue = pushSettingValue;
        mPushSettingTitles = mContext.getResources().getStringArray(R.array.k6_push_titles);
    }

    @Override
    public int getCount() {
        return mPushSettingTitles.length;
    }

    public int getPushSettingValue() {
        return mPushSettingValue;
    }

    @Override
    public Object getItem(int position) {
        // No item object backs the rows; their state lives only in the bitmask.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.k6_pushsetting_item, null);

            holder.iv_icon = (ImageView) convertView.findViewById(R.id.pushItem_icon);
            holder.tv_title = (TextView) convertView.findViewById(R.id.pushItem_title);
            holder.cb_switch = (Switch) convertView.findViewById(R.id.pushItem_switch);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is replaced before setChecked below, so a recycled switch fires only this
        // row's listener when its checked state is restored.
        holder.cb_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning row 1 on with mask 0b01 gives 0b11; turning row 0 off with mask 0b11
                // gives 0b10.
                if (isChecked) {
                    mPushSettingValue = (1 << position) | mPushSettingValue;
                } else {
                    mPushSettingValue = (~(1 << position)) & mPushSettingValue;
                }
            }
        });
        holder.iv_icon.setBackgroundResource(mPushSettingIcons[position]);
        holder.tv_title.setText(mPushSettingTitles[position]);
        // Reads back the bit for this row; with mask 0b10, row 0 shows off and row 1 shows on.
        if (((1 << position) & mPushSettingValue) > 0) {
            holder.cb_switch.setChecked(true);
        } else {
            holder.cb_switch.setChecked(false);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_icon;
        TextView tv_title;
        Switch cb_switch;
    }

}
