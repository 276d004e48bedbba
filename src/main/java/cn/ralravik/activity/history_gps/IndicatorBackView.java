/*
 * Draws a three-slot tab strip: a speed label on the left, heart in the centre, and an optional
 * footprint label on the right. A coloured rounded bar sits under the selected label. Slot
 * geometry is worked out once, on the first onDraw, from the view width. A touch-down picks a slot
 * by its x position, and slideToCur animates cur_position toward that slot, redrawing on each
 * frame. lastpostion records the last slot reached and sets the bar colour while it is moving. The
 * click listener is told the slot index (-1, 0 or 1) as soon as the slide starts.
 */
package cn.ralravik.activity.history_gps;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.ydzncd.sport.R;

public class IndicatorBackView extends View {

    /**
     * -1 means the geometry has not been computed yet; after that, this holds the bar's current
     * centre x.
     */
    float cur_position = -1;
    float center;
    float left;
    /**
     * left and right are center ± width/3.6, and width is the bar length, viewWidth/3.5. For
     * example, a 360 px view gives center 180, left 80, right 280 and a bar about 102.9 px long.
     */
    float right;//最左和最右的点
    float width = -1;
    /**
     * Slot index -1, 0 or 1 of the last finished slide; onDraw reads colors[lastpostion + 1].
     */
    int lastpostion = 0;
    /**
     * Colour resource ids indexed by slot + 1: left, centre, right.
     */
    int[] colors = {R.color.green_50, R.color.common_heart_red, R.color.yellow_66};
    Paint mPaint;
    Paint.FontMetricsInt fontMetrics;
    private Context mContext;
    private OnItemClickListener clickListener;
    /**
     * When false, the right label and its bar are not drawn, and taps on the right slot are
     * ignored.
     */
    boolean showGpsItem = true;

    public void setShowGpsItem(boolean showGpsItem) {
        this.showGpsItem = showGpsItem;
    }

    public OnItemClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public IndicatorBackView(Context context) {
        this(context, null);
    }

    public IndicatorBackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public interface OnItemClickListener {
        void itemClick(int postion);
    }

    public IndicatorBackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    //初始化
    private void initView() {
        mPaint = new Paint();
    }

    //设置字体大小，按 sp 换算成像素
    private void setTextSize(int size) {
        Context context = getContext();
        Resources resources;
        if (context == null) {
            resources = Resources.getSystem();
        } else {
            resources = context.getResources();
        }
        // Converts the given size from sp to pixels for the current display metrics, so 18 sp
        // scales with the user's font setting.
        int pixel = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, resources.getDisplayMetrics());
        mPaint.setTextSize(pixel);
    }
    //--------------------------绘图-------------------------------------

    @Override
    protected void onDraw(Canvas canvas) {
        // The sentinel makes this setup run only once, on the first draw, when getWidth() is
        // known.
        if (cur_position == -1) {
             cur_position = getWidth() / 2;
             center = getWidth() / 2;
            left = center - (float) (getWidth() / 3.6);
            right = center + (float) (getWidth() / 3.6);
            width = (float) (getWidth() / 3.5);
        }
        mPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
        mPaint.setColor(Color.BLACK);
        fontMetrics = mPaint.getFontMetricsInt();
        // Centres the text vertically. fontMetrics.top is negative, so with height 100, top -20
        // and bottom 5 the baseline is (100 - 5 + 20) / 2 = 57.
        int baseline = (getHeight() - fontMetrics.bottom - fontMetrics.top) / 2;
        // All labels are drawn in black first; the selected one is drawn again in white on top of
        // its bar below.
        if (showGpsItem)    canvas.drawText(mContext.getString(R.string.Comment_Footprint), right, baseline, mPaint);
        canvas.drawText(mContext.getString(R.string.Comment_Heart), center, baseline, mPaint);
        canvas.drawText(mContext.getString(R.string.Comment_Speed), left, baseline, mPaint);

        // The left slot gets a 2 px tolerance, while centre and right are matched exactly. The
        // animator ends on the exact target value, so a finished slide always lands on one of
        // these branches.
        if (cur_position <= left + 2) {
            mPaint.setColor(getResources().getColor(colors[0]));
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            // A stroke height-6 thick with round caps draws a pill inset 3 px at top and bottom.
            // The round caps stick out by half the stroke width beyond each end.
            mPaint.setStrokeWidth(getHeight() - 6);
            mPaint.setAntiAlias(true);
            canvas.drawLine(cur_position - width / 2, (float) (getHeight() / 2), cur_position + width / 2, (float) (getHeight() / 2), mPaint);
            mPaint.setColor(Color.WHITE);
            canvas.drawText(mContext.getString(R.string.Comment_Speed), left, baseline, mPaint);
        } else if (cur_position == center) {
            mPaint.setColor(getResources().getColor(colors[1]));
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeWidth(getHeight() - 6);
            mPaint.setAntiAlias(true);
            canvas.drawLine(cur_position - width / 2, (float) (getHeight() / 2), cur_position + width / 2, (float) (getHeight() / 2), mPaint);
            mPaint.setColor(Color.WHITE);
            canvas.drawText(mContext.getString(R.string.Comment_Heart), center, baseline, mPaint);
        } else if (cur_position == right) {
            if (showGpsItem) {
                mPaint.setColor(getResources().getColor(colors[2]));
                mPaint.setStrokeCap(Paint.Cap.ROUND);
                mPaint.setStrokeWidth(getHeight() - 6);
                mPaint.setAntiAlias(true);
                canvas.drawLine(cur_position - width / 2, (float) (getHeight() / 2), cur_position + width / 2, (float) (getHeight() / 2), mPaint);
                mPaint.setColor(Color.WHITE);
                canvas.drawText(mContext.getString(R.string.Comment_Footprint), right, baseline, mPaint);
            }
        } else {
            mPaint.setColor(getResources().getColor(colors[lastpostion + 1]));
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeWidth(getHeight() - 6);
            mPaint.setAntiAlias(true);
            canvas.drawLine(cur_position - width / 2, (float) (getHeight() / 2), cur_position + width / 2, (float) (getHeight() / 2), mPaint);
        }
    }

    //--------------------------------------滑动到目标点--------------------------------
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float eventX = event.getX();
                // Hit zones reach 40 px inward from the left and right slots; everything between
                // them selects the centre.
                if (eventX < left+40) {
                    slideToCur(-1);
                } else if (eventX > right-40) {
                    if (showGpsItem) {
                        slideToCur(1);
                    }

                } else {
                    slideToCur(0);

                }
                break;

        }
        // Returning false from ACTION_DOWN means this view receives no further events for that
        // gesture, so only the first touch point counts.
        return false;
    }

    /**
     * i is -1 (left), 0 (centre) or 1 (right); any other value returns without animating or
     * notifying.
     */
    public void slideToCur(final int i) {
        float start_position = cur_position;
        float end_position = cur_position;
        if (i == -1) {
            end_position = left;
        } else if (i == 0) {
            end_position = center;
        } else if (i == 1) {
            end_position = right;
        } else {
            return;
        }
        // The update listener below copies each animated value into cur_position and redraws; the
        // animation takes 300 ms from the current position to the target.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "xxxx", start_position, end_position).setDuration(300);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cur_position = (float) animation.getAnimatedValue();
                IndicatorBackView.this.cur_position = cur_position;
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // lastpostion changes only when the slide finishes, so intermediate frames keep
                // the previous slot's colour.
                lastpostion = i;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The listener fires right after the slide starts, before the bar reaches the target.
        if (clickListener != null) {
            clickListener.itemClick(i);
        }

    }
}
