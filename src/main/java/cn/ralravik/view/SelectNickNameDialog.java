/*
 * Shows a title-less dialog, 90% as wide as the screen, with a text field that starts filled with
 * the given nickname. Tapping cancel or complete hands the field's trimmed text to the matching
 * listener. Neither tap closes the dialog, so that is left to the listeners.
 */
package cn.ralravik.view;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.ydzncd.sport.R;

public class SelectNickNameDialog extends Dialog {
    private EditText mEtNickName;
    private SetOnCancelClickListener onCancelClickListener;
    private SetOnCompleteClickListener onCompleteClickListener;
    /**
     * Initial text for the field. It is set once in initView and not read again, so later edits
     * live only in the EditText.
     */
    private final String nickname;


    public SelectNickNameDialog(@NonNull Activity context, String nickname) {
        super(context);
        this.nickname = nickname;
        // Requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_nickname_dialog, null);
        setContentView(view);
        initView(view);
        // Runs after setContentView so the width applies to the window that already holds the
        // content. For example, a 1080 px wide display gives 972 px.
        setWindowAttributes(context);
    }

    private void setWindowAttributes(@NonNull Activity context) {
        Window dialogWindow1 = getWindow();
        WindowManager.LayoutParams params1 = getWindow().getAttributes();
        int width1 = (int) (context.getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        params1.width = width1;
        dialogWindow1.setAttributes(params1);
    }

    private void initView(View view) {
        mEtNickName = (EditText) view.findViewById(R.id.et_nickname);
        mEtNickName.setText(nickname);
        // Neither click handler checks for null. Both setters must be called before the user can
        // tap, or the tap throws a NullPointerException.
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim() drops leading and trailing spaces, so an input of "  Tom " reaches the
                // listener as "Tom", and input made only of spaces arrives as an empty string.
                onCancelClickListener.onCancelClickListener(mEtNickName.getText().toString().trim());
            }
        });
        view.findViewById(R.id.tv_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCompleteClickListener.onCompleteClickListener(mEtNickName.getText().toString().trim());
            }
        });
    }


    //完成的监听
    public void setOnCompleteclickListener(SetOnCompleteClickListener listener) {
        this.onCompleteClickListener = listener;
    }


    /**
     * Receives the trimmed field text at the moment complete is tapped.
     */
    public interface SetOnCompleteClickListener {
        void onCompleteClickListener(String nickname);
    }

    //取消的监听
    public void setOnCancelClickListener(SetOnCancelClickListener listener) {
        this.onCancelClickListener = listener;
    }


    /**
     * Receives the trimmed text too, so a caller can tell what was typed even when the user
     * cancels.
     */
    public interface SetOnCancelClickListener {
        void onCancelClickListener(String nickname);
    }
}
