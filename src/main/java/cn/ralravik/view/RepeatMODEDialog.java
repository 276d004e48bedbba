/*
 * Shows a title-less dialog with four radio buttons that pick a repeat mode coded 0 to 3. The
 * chosen code is kept in MODE and moves in both directions. setMODE checks the matching button in
 * code, and the group listener installed in initView writes the code for whichever button the user
 * checks. Callers read the result with getMODE, usually from a button listener, since neither
 * button dismisses the dialog or reports the mode.
 */
package cn.ralravik.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ydzncd.sport.R;

public class RepeatMODEDialog extends Dialog {

    /**
     * -1 means nothing has been chosen. It stays -1 until setMODE is called or the user checks a
     * button.
     */
    private int MODE = -1;

    private TextView tvTitle, tvLeftBtn, tvRightBtn;
    private RadioGroup rgMODE;
    private RadioButton rbOnce, rbWorkDay, rbEveryday, rbCustom;


    public RepeatMODEDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_repeat_mode, null);
        // Must come before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView(view);

        setContentView(view);

    }

    public int getMODE() {
        return MODE;
    }

    /**
     * The value is stored before any button changes. Checking a button fires the group listener,
     * which writes the same code back. A value outside 0 to 3, for example 7, is still stored and
     * returned by getMODE, but no button changes, so the previously checked one stays checked.
     */
    public void setMODE(int mode) {
        MODE = mode;
        switch (mode) {
            case 0:
                rbOnce.setChecked(true);
                break;
            case 1:
                rbWorkDay.setChecked(true);
                break;
            case 2:
                rbEveryday.setChecked(true);
                break;
            case 3:
                rbCustom.setChecked(true);
                break;
        }
    }

    private void initView(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvLeftBtn = (TextView) view.findViewById(R.id.tv_left_btn);
        tvRightBtn = (TextView) view.findViewById(R.id.tv_right_btn);
        rgMODE = (RadioGroup) view.findViewById(R.id.rg_mode);
        rbOnce = (RadioButton) view.findViewById(R.id.rb_once);
        rbWorkDay = (RadioButton) view.findViewById(R.id.rb_work_day);
        rbEveryday = (RadioButton) view.findViewById(R.id.rb_everyday);
        rbCustom = (RadioButton) view.findViewById(R.id.rb_custom);

        // Maps each button id to the same codes that setMODE uses, so a round trip through the UI
        // gives back the code that was set. For example, tapping the workday button sets MODE to
        // 1.
        rgMODE.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_once:
                        MODE = 0;
                        break;
                    case R.id.rb_work_day:
                        MODE = 1;
                        break;
                    case R.id.rb_everyday:
                        MODE = 2;
                        break;
                    case R.id.rb_custom:
                        MODE = 3;
                        break;
                }
            }
        });
    }


    public void setText(String title, String leftText, String rightText) {
        tvTitle.setText(title);
        tvLeftBtn.setText(leftText);
        tvRightBtn.setText(rightText);
    }

    /**
     * Only forwards the click. The handler decides whether to read getMODE and dismiss.
     */
    public void setOnLeftBtnListener(View.OnClickListener onClickListener) {
        tvLeftBtn.setOnClickListener(onClickListener);
    }

    public void setOnRightBtnListener(View.OnClickListener onClickListener) {
        tvRightBtn.setOnClickListener(onClickListener);
    }


}
