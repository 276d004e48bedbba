/*
 * A picker dialog offering the values 1 to 9 in a SelectView, with cancel and complete buttons.
 * Selection and button clicks are forwarded to listeners the caller sets after construction, and
 * each callback is skipped while its listener is null. Neither button dismisses the dialog itself.
 * The window has no title, a transparent background and 90% of the display width.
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

import com.ydzncd.sport.R;

import java.util.ArrayList;
import java.util.List;

/*
* 移动距离选择
* */
public class MovingdistanceDialog extends Dialog {
    private SelectView sLecectYear;
    private TextView cancel;
    private TextView complete;
    private SetOnCompleteClickListener onCompleteClickListener;
    private SetOnCancelClickListener onCancelClickListener;
    public MovingdistanceDialog(Activity context) {
        super(context);
        // Window features must be requested before setContentView; the transparent background
        // removes the default dialog background so only the inflated layout shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去掉dialog的默认属性
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View View = LayoutInflater.from(getContext()).inflate(R.layout.layout_moving_distance_dialog, null);
        setContentView(View);
        initView(View);
        setWindowAttributes(context);
    }

    public interface SetOnCompleteClickListener {
        void onCompleteClickListener(View view);
    }

    public interface SetOnCancelClickListener {
        void onCancelClickListener(View view);
    }

    private void setWindowAttributes(@NonNull Activity context) {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        WindowManager display = context.getWindowManager();
        // The width is nine tenths of the activity's display width in pixels.
        lp.width = (int) (display.getDefaultDisplay().getWidth() * 0.9);
        dialogWindow.setAttributes(lp);
    }

    public interface SetOnSelectListener {
        void getSelectData(String year);
    }

    private SetOnSelectListener onSelectListener;
    private void initView(View view) {
        sLecectYear = (SelectView) view.findViewById(R.id.npv_select_year);
        complete = (TextView) view.findViewById(R.id.tv_complete);
        cancel = (TextView) view.findViewById(R.id.tv_cancel);
        // Listeners are read at click time, so they may be set before or after the dialog is
        // shown.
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
        // The choices are the strings "1" through "9", and the selected string is passed unchanged
        // to getSelectData.
        List<String> cardViewList = new ArrayList();
        for (int i = 1; i < 10; ++i) {
            cardViewList.add(i+"");
        }
        sLecectYear.setData(cardViewList);
        sLecectYear.setOnSelectListener(new SelectView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (onSelectListener != null) {
                    onSelectListener.getSelectData(text);
                }
            }
        });

    }

    public void setOnSelectListener(SetOnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    //取消和完成按钮的点击
    public void setOnCompleteclickListener(SetOnCompleteClickListener listener) {
        this.onCompleteClickListener = listener;
    }


    public void setOnCancelClickListener(SetOnCancelClickListener listener) {
        this.onCancelClickListener = listener;
    }
}
