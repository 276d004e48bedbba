/*
 * Shows a two-option picker dialog, 90 percent of the display wide, that starts on the option at
 * the given index and hands the chosen label to the done listener. The constructor inflates the
 * layout, binds the views, fills the picker and then sizes the window from the activity's display.
 * mText holds the label that done reports: initView seeds it from mSelect, and each picker change
 * overwrites it and is also passed to the optional select listener. Cancel forwards only the
 * clicked view.
 */
package cn.ralravik.view;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ralravik.util.SharedPreferenceUtils;

import com.ydzncd.sport.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PerSexualDialog extends Dialog {


    private TextView tv_tittle;
    private TextView tv_toast;
    private TextView tv_id;
    //选择view
    private SelectView sLecectYear;
    //完成
    private TextView complete;
    //取消
    private TextView cancel;
    /**
     * Label the done button reports; the empty start value is replaced in initView before the
     * dialog can be shown.
     */
    private String mText = "";
    /**
     * Index of the first highlighted option. 0 seeds mText with the first label; any other value
     * seeds it with the second.
     */
    private int mSelect=0;
    public PerSexualDialog(@NonNull Activity activity, int select) {
        super(activity);
        this.mSelect=select;
        // 去掉系统自带边框(系统自带样式会有白色背景和边框）
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above must run before setContentView, or Android throws. The
        // transparent background hides the default dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_sex_dialog, null);
        setContentView(view);
        initView(view);
        // Takes the activity, not just a context, because the width is read from the activity's
        // display.
        setWindowAttributes(activity);
    }

    private void setWindowAttributes(@NonNull Activity activity) {
        Window dialogwindow = this.getWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 宽度设置为屏幕的0.9
        int width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.9); 
        // For a 1080 px wide display this is (int)(1080 * 0.9) = 972 px; the cast drops any
        // fraction.
        lp.width = width;
        // dialogwindow and getWindow() are the same window; writing lp back applies the new width.
        dialogwindow.setAttributes(lp);
    }

    private void initView(View view) {
        tv_tittle = view.findViewById(R.id.tv_title_peryear);
        tv_toast = view.findViewById(R.id.tv_toast);
        tv_id = view.findViewById(R.id.tv_year);
        sLecectYear = view.findViewById(R.id.npv_select_year);
        complete = view.findViewById(R.id.tv_complete);
        cancel = view.findViewById(R.id.tv_cancel);

        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCompleteClickListener != null) {
                    // Passes the last selected text, or the initially highlighted option if the
                    // picker was never moved.
                    onCompleteClickListener.onCompleteClickListener(v, mText);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelClickListener != null) {
                    onCancelClickListener.onCancelClickListener(v);
                }
            }
        });

        Calendar calendar = Calendar.getInstance();
        List<String> yearArray = new ArrayList<>();
        // Position carries the meaning: index 0 is the first label and 1 the second, matching how
        // mText is seeded from mSelect below.
        yearArray.add("女");
        yearArray.add("男");
        sLecectYear.setData(yearArray);
        sLecectYear.setSelected(mSelect);
        // Done reports the initially highlighted option until the user scrolls.
        mText = mSelect == 0 ? "女":"男";
        //选择后记录并回调选中的文字
        sLecectYear.setOnSelectListener(new SelectView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Stored before the optional callback, so done reports the latest choice even when
                // no select listener is set.
                mText = text;
                if (onSelectListener != null) {
                    onSelectListener.getSelectData(text);
                }
            }
        });

    }

    private SetOnSelectListener onSelectListener;

    public void setOnSelectListener(SetOnSelectListener selectListener) {
        this.onSelectListener = selectListener;
    }

    public interface SetOnSelectListener {
        //点击某个选项后回调的方法  根据实际情况编写
        void getSelectData(String mData);
    }

    private SetOnCompleteClickListener onCompleteClickListener;

    public void setOnCompleteclickListener(SetOnCompleteClickListener completeListener) {
        this.onCompleteClickListener = completeListener;
    }

    public interface SetOnCompleteClickListener {
        //完成
        void onCompleteClickListener(View v,String data);
    }

    private SetOnCancelClickListener onCancelClickListener;

    public void setOnCancelClickListener(SetOnCancelClickListener cancelClickListener) {
        this.onCancelClickListener = cancelClickListener;
    }

    public interface SetOnCancelClickListener {
        //取消
        void onCancelClickListener(View v);
    }

    /**
     * Sets the three labels in argument order; the views exist from construction on.
     */
    public void setTittle(String tittle, String toast, String id) {
        tv_tittle.setText(tittle);
        tv_toast.setText(toast);
        tv_id.setText(id);
    }
}
