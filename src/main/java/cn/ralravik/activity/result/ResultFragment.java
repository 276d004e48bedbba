/*
 * Inflates the result layout as this fragment's view, passing the container only for layout params
 * so that the fragment host attaches it.
 */
package cn.ralravik.activity.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralravik.baseActivity.BaseFragment;

import com.ydzncd.sport.R;

public class ResultFragment extends BaseFragment {
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		return layoutInflater.inflate(R.layout.fragment_result, viewGroup, false);
	}
}
