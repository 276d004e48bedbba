/*
 * Shows a borderless dialog with three text labels, a SelectView picker filled with the whole
 * numbers 130 to 220, and done and cancel buttons. Each picker change is passed on as text to the
 * select listener. Done and cancel forward only the clicked view, so a caller that needs the
 * chosen value must keep it from the select callback. Each of the three listeners is optional and
 * is checked for null when its event fires.
 */
package cn.ralravik.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ydzncd.sport.R;

import java.util.ArrayList;
import java.util.List;

public class PerHeightDialog extends Dialog {


    private TextView tv_tittle;
    private TextView tv_toast;
    private TextView tv_id;
    //选择view
    private SelectView sLecectYear;
    //完成
    private TextView complete;
    //取消
    private TextView cancel;

    public PerHeightDialog(@NonNull Context context) {
        super(context);
        // 去掉系统自带边框(系统自带样式会有白色背景和边框）
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window feature request just above must come before setContentView; Android throws if
        // a feature is requested after content is added. The transparent background lets only the
        // inflated layout show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_per_year_dialog, null);
        setContentView(view);
        initView(view);
    }

    private void initView(View view) {
        // These ids come from the same layout the weight and year dialogs inflate.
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
                    onCompleteClickListener.onCompleteClickListener(v);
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

        List<String> yearArray = new ArrayList<>();
        // The inclusive bounds give 91 entries, "130" through "220", stored as strings because the
        // picker and every callback here deal in text.
        for (int i = 130; i <= 220; i++) { //身高选择范围
            yearArray.add(i + "");
        }

        sLecectYear.setData(yearArray);
        //选择后回调选中的数字
        sLecectYear.setOnSelectListener(new SelectView.onSelectListener() {
            @Override
            public void onSelect(String text) {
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
        //点击某个数字后回调的方法  根据实际情况编写
        void getSelectData(String mData);
    }

    private SetOnCompleteClickListener onCompleteClickListener;

    public void setOnCompleteclickListener(SetOnCompleteClickListener completeListener) {
        this.onCompleteClickListener = completeListener;
    }

    public interface SetOnCompleteClickListener {
        //完成
        void onCompleteClickListener(View v);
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
     * Sets the three labels in argument order. The views are bound in the constructor, so this
     * works at any point after construction.
     */
    public void setTittle(String tittle, String toast, String id) {
        tv_tittle.setText(tittle);
        tv_toast.setText(toast);
        tv_id.setText(id);
    }
}
