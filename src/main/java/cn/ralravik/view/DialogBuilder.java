/*
 * Builds a titleless dialog with a transparent background that wraps a caller-supplied view
 * between a tip text and up to three buttons; a separate static method makes a loading dialog.
 * Setters store labels, listeners, the button count and the divider visibility in fields and
 * return the builder for chaining. No view is touched until create() inflates the layout and
 * applies all of them. A button with no listener just dismisses the dialog, and create() needs an
 * Activity context to size the window.
 */
package cn.ralravik.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ydzncd.sport.R;

public class DialogBuilder {
    /**
     * Number of buttons shown, applied by initButtonNuw: 1 shows only center, 2 shows left and
     * right, 3 shows all three.
     */
    private int showNum = 2;
    private View view_line;
    /**
     * Passed straight to the divider's setVisibility, so it should be View.VISIBLE, INVISIBLE or
     * GONE; the default 0 equals VISIBLE.
     */
    private int lineGone;
    /**
     * Added as a child of the content container in create(), so it must not already have a parent
     * when create() runs.
     */
    private View innerView;
    Context mContext;
    LinearLayout ll_content;
    private TextView left,right,center,tip;

    private String rText,lText,cText,mTip;

    private DialogInterface.OnClickListener leftClick,rightClick,centerClick;
    /**
     * Assigned by create() and read by the click handlers at tap time, so they act on the most
     * recently created dialog.
     */
    Dialog mDialog;

    public interface CancelListener {
        void onClick();
    }

    private CancelListener cancelListener;

    /**
     * These default labels stay on any button or tip whose setter is not called before create().
     */
    public DialogBuilder(Context context) {
        mContext = context;
        rText = "right";
        lText = "left";
        cText = "center";
        mTip = "tip";
    }

    public int getLineGone() {
        return lineGone;
    }

    public DialogBuilder setLineGone(int lineGone) {
        this.lineGone = lineGone;
        return this;
    }

    public int getShowNum() {
        return showNum;
    }


    public DialogBuilder setContentView(View innerView) {
        this.innerView = innerView;
        return this;
    }

    /**
     * Values outside 0..3 are dropped and the previous count is kept, e.g. setShowNum(5) leaves 2.
     * A value of 0 matches no case in initButtonNuw, so the buttons keep the visibility the layout
     * gives them.
     */
    public DialogBuilder setShowNum(int showNum) {
        if (showNum<0||showNum>3){
            return this;
        }
        this.showNum = showNum;
        return this;
    }

    public DialogBuilder setTip(String tip) {
        mTip = tip;
        return this;
    }

    /**
     * 设置左边文字
     */
    public DialogBuilder setLeftText(String left) {
        lText = left;
        return this;
    }

    /**
     * 设置右边文字
     */
    public DialogBuilder setRightText(String right) {
        rText = right;
        return this;
    }

    /**
     * 设置中间文字
     */
    public DialogBuilder setCenterText(String center) {
        cText = center;
        return this;
    }

    /**
     * Relies on the fresh inflate in create(): case 2 only hides center and leaves left and right
     * as the layout declares them. It must run after the button fields are looked up.
     */
    private void initButtonNuw() {
        switch (showNum) {
            case 1:
                right.setVisibility(View.GONE);
                left.setVisibility(View.GONE);
                center.setVisibility(View.VISIBLE);
                break;
            case 2:
                center.setVisibility(View.GONE);
                break;
            case 3:
                right.setVisibility(View.VISIBLE);
                left.setVisibility(View.VISIBLE);
                center.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builder fields are read only here, so every setter must be called first; setter calls made
     * afterwards do not change a dialog that has already been created.
     */
    public Dialog create() {
        mDialog = new Dialog(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Must come before mDialog.setContentView below, because Android rejects a window feature
        // request once content has been set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View layout = inflater.inflate(R.layout.dialog_util_out, null);
        ll_content = (LinearLayout) layout.findViewById(R.id.ll_content_customer);
        //添加自定义布局
        ll_content.addView(innerView);
        //控件监听初始化
        left = (TextView) layout.findViewById(R.id.tv_remove_cancel);
        right = (TextView) layout.findViewById(R.id.tv_remove_yes);
        center = (TextView) layout.findViewById(R.id.tv_other_but);
        tip = (TextView) layout.findViewById(R.id.tv_tip);
        view_line =  layout.findViewById(R.id.view_line);
        view_line.setVisibility(lineGone);
        initButtonNuw();
        //设置文字
        left.setText(lText);
        right.setText(rText);
        center.setText(cText);
        tip.setText(mTip);
        //设置监听
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClick!=null){
                    leftClick.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
                } else {
                    mDialog.dismiss();
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClick!=null){
                    rightClick.onClick(mDialog, DialogInterface.BUTTON_NEGATIVE);
                } else {
                    mDialog.dismiss();
                }
            }
        });
        center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (centerClick!=null){
                    centerClick.onClick(mDialog, DialogInterface.BUTTON_NEUTRAL);
                } else {
                    mDialog.dismiss();
                }
            }
        });
        mDialog.setContentView(layout);
        // Fires when the dialog is cancelled, e.g. by the back key, but not when a button handler
        // calls dismiss().
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelListener!=null){
                    cancelListener.onClick();
                }
            }
        });
        // Throws ClassCastException if the builder was created with a context that is not an
        // Activity.
        setWindowAttributes((Activity)mContext);
        return mDialog;
    }

    private void setWindowAttributes(@NonNull Activity activity) {
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        // The width is 90% of the display width, truncated, e.g. 1080 px gives 972 px; the height
        // keeps its existing value.
        lp.width = (int)(activity.getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        dialogWindow.setAttributes(lp);
    }

    public DialogBuilder addLeftClick(DialogInterface.OnClickListener click){
        leftClick = click;
        return this;
    }

    public DialogBuilder addRightClick(DialogInterface.OnClickListener click){
        rightClick = click;
        return this;
    }

    public DialogBuilder addCenterClick(DialogInterface.OnClickListener click){
        centerClick = click;
        return this;
    }

    public DialogBuilder addCancelListener(CancelListener listener){
        this.cancelListener = listener;
        return this;
    }

    /**
     * Uses no builder state. It cannot be cancelled with the back key, so the caller must dismiss
     * it. Only the inner dialog_view layout becomes the content and fills the dialog.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_loading, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);// 设置加载信息
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return loadingDialog;
    }
}
