/*
 * Shows alarm structs in a swipeable list, with one row per alarm giving time, name, repeat days
 * and an on/off switch. getView fetches a recycled holder and hands it to convert, which fills the
 * row and wires the switch, row click and delete button back to the IAlarmItemEventCallBack. The
 * adapter owns its list: switch toggles and deletes change that list in place before the callback
 * is told, so a caller reading getDatas afterwards sees the new state.
 */
package cn.ralravik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ce.com.cenewbluesdk.entity.k6.K6_SendAlarmInfoStruct;
import ce.com.cenewbluesdk.uitl.ByteUtil;

import cn.ralravik.util.L;
import cn.ralravik.view.MySwitchButton;
import cn.ralravik.view.swipedelete.utils.ViewHolder;
import cn.ralravik.view.swipedelete.view.SwipeMenuLayout;

import com.ydzncd.sport.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟条目适配器
 */

public class AlarmItemAdapter extends BaseAdapter {

    private static final String TAG = "AlarmItemAdapter";
    protected Context mContext;
    protected List<K6_SendAlarmInfoStruct> mDatas;
    protected LayoutInflater mInflater;
    private int layoutId;
    /**
     * Day labels indexed by week-repeat bit, with index 0 for bit 0; byteToWeekString reads
     * indices 0 to 6.
     */
    private String[] mDays;
    private IAlarmItemEventCallBack alarmCallBack;

    public AlarmItemAdapter(Context context, int layoutId, String[] days, IAlarmItemEventCallBack callBack) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = new ArrayList<>();
        this.layoutId = layoutId;
        this.mDays = days;
        this.alarmCallBack = callBack;
    }


    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public K6_SendAlarmInfoStruct getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId, position);
        final K6_SendAlarmInfoStruct k6_sendAlarmInfoStruct = mDatas.get(position);
        L.d(TAG, "getView() called with: position = [" + position + "] hour " + (int) k6_sendAlarmInfoStruct.getHour()
                + " min " + (int) k6_sendAlarmInfoStruct.getMin());
        convert(holder, position, convertView);
        return holder.getConvertView();
    }

    public void convert(final ViewHolder holder, final int position, View convertView) {

        // The cast requires the root of the row layout passed as layoutId to be a SwipeMenuLayout.
        SwipeMenuLayout layout = (SwipeMenuLayout) holder.getConvertView();

        layout.setIos(true).setLeftSwipe(true);
        holder.setTime(R.id.tv_alarm_time);
        holder.setRepeat(R.id.tv_alarm_repeat);
        holder.setAlarmName(R.id.tv_alarm_name);


        final K6_SendAlarmInfoStruct item = mDatas.get(position);

        int hour = ByteUtil.byteToInt(item.getHour());
        int min = ByteUtil.byteToInt(item.getMin());
        String name = new String(item.getName());

        // Pads single digits, so hour 7 and minute 5 render as 07:05.
        String hourNumS = "" + hour;
        String minNumS = "" + min;

        if (hour < 10) {
            hourNumS = "0" + hour;
        }
        if (min < 10) {
            minNumS = "0" + min;
        }

        // Only a switch byte of exactly 1 counts as on; any other value shows the alarm as off.
        boolean isOpen = (item.getSwitchState() & 0xff) == 1;

        setTextColor(isOpen, holder);

        holder.setText(R.id.tv_alarm_time, hourNumS + ":" + minNumS);
        holder.setText(R.id.tv_alarm_name, name);
        holder.setText(R.id.tv_alarm_repeat, byteToWeekString(item.getWeek_repeat()));
        holder.setSwitchChecked(R.id.sw_alarm_acvited, isOpen);
        // The listener edits the struct captured for this row, writes it back at the same
        // position, recolours the row, then notifies the callback.
        holder.setOnSwithButonChangedListener(R.id.sw_alarm_acvited, new MySwitchButton.OnSwithButonChangedListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                item.setSwitchState((byte) (isChecked ? 1 : 0));
                mDatas.set(position, item);
                setTextColor(isChecked, holder);
                alarmCallBack.alarmItemOnSwithButonChanged();
            }

        });

        holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alarmCallBack.alarmItemOnClick(position, mDatas.get(position), true);
            }
        });

        // Closes the swipe menu first, then removes the row; remove notifies the list, so rows
        // bound afterwards carry updated positions.
        holder.setOnClickListener(R.id.btn_delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SwipeMenuLayout) holder.getConvertView()).quickClose();
                remove(position);
                alarmCallBack.alarmItemDeleteOnClick();
            }
        });
    }

    public List<K6_SendAlarmInfoStruct> getDatas() {
        return mDatas;
    }

    /**
     * Copies the given entries into the owned list; the structs themselves are shared with the
     * caller, so switch toggles also change the caller's objects.
     */
    public void setDatas(List<K6_SendAlarmInfoStruct> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // Out-of-range or negative positions are ignored without error.
        if (mDatas != null && mDatas.size() > position && position > -1) {
            mDatas.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Only the time colour follows the switch; the repeat text keeps gray_text in both states.
     */
    public void setTextColor(boolean isChecked, ViewHolder holder) {

        if (!isChecked) {
            holder.time.setTextColor(mContext.getResources().getColor(R.color.gray_cc));
            holder.repeat.setTextColor(mContext.getResources().getColor(R.color.gray_text));
        } else {
            holder.time.setTextColor(mContext.getResources().getColor(R.color.black_text));
            holder.repeat.setTextColor(mContext.getResources().getColor(R.color.gray_text));

        }
    }

    public String byteToWeekString(byte b) {

        // 0x7f: no repeat, 0xff: every day
        if (ByteUtil.byteToInt(new byte[]{b}) == 0x7f) {
            return mContext.getString(R.string.CE_NoRepeat);
        }

        if (ByteUtil.byteToInt(b) == 0xff) {
            return mContext.getString(R.string.CE_EveryDay);
        }

        StringBuilder builder = new StringBuilder();

        // Bit i selects mDays[i]; for 0x05, bits 0 and 2 give mDays[0] and mDays[2] joined by
        // spaces, with a trailing space left on the result.
        for (int i = 0; i < 7; i++) {
            if ((b >> i & 1) == 1) {
                builder.append(mDays[i]);
                builder.append(" ");
            }
        }
        // A byte with none of the low seven bits set, such as 0, yields an empty builder and falls
        // back to the no-repeat label.
        return builder.toString().trim().equals("") ? mContext.getString(R.string.CE_NoRepeat) : builder.toString();

    }
}
