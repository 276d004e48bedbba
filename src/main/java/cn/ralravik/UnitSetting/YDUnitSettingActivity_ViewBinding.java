/*
 * Binds YDUnitSettingActivity's seven unit TextViews from its view tree and wires each one's
 * clicks to the length, weight or temperature handler through DebouncingOnClickListener. The View
 * fields keep the same views so unbind can detach their listeners after the activity's fields are
 * cleared. unbind works once; a second call throws IllegalStateException.
 */
package cn.ralravik.UnitSetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ydzncd.sport.R;

public class YDUnitSettingActivity_ViewBinding implements Unbinder {
  private YDUnitSettingActivity target;

  /**
   * Each of the seven view fields is kept only so unbind can remove its click listener.
   */
  private View kmView;

  private View milesView;

  private View kgView;

  private View poundsView;

  private View stonesView;

  private View centigradeView;

  private View fahrenheitView;

  @UiThread
  public YDUnitSettingActivity_ViewBinding(YDUnitSettingActivity target) {
    // Looks views up under the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YDUnitSettingActivity_ViewBinding(final YDUnitSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found, naming the field and method from this
    // description string.
    view = Utils.findRequiredView(source, R.id.tv_km, "field 'mKmTv' and method 'onLengthSettingClick'");
    target.mKmTv = Utils.castView(view, R.id.tv_km, "field 'mKmTv'", TextView.class);
    kmView = view;
    // The debouncing listener drops a click that comes right after another one, so a quick double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLengthSettingClick(clicked);
      }
    });
    // Both length views share one handler, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_miles, "field 'mMilesTv' and method 'onLengthSettingClick'");
    target.mMilesTv = Utils.castView(view, R.id.tv_miles, "field 'mMilesTv'", TextView.class);
    milesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLengthSettingClick(clicked);
      }
    });
    // The three weight views likewise share onWeightSettingClick.
    view = Utils.findRequiredView(source, R.id.tv_kg, "field 'mKgTv' and method 'onWeightSettingClick'");
    target.mKgTv = Utils.castView(view, R.id.tv_kg, "field 'mKgTv'", TextView.class);
    kgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onWeightSettingClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pounds, "field 'mPoundsTv' and method 'onWeightSettingClick'");
    target.mPoundsTv = Utils.castView(view, R.id.tv_pounds, "field 'mPoundsTv'", TextView.class);
    poundsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onWeightSettingClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_stones, "field 'mStTv' and method 'onWeightSettingClick'");
    target.mStTv = Utils.castView(view, R.id.tv_stones, "field 'mStTv'", TextView.class);
    stonesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onWeightSettingClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_Centigrade, "field 'mCenTv' and method 'onTemperatureSettingClick'");
    target.mCenTv = Utils.castView(view, R.id.tv_Centigrade, "field 'mCenTv'", TextView.class);
    centigradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTemperatureSettingClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_Fahrenheit, "field 'mFaTv' and method 'onTemperatureSettingClick'");
    target.mFaTv = Utils.castView(view, R.id.tv_Fahrenheit, "field 'mFaTv'", TextView.class);
    fahrenheitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTemperatureSettingClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YDUnitSettingActivity target = this.target;
    // target is cleared right after this check, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields first leaves no bound views reachable through it after
    // unbinding.
    target.mKmTv = null;
    target.mMilesTv = null;
    target.mKgTv = null;
    target.mPoundsTv = null;
    target.mStTv = null;
    target.mCenTv = null;
    target.mFaTv = null;

    // Removing each listener drops the listener's hold on the activity before the view reference
    // is cleared.
    kmView.setOnClickListener(null);
    kmView = null;
    milesView.setOnClickListener(null);
    milesView = null;
    kgView.setOnClickListener(null);
    kgView = null;
    poundsView.setOnClickListener(null);
    poundsView = null;
    stonesView.setOnClickListener(null);
    stonesView = null;
    centigradeView.setOnClickListener(null);
    centigradeView = null;
    fahrenheitView.setOnClickListener(null);
    fahrenheitView = null;
  }
}
