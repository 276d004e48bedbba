package cn.ralravik.activity.account.medal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ydzncd.sport.R;

/**
 * The views of one medal cell, looked up once and kept in the cell's tag.
 */
public class ViewCache {
    private View baseView;
    private ImageView imageView;
    private TextView textView;

    public ViewCache(View baseView) {
        this.baseView = baseView;
    }

    public ImageView getImageView() {
        if (imageView == null) {
            imageView = (ImageView) baseView.findViewById(R.id.iv_medal);
        }
        return imageView;
    }

    public TextView getTextView() {
        if (textView == null) {
            textView = (TextView) baseView.findViewById(R.id.tv_medal);
        }
        return textView;
    }
}
