/*
 * Draws one night's sleep as a row of vertical bars. Each bar's width is its stage length's share
 * of the total sleep time. Stage key "8" is drawn in the deep colour and taller, and every other
 * key in the light colour. The start and end clock times appear in the bottom corners. setData
 * parses the stage list and asks for a redraw. onDraw lays out the bars and records their left
 * edges in pointX, and touch handling uses those edges in getTimeAndStatus to label the stage and
 * clock time under the finger with a green cursor line. Because pointX is filled only in onDraw,
 * the view has to be drawn before touches can be mapped.
 */
package cn.ralravik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import cn.ralravik.data.sql.entity.SleepData;

import com.ydzncd.sport.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 睡眠
 */

public class SleepDataView extends View {


    /**
     * Set in onMeasure and used for all bar and label geometry. Only the final boundary in pointX
     * uses getWidth.
     */
    int mWidth;
    int mHeight;
    Paint mPaint;
    Context mContext;
    private DisplayMetrics dm;
    SleepData data;
    SimpleDateFormat sdf;
    JSONArray array;
    JSONObject item;
    boolean isTouching;
    float touchX;
    /**
     * Bar boundaries with one slot more than there are stages: slot i is bar i's left edge and the
     * last slot is the right edge of the view.
     */
    float[] pointX;
    long duration;
    long firstTime;
    String tip;
    String tip_time, tip_status;


    public SleepDataView(Context context) {
        this(context, null);
    }

    public SleepDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public SleepDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    /**
     * sleepDetail is a JSON array of single-key objects mapping a stage key to its length. If
     * parsing fails, no stages are drawn.
     */
    public void setData(SleepData data) {
        // Null data or detail that does not parse leaves array null, and both onDraw and
        // onTouchEvent then return early.
        this.data = data;

        try {
            if (data != null) {
                array = new JSONArray(data.getSleepDetail());
            } else {
                array = null;
            }
        } catch (JSONException e) {
            array = null;
        }
        invalidate();
    }

    public void setData(SleepData data, boolean isToday) {
        // Parses and redraws exactly like the one-argument setData.
        this.data = data;
        try {
            if (data != null) {
                array = new JSONArray(data.getSleepDetail());
            } else {
                array = null;
            }
        } catch (JSONException e) {
            array = null;
        }
        invalidate();
    }

