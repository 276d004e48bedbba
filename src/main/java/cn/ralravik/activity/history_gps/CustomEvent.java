/*
 * A calendar event that carries only a color, which DotCellView draws as one dot.
 */
package cn.ralravik.activity.history_gps;

import com.p_v.flexiblecalendar.entity.Event;

/**
 * 日历上某天的事件点，颜色为颜色资源 id
 */
public class CustomEvent implements Event {
    /**
     * A color resource id, not an ARGB value, since DotCellView passes it to
     * getResources().getColor.
     */
    private int color;

    public CustomEvent(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }
}
