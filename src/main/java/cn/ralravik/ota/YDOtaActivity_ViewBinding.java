/*
 * Connects YDOtaActivity's annotated fields and its click handler to views in its layout, and
 * undoes this on unbind. The one-argument constructor searches the activity's decor view. The
 * two-argument constructor looks up each id and fails if a required view is missing or has the
 * wrong type. It also attaches a debouncing click listener to the update button that calls
 * onOtaUpdateClick. unbind clears every field and the listener and may run only once.
 */
package cn.ralravik.ota;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ydzncd.sport.R;

public class YDOtaActivity_ViewBinding implements Unbinder {
  private YDOtaActivity target;

  /**
   * Keeps the update button so that unbind can remove its click listener.
   */
  private View view2131296754;

  @UiThread
  public YDOtaActivity_ViewBinding(YDOtaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YDOtaActivity_ViewBinding(final YDOtaActivity target, View source) {
    this.target = target;

    View view;
    target.otaCurVersionTv = Utils.findRequiredViewAsType(source, R.id.ota_curVersion_value, "field 'otaCurVersionTv'", TextView.class);
    target.otaUpdateLogTv = Utils.findRequiredViewAsType(source, R.id.ota_updateLog_value, "field 'otaUpdateLogTv'", TextView.class);
    target.otaUpdateTipTv = Utils.findRequiredViewAsType(source, R.id.ota_update_tip, "field 'otaUpdateTipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ota_update_bt, "field 'otaUpdateTv' and method 'onOtaUpdateClick'");
    target.otaUpdateTv = Utils.castView(view, R.id.ota_update_bt, "field 'otaUpdateTv'", TextView.class);
    view2131296754 = view;
    // A DebouncingOnClickListener ignores a second click that arrives before its reset runs, so a
    // fast double tap calls onOtaUpdateClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOtaUpdateClick();
      }
    });
    target.otaProgressBar = Utils.findRequiredViewAsType(source, R.id.ota_progressbar, "field 'otaProgressBar'", ProgressBar.class);
    target.otaProgressTv = Utils.findRequiredViewAsType(source, R.id.ota_progress_tv, "field 'otaProgressTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YDOtaActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views once unbinding is done.
    target.otaCurVersionTv = null;
    target.otaUpdateLogTv = null;
    target.otaUpdateTipTv = null;
    target.otaUpdateTv = null;
    target.otaProgressBar = null;
    target.otaProgressTv = null;

    view2131296754.setOnClickListener(null);
    view2131296754 = null;
  }
}
