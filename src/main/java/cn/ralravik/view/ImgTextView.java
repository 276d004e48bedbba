/*
 * A TextView that resizes its compound drawables to a width and height read from XML attributes.
 * The size is applied once, in the two-argument constructor, to drawables already set from the
 * layout.
 */
package cn.ralravik.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.starwrist.sport.R;

/***
 * 可以设置图片宽高的TextView
 */

public class ImgTextView extends TextView {
    public ImgTextView(Context context) {
        this(context,null);
    }

    public ImgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImgTextView);
        // Width is read from styleable index 1 and height from index 0, with -1 marking a missing
        // value.
        int width = ta.getDimensionPixelSize(1,-1);
        int height = ta.getDimensionPixelSize(0,-1);
        ta.recycle();

        // If either dimension is missing, the drawables keep their own bounds.
        if(width==-1||height==-1){
            return;
        }

        Drawable[] drawables = getCompoundDrawables();
        for(Drawable drawable:drawables){
            if(drawable!=null){
                drawable.setBounds(0,0,width,height);
            }
        }

        // setCompoundDrawables keeps the bounds just set, so the new size takes effect.
        setCompoundDrawables(drawables[0],drawables[1],drawables[2],drawables[3]);
    }
}
