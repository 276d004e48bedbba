/*
 * Shows a title-less dialog, 90% as wide as the screen, with two SelectView pickers filled from
 * list1 and list2 and preset to position and position2. Each picker's selected text is passed on
 * to an optional listener. The complete and cancel buttons pass the clicked view to their own
 * optional listeners. Every callback is null-checked, so any listener can be left unset. Nothing
 * here dismisses the dialog, which is left to the click listeners.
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

public class SleepDialog extends Dialog {
    /**
     * Handed unchanged to the first and second picker through setData in initView.
     */
    private final ArrayList list1;
    private final ArrayList list2;
    private SelectView sLecectWeight1;
    private SelectView sLecectWeight2;
    private TextView complete;
    private TextView cancel;
    private SetOnCancelClickListener onCancelClickListener;
    private SetOnCompleteClickListener onCompleteClickListener;
    private SetOnSelectListener1 onSelectListener1;
    private SetOnSelectListener2 onSelectListener2;

    private final Activity context;
    /**
     * Initial selections, given to setSelected on the first and second picker in that order.
     */
    private final int position;
    private final int position2;

    public SleepDialog(Activity context, int position, int position2, ArrayList list1, ArrayList list2) {
        super(context);
        this.context = context;
        this.position = position;
        this.position2 = position2;
        this.list1 = list1;
        this.list2 = list2;
        // Requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_sleep_dialog, null);
        setContentView(view);
        initView(view);
        // Applied after the content is set. For example, a 720 px display gives a 648 px wide
        // dialog.
        setWindowAttributes(context);
    }

    private void setWindowAttributes(@NonNull Activity activity) {
        Window dialogWindow1 = getWindow();
        WindowManager.LayoutParams params1 = getWindow().getAttributes();
        int width1 = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        params1.width = width1;
        dialogWindow1.setAttributes(params1);
    }

    private void initView(View view) {
        sLecectWeight1 = (SelectView) view.findViewById(R.id.npv_select_weught1);
        sLecectWeight2 = (SelectView) view.findViewById(R.id.npv_select_weught2);
        complete = (TextView) view.findViewById(R.id.tv_complete);
        cancel = (TextView) view.findViewById(R.id.tv_cancel);

        // A null check lets callers skip this listener. The view passed on is the tapped complete
        // TextView.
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
                if(onCancelClickListener != null){
                    onCancelClickListener.onCancelClickListener(v);
                }
            }
        });


        // Each picker gets its list before its preset position, pairing list1 with position and
        // list2 with position2.
        sLecectWeight1.setData(list1);
        sLecectWeight1.setSelected(position);
        sLecectWeight2.setData(list2);
        sLecectWeight2.setSelected(position2);
        // These wrappers are installed while the constructor runs, when onSelectListener1 and
        // onSelectListener2 are still null. Any callback from the initial setSelected therefore
        // cannot reach the dialog's listeners, and only later picks are forwarded.
        sLecectWeight1.setOnSelectListener(new SelectView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (onSelectListener1 != null) {
                    onSelectListener1.getSelectData(text);
                }
            }
        });
        sLecectWeight2.setOnSelectListener(new SelectView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (onSelectListener2 != null) {
                    onSelectListener2.getSelectData(text);
                }
            }
        });
    }

    //1的监听
    public void setOnSelectListener1(SetOnSelectListener1 listener) {
        // Replaces any earlier listener. Passing null stops forwarding from the first picker.
        this.onSelectListener1 = listener;
    }


    /**
     * Receives the text of the item chosen in the first picker.
     */
    public interface SetOnSelectListener1 {
        void getSelectData(String text);
    }

    //2的监听
    public void setOnSelectListener2(SetOnSelectListener2 listener) {
        // Replaces any earlier listener. Passing null stops forwarding from the second picker.
        this.onSelectListener2 = listener;
    }


    public interface SetOnSelectListener2 {
        void getSelectData(String text);
    }

    //完成的监听
    public void setOnCompleteclickListener(SetOnCompleteClickListener listener) {
        this.onCompleteClickListener = listener;
    }


    /**
     * Receives the tapped complete view instead of the picked values, so callers keep track of
     * those through the select listeners.
     */
    public interface SetOnCompleteClickListener {
        void onCompleteClickListener(View view);
    }

    //取消的监听
    public void setOnCancelClickListener(SetOnCancelClickListener listener) {
        this.onCancelClickListener = listener;
    }


    /**
     * Receives the tapped cancel view. The dialog stays open unless this listener dismisses it.
     */
    public interface SetOnCancelClickListener {
        void onCancelClickListener(View view);
    }
}
