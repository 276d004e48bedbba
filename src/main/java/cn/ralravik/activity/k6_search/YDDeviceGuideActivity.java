/*
 * Shows a two-page swipeable guide, opened by ActivityConnectBT after a bracelet is bound.
 * onCreate binds the ViewPager through ButterKnife and gives it an adapter that builds a fresh
 * YDDeviceGuideFragment per position, passing the index under "devGuidePage". The page listener
 * callbacks are empty.
 */
package cn.ralravik.activity.k6_search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ydzncd.sport.R;

//引导页面
public class YDDeviceGuideActivity extends FragmentActivity implements ViewPager.OnPageChangeListener{

    @BindView(R.id.vp_guide_page)
    ViewPager mDeviceGuideVp;

    private DeviceFragmentPageAdapter deviceFragmentPageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yddevice_guide);
        ButterKnife.bind(this);

        // A count of 2 yields positions 0 and 1; the fragment treats 0 as the first page and any
        // other index as the last.
        deviceFragmentPageAdapter = new DeviceFragmentPageAdapter(getSupportFragmentManager(),2);
        mDeviceGuideVp.setAdapter(deviceFragmentPageAdapter);
        mDeviceGuideVp.addOnPageChangeListener(this);

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Static, so it holds no activity reference. FragmentStatePagerAdapter may destroy and rebuild
     * pages, and each page is rebuilt from its argument bundle.
     */
    public static class DeviceFragmentPageAdapter extends FragmentStatePagerAdapter {
        private int mCount;

        public DeviceFragmentPageAdapter(FragmentManager fm, int count) {
            super(fm);
            mCount = count;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new YDDeviceGuideFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("devGuidePage", position);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return mCount;
        }
    }
}
