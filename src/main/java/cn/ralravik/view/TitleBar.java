/*
 * Provides a title bar that inflates the title_bar layout into a RelativeLayout. All three
 * constructors lead to the three-argument one, which calls init.
 */
package cn.ralravik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ydzncd.sport.R;

public class TitleBar extends RelativeLayout{

    public TitleBar(Context context) {
        this(context,null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Passing this as the root adds the inflated views as children of the bar itself.
        LayoutInflater.from(context).inflate(R.layout.title_bar,this);
    }

}
