/*
 * ButterKnife binding for YDDeviceGuideActivity. The constructor looks up vp_guide_page in the
 * source view and assigns it to mDeviceGuideVp, failing if the view is missing or not a ViewPager.
 * unbind clears that field and the target reference.
 */
package cn.ralravik.activity.k6_search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ydzncd.sport.R;

public class YDDeviceGuideActivity_ViewBinding implements Unbinder {
  private YDDeviceGuideActivity target;

  @UiThread
  public YDDeviceGuideActivity_ViewBinding(YDDeviceGuideActivity target) {
    // Defaults the search root to the window's decor view, which holds the whole layout after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YDDeviceGuideActivity_ViewBinding(YDDeviceGuideActivity target, View source) {
    this.target = target;

    target.mDeviceGuideVp = Utils.findRequiredViewAsType(source, R.id.vp_guide_page, "field 'mDeviceGuideVp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YDDeviceGuideActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeviceGuideVp = null;
  }
}
