/*
 * A titleless dialog with a transparent window background whose layout holds one selector and two
 * text buttons, and whose width is set to 90% of the screen width. Clicks on complete and cancel,
 * and selections in the selector, are forwarded to optional callbacks that the caller sets. These
 * are read at event time, so they can be set after construction, and an unset one is skipped. The
 * click handlers only forward the click; they do not dismiss the dialog. The selector is filled
 * with the strings "1" to "5".
 */
package cn.ralravik.view;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ydzncd.sport.R;

import java.util.ArrayList;
import java.util.List;

public class SportTimeDialog extends Dialog {
    private SelectView sLecectYear;//日期选泽器
    private TextView complete, cancel;
    private SetOnCompleteClickListener onCompleteClickListener;
    private SetOnCancelClickListener onCancelClickListener;
    private SetOnSelectListener onSelectListener;

    public SportTimeDialog(Activity context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Removes the default window background, so only the inflated layout is drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_sport_time_dialog, null);
        setContentView(view);
        // The views must be looked up after setContentView, because findViewById searches the
        // content just set.
        initView(view);
        //设置窗口尺寸
        setWindowAttributes(context);
    }


    /**
     * 设置窗口尺寸
     *
     * @param context
     */
    private void setWindowAttributes(@NonNull Activity context) {
        Window d = getWindow();  //对话框获取Window
        WindowManager.LayoutParams lp = getWindow().getAttributes(); //取到对话框的属性值
        Display display = context.getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        // For example, a 1080 px wide display gives a 972 px dialog; the height is left as it was.
        lp.width = (int) (display.getWidth() * 0.9);  // 宽度为屏幕宽度的0.9
        d.setAttributes(lp);    //设置生效
    }

    /**
     * 初始化数据与控件
     *
     * @param view
     */
    private void initView(View view) {
        sLecectYear = (SelectView) view.findViewById(R.id.npv_select_year);
        complete = (TextView) view.findViewById(R.id.tv_complete);
        cancel = (TextView) view.findViewById(R.id.tv_cancel);
        //完成
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is looked up at click time, so a listener set after construction
                // still receives the click.
                if (SportTimeDialog.this.onCompleteClickListener != null) {
                    SportTimeDialog.this.onCompleteClickListener.onCompleteClickListener(view);
                }
            }
        });
        //取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCancelClickListener != null) {
                    onCancelClickListener.onCancelClickListener(view);
                }
            }
        });
        //滑动
        sLecectYear.setOnSelectListener(new SelectView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Forwards each selected string unchanged to the caller's getSelectData.
                if (SportTimeDialog.this.onSelectListener != null) {
                    SportTimeDialog.this.onSelectListener.getSelectData(text);
                }
            }
        });
        //数据源
        List<String> days = new ArrayList<>();
        // Builds the string items "1" to "5".
        for (int i = 1; i <= 5; i++) {
            days.add(i + "");
        }
        sLecectYear.setData(days);


    }


    public interface SetOnSelectListener {
        /**
         * selectView 选中获取的数据
         */
        public void getSelectData(String date);
    }

    /**
     * 设置selectView选择监听器
     *
     * @param onSelectListener
     */
    public void setOnSelectListener(SetOnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface SetOnCompleteClickListener {
        public void onCompleteClickListener(View view);
    }

    public void setOnCompleteclickListener(SetOnCompleteClickListener onCompleteclickListener) {
        this.onCompleteClickListener = onCompleteclickListener;
    }

    public interface SetOnCancelClickListener {
        public void onCancelClickListener(View view);
    }

    public void setOnCancelClickListener(SetOnCancelClickListener onCanceClickListener) {
        this.onCancelClickListener = onCanceClickListener;
    }

}
