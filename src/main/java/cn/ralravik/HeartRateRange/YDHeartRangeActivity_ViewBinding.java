/*
 * Connects YDHeartRangeActivity's annotated fields to the views under a root view and wires the
 * click on the maximum-value row to onBpmMaxSettingClick through a debouncing listener. Each
 * lookup is a required-view lookup, so the layout must contain every referenced id. unbind
 * reverses the work once by nulling the fields and detaching the click listener; a second call
 * throws.
 */
package cn.ralravik.HeartRateRange;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralravik.view.MySwitchButton;

import com.ydzncd.sport.R;

public class YDHeartRangeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private YDHeartRangeActivity target;

  private View bpmMaxView;

  @UiThread
  public YDHeartRangeActivity_ViewBinding(YDHeartRangeActivity target) {
    // Uses the activity window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YDHeartRangeActivity_ViewBinding(final YDHeartRangeActivity target, View source) {
    this.target = target;

    View view;
    target.mBpmHighTv = Utils.findRequiredViewAsType(source, R.id.tv_bpm_high, "field 'mBpmHighTv'", TextView.class);
    target.mBpmMediumTv = Utils.findRequiredViewAsType(source, R.id.tv_bpm_medium, "field 'mBpmMediumTv'", TextView.class);
    target.mBpmLowTv = Utils.findRequiredViewAsType(source, R.id.tv_bpm_low, "field 'mBpmLowTv'", TextView.class);
    target.mBpmPickTv = Utils.findRequiredViewAsType(source, R.id.tv_bpm_maxvalue, "field 'mBpmPickTv'", TextView.class);
    target.mBpmMaxSw = Utils.findRequiredViewAsType(source, R.id.sw_bpm_max, "field 'mBpmMaxSw'", MySwitchButton.class);
    // The row is both a field and the click target, so it is fetched once and cast separately.
    view = Utils.findRequiredView(source, R.id.heartrate_range_ll, "field 'mBpmMaxLL' and method 'onBpmMaxSettingClick'");
    target.mBpmMaxLL = Utils.castView(view, R.id.heartrate_range_ll, "field 'mBpmMaxLL'", LinearLayout.class);
    // Kept so unbind can remove the click listener from the same view.
    bpmMaxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBpmMaxSettingClick();
      }
    });
    target.mLine4 = Utils.findRequiredView(source, R.id.line4, "field 'mLine4'");
  }

  @Override
  @CallSuper
  public void unbind() {
    YDHeartRangeActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching already-cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBpmHighTv = null;
    target.mBpmMediumTv = null;
    target.mBpmLowTv = null;
    target.mBpmPickTv = null;
    target.mBpmMaxSw = null;
    target.mBpmMaxLL = null;
    target.mLine4 = null;

    // Detaching the listener drops its reference to the activity.
    bpmMaxView.setOnClickListener(null);
    bpmMaxView = null;
  }
}
