/*
 * ButterKnife view binding for YDDevSettingActivity. The constructor looks up four required views
 * into the activity's fields and attaches debouncing click listeners to three rows that call the
 * activity's restart, time-style and upgrade handlers. It keeps the clicked views so that unbind
 * can later clear the activity fields, remove the listeners and drop its own references.
 */
package cn.ralravik.activity.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralravik.view.MySwitchButton;

import com.ydzncd.sport.R;

public class YDDevSettingActivity_ViewBinding implements Unbinder {
  private YDDevSettingActivity target;

  private View viewSettingRestart;

  private View viewSettingTimetoshow;

  private View viewSettingUpgrades;

  @UiThread
  public YDDevSettingActivity_ViewBinding(YDDevSettingActivity target) {
    // Uses the window decor view as the lookup root, so the activity must already have set its
    // content view, as onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YDDevSettingActivity_ViewBinding(final YDDevSettingActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent or the view has the wrong type; the quoted
    // description names the field in that error message.
    target.mScreenSwitch = Utils.findRequiredViewAsType(source, R.id.setting_screen_switch, "field 'mScreenSwitch'", MySwitchButton.class);
    target.mTimestyleName = Utils.findRequiredViewAsType(source, R.id.setting_timestyle, "field 'mTimestyleName'", TextView.class);
    target.mVersionNumTv = Utils.findRequiredViewAsType(source, R.id.setting_versionnum, "field 'mVersionNumTv'", TextView.class);
    target.mOtaUpdateFlagIv = Utils.findRequiredViewAsType(source, R.id.iv_ota_updateflag, "field 'mOtaUpdateFlagIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.setting_restart, "method 'settingRestartClicked'");
    viewSettingRestart = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens one dialog rather
    // than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.settingRestartClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_timetoshow, "method 'settingTimetoShowClicked'");
    viewSettingTimetoshow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.settingTimetoShowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_upgrades, "method 'settingOtaUpdateClick'");
    viewSettingUpgrades = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.settingOtaUpdateClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YDDevSettingActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScreenSwitch = null;
    target.mTimestyleName = null;
    target.mVersionNumTv = null;
    target.mOtaUpdateFlagIv = null;

    // Removing the listeners stops the views from holding on to the activity through the anonymous
    // classes.
    viewSettingRestart.setOnClickListener(null);
    viewSettingRestart = null;
    viewSettingTimetoshow.setOnClickListener(null);
    viewSettingTimetoshow = null;
    viewSettingUpgrades.setOnClickListener(null);
    viewSettingUpgrades = null;
  }
}
