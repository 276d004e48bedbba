/*
 * Base screen that registers itself with ActivityController over its lifecycle and forces English
 * resources unless the system language is Chinese. It also drives a shared title bar whose views
 * are looked up lazily by id and cached in fields. Title-bar clicks go by view id to overridable
 * hooks, while ordinary clicks pass through an OnSingleClickHelper into onSingleClick. One
 * reusable progress dialog is shown on demand and dismissed before the activity is destroyed. The
 * title-bar methods need a layout with the matching ids already set, or the lookup returns null
 * and the call fails.
 */
package cn.ralravik.baseActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ydzncd.sport.R;

import java.util.Locale;

public class BaseActivity extends Activity implements View.OnClickListener {
    protected ImageView titleImage;
    protected TextView titleText;
    protected ImageButton rightImgBtn;
    protected Button rightBtn;
    protected ImageButton leftImgBtn;

    private ProgressDialog progressDialog;

    /**
     * Clicks the helper passes on reach this activity's overridable onSingleClick, so subclasses
     * override that instead of onClick.
     */
    private OnSingleClickHelper mSingleClickHelper = new OnSingleClickHelper() {
        @Override
        public void onSingleClick(View view) {
            BaseActivity.this.onSingleClick(view);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass instance joins the registry here and leaves it in onDestroy, which is
        // what lets ActivityController.finishAll reach it.
        ActivityController.addActivity(this);
        ActivityController.setCurrentActivity(this);

        // 修改语言：中文保持系统语言，其余使用英文
        Resources resources = this.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // From API 24 the first entry of the system locale list decides, and earlier versions read
        // the default locale. A language containing "zh" keeps that locale, while any other, e.g.
        // "fr", becomes English.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localList = LocaleList.getDefault(); // 获取系统语言列表
            Locale systemLocale = localList.get(0);
            if (!systemLocale.getLanguage().contains("zh")) {
                config.setLocale(Locale.ENGLISH);
            } else { // 简体中文不修改
                config.setLocale(systemLocale);
            }
        } else {
            if (!Locale.getDefault().getLanguage().contains("zh")) {
                config.locale = Locale.ENGLISH;
            } else { // 简体中文不修改
                config.locale = Locale.getDefault();
            }
        }

        // Applies the chosen locale to this activity's Resources, so later string lookups use it.
        resources.updateConfiguration(config, dm);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming takes back current status, e.g. after returning from another activity that had
        // set itself current.
        ActivityController.setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left attached to the window being
        // torn down.
        dismissProgressDialog();
        super.onDestroy();
        ActivityController.removeActivity(this);
    }

    /**
     * @Description: 设置标题栏背景
     */
    public void setTitleBarBg(int bgRes) {
        // The argument goes to setBackgroundColor, so it must be a color value rather than a
        // resource id; setTitleTextColor treats its argument the same way.
        findViewById(R.id.base_titleView_top).setBackgroundColor(bgRes);
    }

    /**
     * @Description: 设置标题
     */
    @Override
    public void setTitle(CharSequence title) {
        // Looks up the title view on first use and caches it.
        if (titleText == null) {
            titleText = (TextView) findViewById(R.id.base_title_tv);
        }

        titleText.setText(title);
    }

    /**
     * @Description: 设置标题
     */
    @Override
    public void setTitle(int titleRes) {
        setTitle(getString(titleRes));
    }

    /**
     * @Description: 设置标题颜色
     */
    public void setTitleTextColor(int titleTextColorRes) {
        if (titleText == null) {
            titleText = (TextView) findViewById(R.id.base_title_tv);
        }

        titleText.setTextColor(titleTextColorRes);
    }

    /**
     * @Description: 隐藏标题栏下面的分隔线
     */
    public void setNavBarLineGone() {
        findViewById(R.id.navbar_line).setVisibility(View.GONE);
    }

    /**
     * @Description: 设置右边按钮背景
     */
    protected void setRightImageBtnBg(int btnBgRes) {
        if (rightImgBtn == null) {
            rightImgBtn = (ImageButton) findViewById(R.id.base_right_imgBtn);
        }
        rightImgBtn.setImageDrawable(getResources().getDrawable(btnBgRes));
    }

    public void showRightImageButton(){
        if (rightImgBtn == null) {
            rightImgBtn = (ImageButton) findViewById(R.id.base_right_imgBtn);
        }
        // Showing the image button hides the text button, but only if that button was already
        // looked up and cached.
        rightImgBtn.setVisibility(View.VISIBLE);
        if (rightBtn != null)
            rightBtn.setVisibility(View.GONE);
    }

    /**
     * @Description: 设置左边按钮背景
     */
    protected void setLeftImageBtnBg(int btnBgRes) {
        if (leftImgBtn == null) {
            leftImgBtn = (ImageButton) findViewById(R.id.base_left_imgBtn);
        }
        leftImgBtn.setImageDrawable(getResources().getDrawable(btnBgRes));
    }

    protected void setLeftImageBtnGone() {
        if (leftImgBtn == null) {
            leftImgBtn = (ImageButton) findViewById(R.id.base_left_imgBtn);
        }
        leftImgBtn.setVisibility(View.GONE);
    }

    public void setRigthBtnText(String str) {
        if (rightBtn == null) {
            rightBtn = (Button) findViewById(R.id.base_right_btn);
        }
        rightBtn.setText(str);
        // Every text-button setter also shows the button, which hides the image button.
        showRightBtn();
    }

    public void setRigthBtnTextSize(float size){
        if (rightBtn == null) {
            rightBtn = (Button) findViewById(R.id.base_right_btn);
        }
        rightBtn.setTextSize(size);
        showRightBtn();
    }

    public void setRigthBtnTextColor(int color) {
        if (rightBtn == null) {
            rightBtn = (Button) findViewById(R.id.base_right_btn);
        }
        rightBtn.setTextColor(color);
        showRightBtn();
    }

    public void showRightBtn() {
        if (rightBtn == null) {
            rightBtn = (Button) findViewById(R.id.base_right_btn);
        }
        rightBtn.setVisibility(View.VISIBLE);
        if (rightImgBtn != null) {
            rightImgBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 基类界面标题栏按钮（左右按钮和标题）的点击处理
     */
    public final void onBaseClick(View v) {
        // The boolean from processBaseClick is dropped here, so ids outside the title bar are
        // simply ignored.
        processBaseClick(v);
    }

    private boolean processBaseClick(View v) {
        // The left image button acts as back, and the other three ids go to empty hooks that
        // subclasses may override. Any other id returns false.
        if (v.getId() == R.id.base_left_imgBtn) {
            onBackPressed();
        } else if (v.getId() == R.id.base_right_btn) {
            onRightBtnClick();
        } else if (v.getId() == R.id.base_right_imgBtn) {
            onRightImageBtnClick();
        } else if (v.getId() == R.id.base_title_tv) {
            onTitleClick();
        } else {
            return false;
        }

        return true;
    }

    protected void onTitleClick() {

    }

    protected void onRightBtnClick() {

    }

    protected void onRightImageBtnClick() {

    }

    public void onSingleClick(final View view) {
    }

    @Override
    public void onClick(View v) {
        // Every click is routed through the helper rather than straight to onSingleClick.
        mSingleClickHelper.onClick(v);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void showProgressDialog(String message) {
        // One dialog is created on first use and then reused; each call replaces its message and
        // makes it non-cancelable again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public Boolean dismissProgressDialog() {
        // Returns true only when a visible dialog was dismissed, and false when none exists or it
        // is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            return true;
        } else {
            return false;
        }
    }

}
