/*
 * Looks up the activity's list view and its two switches by id, under either the window's decor
 * view or a given root view. findRequiredViewAsType is used for each lookup, so a missing id or
 * wrong type fails during binding. unbind nulls those fields and can succeed only once for each
 * binding.
 */
package cn.ralravik.activity.new_device_set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralravik.view.MySwitchButton;

import com.ydzncd.sport.R;

public class YDPushSettingActivity_ViewBinding implements Unbinder {
  private YDPushSettingActivity target;

  @UiThread
  public YDPushSettingActivity_ViewBinding(YDPushSettingActivity target) {
    // With no root view given, lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YDPushSettingActivity_ViewBinding(YDPushSettingActivity target, View source) {
    this.target = target;

    target.mPushSettingLv = Utils.findRequiredViewAsType(source, R.id.lv_pushSetting, "field 'mPushSettingLv'", ListView.class);
    target.mPhoneSwitch = Utils.findRequiredViewAsType(source, R.id.sw_phone, "field 'mPhoneSwitch'", MySwitchButton.class);
    target.mAllMsgSwitch = Utils.findRequiredViewAsType(source, R.id.sw_AllMsg, "field 'mAllMsgSwitch'", MySwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YDPushSettingActivity target = this.target;
    // A second unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPushSettingLv = null;
    target.mPhoneSwitch = null;
    target.mAllMsgSwitch = null;
  }
}
