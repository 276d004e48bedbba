/*
 * Fragment counterpart of BaseActivity's click handling: every click goes through an
 * OnSingleClickHelper, which forwards it to onSingleClick for subclasses to override.
 */
package cn.ralravik.baseActivity;

import android.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment implements View.OnClickListener {
    private OnSingleClickHelper mSingleClickHelper = new OnSingleClickHelper() {
        @Override
        public void onSingleClick(View view) {
            BaseFragment.this.onSingleClick(view);
        }
    };

    public void onSingleClick(final View view) {
    }

    @Override
    public void onClick(View v) {
        mSingleClickHelper.onClick(v);
    }

}
