/*
 * Renders one guide page from the "page" argument set by GuidePageActivity's adapter, and that
 * index picks both the caption string and the background drawable. Only the last page (index 4)
 * reveals the experience-now button. Its click records that the guide has been shown, then opens
 * the main screen if the user is logged in, or the login screen if not. Either way it finishes the
 * host activity.
 */
package cn.ralravik.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralravik.Login.LoginActivity;
import cn.ralravik.activity.new_main_activity.NewMainActivity;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.Utils;

import com.ydzncd.sport.R;

public class GuidePageFragement extends Fragment {
    private RelativeLayout rl_root; //整个布局
    private Button btn_experience_immediately; //立即体验
    private int page; //当前fragment是第几页
    /**
     * Indexed directly by page, so page must be 0 to 4 or setBackgroundResource goes out of
     * bounds.
     */
    private int[] imageBackResId = {
            R.drawable.guide_page_01,//第一页背景图
            R.drawable.guide_page_02, //第二页背景图
            R.drawable.guide_page_03, //第三页背景图
            R.drawable.guide_page_04, //第四页背景图
            R.drawable.guide_page_05 //第五页背景图
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_guide_page_item, null);
        // Needs the arguments the adapter sets; a fragment created without them has no Bundle to
        // read here.
        page = getArguments().getInt("page");
        init(view);

        return view;
    }

    private void init(View view) {
        TextView tvSplash = view.findViewById(R.id.tv_splash);
        // Any index that is not 1 to 4 falls through to the first caption; for example, page 0
        // shows CE_Guide_01.
        if (page == 4) {
            tvSplash.setText(getResources().getString(R.string.CE_Guide_05));
        } else if (page == 3) {
            tvSplash.setText(getResources().getString(R.string.CE_Guide_04));
        } else if (page == 2) {
            tvSplash.setText(getResources().getString(R.string.CE_Guide_03));
        } else if (page == 1) {
            tvSplash.setText(getResources().getString(R.string.CE_Guide_02));
        } else {
            tvSplash.setText(getResources().getString(R.string.CE_Guide_01));
        }
        btn_experience_immediately = view.findViewById(R.id.btn_experience_immediately);
        rl_root = view.findViewById(R.id.rl_root);
        rl_root.setBackgroundResource(imageBackResId[page]);
        // Only the last page makes the button visible. On other pages it keeps whatever visibility
        // the layout gives it.
        if (page == 4) {
            btn_experience_immediately.setVisibility(View.VISIBLE);
            btn_experience_immediately.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores 1 as the launch-show flag. SplashActivity routes to the guide only
                    // while that flag is negative, so the guide is skipped on later launches.
                    SharedPreferenceUtils.getInstance().setLauchShow(1);
                    if (Utils.isLoged()) {
                        startActivity(new Intent(getActivity(), NewMainActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                    getActivity().finish();
                    System.gc();
                }
            });
        }
    }
}
