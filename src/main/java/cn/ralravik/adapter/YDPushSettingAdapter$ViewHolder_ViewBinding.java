/*
 * Binds a YDPushSettingAdapter row holder to its views. The constructor looks up the icon, title
 * and switch by id and casts them, throwing if any is missing or of the wrong type. unbind clears
 * the fields.
 */
package cn.ralravik.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralravik.view.MySwitchButton;

import com.ydzncd.sport.R;

public class YDPushSettingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private YDPushSettingAdapter.ViewHolder target;

  @UiThread
  public YDPushSettingAdapter$ViewHolder_ViewBinding(YDPushSettingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.pushItem_icon, "field 'iv_icon'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.pushItem_title, "field 'tv_title'", TextView.class);
    target.cb_switch = Utils.findRequiredViewAsType(source, R.id.pushItem_switch, "field 'cb_switch'", MySwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YDPushSettingAdapter.ViewHolder target = this.target;
    // A second unbind throws because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_icon = null;
    target.tv_title = null;
    target.cb_switch = null;
  }
}
