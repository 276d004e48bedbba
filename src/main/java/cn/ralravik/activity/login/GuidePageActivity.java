/*
 * Shows the onboarding guide as a five-page ViewPager. The activity installs a fragment-state
 * adapter sized by PAGE and listens for page changes, but it only logs which page is selected.
 * Each page is a new GuidePageFragement built by the adapter. The adapter passes the page position
 * as the "page" argument, which the fragment reads to pick its caption and background.
 */
package cn.ralravik.activity.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import cn.ralravik.util.L;

import com.ydzncd.sport.R;

public class GuidePageActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {
    /**
     * Page count handed to the adapter. GuidePageFragement indexes a five-entry background array
     * by position, so any value above 5 would fail on the extra pages.
     */
    public static final int PAGE = 5;
    ViewPager vp_guide_page;
    private ExcludeTroubleFragmentAdapter excludeTroubleFragmentAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_guide_page);
        init();
    }

    private void init() {
        vp_guide_page = findViewById(R.id.vp_guide_page);
        excludeTroubleFragmentAdapter = new ExcludeTroubleFragmentAdapter(getSupportFragmentManager(), PAGE);
        vp_guide_page.setAdapter(excludeTroubleFragmentAdapter);
        vp_guide_page.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        L.e("引导页的第" + position + "页");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public static class ExcludeTroubleFragmentAdapter extends FragmentStatePagerAdapter {
        private int mCount;
        public ExcludeTroubleFragmentAdapter(FragmentManager fragmentManager, int mCount) {
            super(fragmentManager);
            this.mCount = mCount;
        }

        /**
         * Builds a new fragment on each call. The position goes in through the arguments Bundle
         * rather than a field, because fragment arguments are kept when the state adapter
         * recreates a page.
         */
        @Override
        public Fragment getItem(int position) {
            // 导航页面
            Fragment fragment = new GuidePageFragement();
            Bundle args = new Bundle();
            args.putInt("page", position);

            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return mCount;
        }

    }
}
