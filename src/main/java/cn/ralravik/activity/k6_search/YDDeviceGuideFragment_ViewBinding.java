/*
 * Looks up four views in the given root view, stores them in the fragment's fields, and sends
 * clicks on the guide button through a debouncing listener to the fragment's click method. unbind
 * reverses this once: it nulls the fields and the kept button reference and detaches the listener,
 * so a second call throws IllegalStateException.
 */
package cn.ralravik.activity.k6_search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ydzncd.sport.R;

public class YDDeviceGuideFragment_ViewBinding implements Unbinder {
  private YDDeviceGuideFragment target;

  /**
   * Kept so that unbind can still detach the click listener after the fragment's own button field
   * has been nulled.
   */
  private View mGuideBtView;

  @UiThread
  public YDDeviceGuideFragment_ViewBinding(final YDDeviceGuideFragment target, View source) {
    this.target = target;

    target.mFrameIv = Utils.findRequiredViewAsType(source, R.id.iv_FrameAnimation_01, "field 'mFrameIv'", ImageView.class);
    target.mGuideDesTv = Utils.findRequiredViewAsType(source, R.id.tv_guide_bottom, "field 'mGuideDesTv'", TextView.class);
    target.mPageDotIv = Utils.findRequiredViewAsType(source, R.id.iv_pageDot, "field 'mPageDotIv'", ImageView.class);
    // The required lookup fails with this description if the id is absent, so a missing button
    // shows up when the binding is built rather than on the first click.
    View view = Utils.findRequiredView(source, R.id.btn_guide_immediately, "field 'mGuideBt' and method 'onGudieImmediatelyClick'");
    target.mGuideBt = Utils.castView(view, R.id.btn_guide_immediately, "field 'mGuideBt'", Button.class);
    mGuideBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGudieImmediatelyClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YDDeviceGuideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrameIv = null;
    target.mGuideDesTv = null;
    target.mPageDotIv = null;
    target.mGuideBt = null;

    mGuideBtView.setOnClickListener(null);
    mGuideBtView = null;
  }
}
