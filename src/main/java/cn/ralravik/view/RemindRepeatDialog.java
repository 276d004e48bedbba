/*
 * Edits a weekday repeat setting held as a one-byte bitmask, with bit 0 for Sunday through bit 6
 * for Saturday, shown as seven checkboxes. setRepeat loads a mask and ticks the matching boxes,
 * onCheckedChanged updates the mask for each box change, and getRepeat returns the result. setBit
 * and resetBit do the single-bit updates. The value 0x7F is displayed with every box clear and
 * becomes 0 on the next change.
 */
package cn.ralravik.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.ralravik.util.L;

import com.ydzncd.sport.R;

public class RemindRepeatDialog extends Dialog implements CompoundButton.OnCheckedChangeListener {

    private TextView tvTitle;
    private TextView tvLeftBtn;
    private TextView tvRightBtn;
    /**
     * initView never looks up rep. It only fills index 7 of the array in setRepeat, and the loops
     * there stop at index 6.
     */
    private CheckBox sun,mon,tue,wed,thu,fri,sat,rep;
    /**
     * A byte is signed, so once bit 7 is set the value reads as negative: 0x82 is -126. For that
     * reason, comparisons and the log mask the value with 0xFF.
     */
    private byte repeat = 0;

    public RemindRepeatDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_remind_repeat, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView(view);
        setContentView(view);
    }

    private void initView(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvLeftBtn = (TextView) view.findViewById(R.id.tv_left_btn);
        tvRightBtn = (TextView) view.findViewById(R.id.tv_right_btn);
        sun = (CheckBox) view.findViewById(R.id.cb_sunday);
        mon = (CheckBox) view.findViewById(R.id.cb_monday);
        tue= (CheckBox) view.findViewById(R.id.cb_tuesday);
        wed = (CheckBox) view.findViewById(R.id.cb_wednesday);
        thu = (CheckBox) view.findViewById(R.id.cb_thursday);
        fri = (CheckBox) view.findViewById(R.id.cb_friday);
        sat = (CheckBox) view.findViewById(R.id.cb_saturday);
    }

    public void setText(String title, String leftBtnText, String rightBtnText) {
        tvTitle.setText(title);
        tvLeftBtn.setText(leftBtnText);
        tvRightBtn.setText(rightBtnText);
    }

    public void setOnLeftBtnListener(View.OnClickListener listener) {
        tvLeftBtn.setOnClickListener(listener);
    }

    public void setOnRightBtnListener(View.OnClickListener listener) {
        tvRightBtn.setOnClickListener(listener);
    }

    public byte getRepeat() {
        return repeat;
    }

    public void setRepeat(byte repeat) {
        this.repeat = repeat;
        byte tit = repeat;
        CheckBox boxes[] = {sun,mon,tue,wed,thu,fri,sat,rep};
        // bit i of the mask belongs to weekday i, starting with Sunday
        if ((tit&0xFF)==0x7F){
            for (int i=0;i<7;i++) {
                // The listener is attached before setChecked, so any box whose state actually
                // changes fires onCheckedChanged. That edits repeat during loading and also sets
                // bit 7.
                boxes[i].setOnCheckedChangeListener(this);
                boxes[i].setChecked(false);
            }
        } else {
            for (int i=0;i<7;i++) {
                boxes[i].setOnCheckedChangeListener(this);
                // Bit i decides box i. For 0x05, Sunday and Tuesday are ticked and the rest are
                // cleared.
                boxes[i].setChecked(((tit>>i)&1)==1);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A stored 0x7F first becomes 0. Ticking Monday then gives 0x02 plus bit 7, which is 0x82,
        // rather than keeping the other six days.
        if ((repeat&0xFF)==0x7F) repeat = 0;
        switch(buttonView.getId()){
            case R.id.cb_friday:
                repeat = isChecked?setBit(repeat, 5):resetBit(repeat, 5);
                break;
            case R.id.cb_monday:
                repeat = isChecked?setBit(repeat, 1):resetBit(repeat, 1);
                break;
            case R.id.cb_saturday:
                repeat = isChecked?setBit(repeat, 6):resetBit(repeat, 6);
                break;
            case R.id.cb_sunday:
                repeat = isChecked?setBit(repeat, 0):resetBit(repeat, 0);
                break;
            case R.id.cb_thursday:
                repeat = isChecked?setBit(repeat, 4):resetBit(repeat, 4);
                break;
            case R.id.cb_tuesday:
                repeat = isChecked?setBit(repeat, 2):resetBit(repeat, 2);
                break;
            case R.id.cb_wednesday:
                repeat = isChecked?setBit(repeat, 3):resetBit(repeat, 3);
                break;
        }
        // bit 7 is always set after a change
        repeat = setBit(repeat, 7);
        L.e("YAN_ALARM_REPEAT_R:",""+(repeat&0xFF));
    }

    public static byte setBit(byte b, int position) {
        // The int result is cast back to a byte, keeping the low eight bits, so setBit(0x02, 7)
        // gives (byte) 0x82.
        return (byte) (b | (1 << position));
    }

    public static byte resetBit(byte b, int position) {
        // Clears one bit, e.g. resetBit((byte) 0x82, 1) gives (byte) 0x80.
        return (byte) (b & ~(1 << position));
    }

}
