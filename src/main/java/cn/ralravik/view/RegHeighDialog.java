/*
 * Shows a title-less dialog on a transparent background with a SelectView wheel offering the
 * strings "60" through "250" and complete and cancel text buttons. The constructor inflates the
 * layout, wires the wheel and both buttons in initView, then widens the window to 90% of the
 * display. Clicks and wheel selections go to whichever callbacks the caller has set through the
 * public setters at the moment of the event, so the setters may be called any time after
 * construction.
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

/**
 * 用户身高  dialog
 */
public class RegHeighDialog extends Dialog{

    private SetOnCompleteClickListener onCompleteClickListener;
    private SetOnCancelClickListener onCancelClickListener;
    /**
     * initView reads this during construction, so it is assigned before initView runs. Either
     * value yields the same 191 entries.
     */
    private final boolean isMen;
    private SelectView sLecectYear;
    private TextView complete,cancel;
    private SetOnSelectListener onSelectListener;

    public RegHeighDialog(Activity context, boolean isMen) {
        super(context);
        this.isMen = isMen;
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_reg_heigh_dialog, null);
        setContentView(view);
        initView(view);
        // For a display 1080 pixels wide the dialog becomes (int)(1080 * 0.9) = 972 pixels wide.
        // The height is left as it is.
        setWindowAttributes(context);
    }

    private void setWindowAttributes(@NonNull Activity context) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (context.getWindowManager().getDefaultDisplay().getWidth() * 0.9); // 宽度

        window.setAttributes(lp);
    }


    private void initView(View loadView) {

        sLecectYear = (SelectView) loadView.findViewById(R.id.npv_select_year);
        complete = (TextView) loadView.findViewById(R.id.tv_complete);
        cancel = (TextView) loadView.findViewById(R.id.tv_cancel);

        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets the button be pressed with no callback registered. The click
                // then does nothing and the dialog stays open, since nothing here dismisses it.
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


        List<String> data = new ArrayList<>();

        if(isMen) {
            // The bounds are inclusive, giving 250 - 60 + 1 = 191 entries, starting with "60".
            for(int i =60;i<=250;i++){
                data.add(""+i);
            }
        }else{
            for(int i =60;i<=250;i++){
                data.add(""+i);
            }
        }
        sLecectYear.setData(data);
        // The wheel reports the chosen entry as text, e.g. "175", which is forwarded unparsed.
        // Converting it to a number is left to the callback.
        sLecectYear.setOnSelectListener(new SelectView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (onSelectListener != null) {
                    onSelectListener.getSelectData(text);
                }
            }
        });
    }

    public interface SetOnSelectListener {
        void getSelectData(String text);
    }


    public void setOnSelectListener(SetOnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface SetOnCompleteClickListener {
        void onCompleteClickListener(View view);
    }


    public interface SetOnCancelClickListener {
        void onCancelClickListener(View view);
    }

    public void setOnCompleteclickListener(SetOnCompleteClickListener onCompleteClickListener) {
        this.onCompleteClickListener = onCompleteClickListener;
    }

    public void setOnCancelClickListener(SetOnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

}
