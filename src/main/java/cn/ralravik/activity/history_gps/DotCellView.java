/*
 * Draws the calendar's day cell as usual, then a centred row of dots below it, one per event, each
 * in the color resource its event's getColor names.
 */
package cn.ralravik.activity.history_gps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.p_v.flexiblecalendar.entity.Event;
import com.p_v.flexiblecalendar.view.BaseCellView;

/**
 * 日历日期格子：日期数字下方为当天每个事件画一个圆点
 */
public class DotCellView extends BaseCellView {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DotCellView(Context context) {
        super(context);
    }

    public DotCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (events == null || events.size() == 0) {
            return;
        }
        float radius = getResources().getDisplayMetrics().density * 2;
        // Halfway into the bottom padding, below the day number.
        float y = getHeight() - getPaddingBottom() / 2f;
        // Dots are 2 dp in radius and 3 radii apart, so starting (n - 1) × 1.5 radii left of
        // centre centres the row; with 3 events and a radius of 4 px they sit at centre - 12,
        // centre and centre + 12.
        float x = getWidth() / 2f - (events.size() - 1) * radius * 1.5f;
        for (Event event : events) {
            paint.setColor(getResources().getColor(event.getColor()));
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 3;
        }
    }
}
