/*
 * Dialog showing a single picker filled from a list and start position supplied by the caller,
 * with the window sized to 90 percent of the screen width. Picker selections and complete and
 * cancel taps are each forwarded to an optional listener set by the caller.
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

public class ClorieDialog extends Dialog {
    private SelectView sLecectYear;
    private SetOnSelectListener onSelectListener;
    private SetOnCompleteClickListener onCompleteClickListener;
    private SetOnCancelClickListener onCancelClickListener;
    private TextView complete;
    private TextView cancel;
    private int position;
    /**
     * Raw list that initView hands directly to SelectView.setData2 together with position.
     */
    private ArrayList list;
    public ClorieDialog(Activity activity, ArrayList data,int position) {
        super(activity);
        this.list = data;
        this.position = position;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_clorie_dialog, null);
        setContentView(mView);
        initView(mView);
        // The width is set after setContentView, so it applies to the window holding the inflated
        // layout.
        setWindowAttributes(activity);
    }

    private void setWindowAttributes(@NonNull Activity activity) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 90 percent of the default display width; for example, 1080 px gives 972 px, with any
        // fraction truncated by the cast.
        lp.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.9); // 宽度
        dialogWindow.setAttributes(lp);
    }

    private void initView(View mView) {
        sLecectYear = (SelectView) mView.findViewById(R.id.npv_select_year);
        complete = (TextView) mView.findViewById(R.id.tv_complete);
        cancel = (TextView) mView.findViewById(R.id.tv_cancel);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onCompleteClickListener != null){
                    onCompleteClickListener.onCompleteClickListener(view);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onCancelClickListener != null){
                    onCancelClickListener.onCancelClickListener(view);
                }

            }
        });
        // Unlike the other pickers, both the items and the start position come from the
        // constructor.
        sLecectYear.setData2(list, position);
        sLecectYear.setOnSelectListener(new SelectView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Selections are forwarded only while a listener is set.
                if (onSelectListener != null) {
                    onSelectListener.getSelectData(text);
                }
            }
        });
    }

    public interface SetOnSelectListener {
        public void getSelectData(String data);
    }

    public interface SetOnCompleteClickListener{
        public void onCompleteClickListener(View view);
    }

    public interface SetOnCancelClickListener{
        public void onCancelClickListener(View view);
    }

    public void setOnSelectListener(SetOnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setOnCompleteclickListener(SetOnCompleteClickListener onCompleteClickListener){
        this.onCompleteClickListener = onCompleteClickListener;
    }

    public void setOnCancelClickListener(SetOnCancelClickListener onCancelClickListener){
        this.onCancelClickListener = onCancelClickListener;

    }

}
