/*
 * One page of the device guide. onCreateView reads the page index from the arguments, binds the
 * views through ButterKnife and lets initView choose the animation, text, page dot and button.
 * Page 0 shows the first frame animation with the page dot. Any other index shows the second
 * animation and the button, whose click finishes the host activity. The Unbinder is kept from
 * onCreateView until onDestroyView releases the bindings.
 */
package cn.ralravik.activity.k6_search;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ydzncd.sport.R;

public class YDDeviceGuideFragment extends Fragment {
    private int mPage;

    private AnimationDrawable animationDrawable;

    @BindView(R.id.iv_FrameAnimation_01)
    ImageView mFrameIv;
    @BindView(R.id.tv_guide_bottom)
    TextView mGuideDesTv;
    @BindView(R.id.btn_guide_immediately)
    Button mGuideBt;
    @BindView(R.id.iv_pageDot)
    ImageView mPageDotIv;

    private Unbinder unbinder;

    public YDDeviceGuideFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yddevice_guide, null);
        // Set by DeviceFragmentPageAdapter.getItem; it decides which variant initView builds.
        mPage = getArguments().getInt("devGuidePage");

        // Binding must happen before initView, which uses all four bound views.
        unbinder = ButterKnife.bind(this, view);

        initView(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initView(View view) {
        if (mPage == 0) {
            // Stops a previous animation still running before the background is replaced by a new
            // one.
            if (animationDrawable != null && animationDrawable.isRunning())
                animationDrawable.stop();
            mFrameIv.setBackgroundResource(R.drawable.frame_anim);
            animationDrawable = (AnimationDrawable) mFrameIv.getBackground();
            animationDrawable.start();
            mGuideDesTv.setText(this.getString(R.string.YD_DeviceGuideTip_1));
            mPageDotIv.setVisibility(View.VISIBLE);
            mGuideBt.setVisibility(View.GONE);
        } else {
            if (animationDrawable != null && animationDrawable.isRunning())
                animationDrawable.stop();
            mFrameIv.setBackgroundResource(R.drawable.frame_anim_2);
            animationDrawable = (AnimationDrawable) mFrameIv.getBackground();
            animationDrawable.start();
            mGuideDesTv.setText(this.getString(R.string.YD_DeviceGuideTip_2));
            mPageDotIv.setVisibility(View.GONE);
            mGuideBt.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The button is visible only on the non-zero page, so this is reachable from the last page
     * only.
     */
    @OnClick(R.id.btn_guide_immediately)
    public void onGudieImmediatelyClick() {
        this.getActivity().finish();
        System.gc();
    }
}