    private void initView() {
        dm = new DisplayMetrics();
        ((WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        mPaint = new Paint();
        // Formats in the device's default time zone, so labels show local clock time.
        sdf = new SimpleDateFormat("HH:mm");


    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // An exact size from the parent is used as given. Any other mode falls back to 800 x 300
        // px, even when an AT_MOST limit is smaller.
        int wmode = MeasureSpec.getMode(widthMeasureSpec);
        int wsize = MeasureSpec.getSize(widthMeasureSpec);
        if (wmode == MeasureSpec.EXACTLY) {
            mWidth = wsize;
        } else {
            mWidth = 800;
        }

        int hmode = MeasureSpec.getMode(heightMeasureSpec);
        int hsize = MeasureSpec.getSize(heightMeasureSpec);
        if (hmode == MeasureSpec.EXACTLY) {
            mHeight = hsize;
        } else {
            mHeight = 300;
        }

        setMeasuredDimension(mWidth, mHeight);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        if (array == null) {
            return;
        }

        pointX = new float[array.length() + 1];
        pointX[array.length()] = getWidth();
        float startX = 0;
        for (int i = 0; i < array.length(); i++) {
            // If an item fails to parse, key stays "" and value stays 0, which gives a zero-width
            // light bar instead of stopping the loop.
            String key = "";
            int value = 0;
            try {
                item = array.getJSONObject(i);
                key = item.keys().next();
                value = item.getInt(key);
            } catch (JSONException e) {
            }
            // Float division, so a sleep time of 0 gives Infinity or NaN instead of throwing. For
            // example, a value of 90 with a sleep time of 480 gives 0.1875, which is a 150 px bar
            // when mWidth is 800.
            float percent = value * 1.0f / data.getSleepTime();
            if (key.equals("8")) {
                mPaint.setColor(getResources().getColor(R.color.sleep_deep));
            } else {
                mPaint.setColor(getResources().getColor(R.color.sleep_light));
            }
            // The stroke is as wide as the bar, so one vertical line drawn through the bar's
            // centre fills the whole rectangle. In the 150 px example, the centre sits at startX +
            // 75.
            mPaint.setStrokeWidth(mWidth * percent);
            float x = startX + mWidth * percent / 2;
            // Deep bars start at 30% of the height and light bars at 50%, and both stop 40 px
            // above the bottom to leave room for the time labels. At a height of 300 px, deep runs
            // from 90 to 260 and light from 150 to 260.
            float y_margin = key.equals("8") ? 0.3f : 0.5f;
            float y_point = mHeight * y_margin;
            canvas.drawLine(x, y_point, x, mHeight - 40, mPaint);

            pointX[i] = startX;
            startX = startX + mWidth * percent;
        }

        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(dip2px(10f));
        mPaint.setStrokeWidth(10);
        mPaint.setTextAlign(Paint.Align.LEFT);
        // Start and end times are epoch seconds, multiplied by 1000 for Date. The text baseline
        // sits on the bottom edge.
        canvas.drawText(sdf.format(new Date(data.getStartTime() * 1000L)), 5, mHeight, mPaint);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(sdf.format(new Date(data.getEndTime() * 1000L)), mWidth, mHeight, mPaint);

        if (isTouching) {
            // reset clears the stroke width and alignment left over from the labels before the
            // cursor is drawn.
            mPaint.reset();
            mPaint.setColor(getResources().getColor(R.color.common_app_green));
            mPaint.setStrokeWidth(5);
            canvas.drawLine(touchX, (float) (mHeight * 0.2), touchX, (float) (mHeight * 0.99), mPaint);
            mPaint.setTextSize(dip2px(10f));
            mPaint.setTextAlign(Paint.Align.CENTER);
            tip = tip_status + "," + tip_time;
            Rect rect = new Rect();
            mPaint.getTextBounds(tip, 0, tip.length(), rect);
            // This value is half the tip's text width. It keeps the centred tip inside the view.
            // For example, with 120 px of text, a touch at x = 30 centres the text at 60 instead
            // of 30.
            int height = rect.width() / 2;
            if (touchX < height)
                canvas.drawText(tip, height, (float) (mHeight * 0.2 - 10.0), mPaint);
            else if (touchX > mWidth - height)
                canvas.drawText(tip, mWidth - height, (float) (mHeight * 0.2 - 10.0), mPaint);
            else
                canvas.drawText(tip, touchX, (float) (mHeight * 0.2 - 10.0), mPaint);

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null) {
            return true;
        }
        if (array == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the parent and grandparent, for example a scrolling container, from taking
                // over the drag, so horizontal moves keep scrubbing this view.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (getParent().getParent() != null) {
                        getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                touchX = event.getX();
                getTimeAndStatus();
                isTouching = true;
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                isTouching = true;
                touchX = event.getX();
                // At or past either edge the cursor is hidden, but the tip is still recomputed
                // from the clamped position.
                if (touchX >= mWidth || touchX <= 0) {
                    isTouching = false;
                }
                getTimeAndStatus();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                isTouching = false;
                invalidate();
                break;
        }


        return true;
    }

    private void getTimeAndStatus() {
        if (touchX < 0) {
            touchX = 0;
        } else if (touchX > mWidth) {
            touchX = mWidth;
        }
        // Treats sleep time as minutes spread over mWidth. With 480 minutes, mWidth 800 and touchX
        // 400, the offset is 240 min = 14,400,000 ms, added to the start time in milliseconds.
        long time = (long) (data.getSleepTime() * 1.0f / mWidth * touchX * 60.0f * 1000) + data.getStartTime() * 1000L;
        tip_time = sdf.format(new Date(time));
        // Searches the half-open interval [pointX[i], pointX[i+1]) that holds touchX. Only the
        // first match is used.
        for (int i = 0; i < pointX.length - 1; i++) {
            if (pointX[i] <= touchX && pointX[i + 1] > touchX) {
                try {
                    tip_status = array.getJSONObject(i).keys().next();
                    if (tip_status.toString().equals("8")) {
                        tip_status = getResources().getString(R.string.deep_sleep);
                    } else {
                        tip_status = getResources().getString(R.string.shallow_sleep);
                    }
                } catch (JSONException e) {
                }
                break;
            }

        }
    }


    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density 2.75
     * gives 28.
     */
    private int dip2px(float dpValue) {
        final float scale = dm.density;
        return (int) (dpValue * scale + 0.5f);
    }


}
