/*
 * Immutable item: date and selected are fixed at construction, so changing the selection means
 * building new items.
 */
package cn.ralravik.entity;

/**
 * 历史日期列表的一项：显示的日期和是否选中
 */
public class HisData {

    private String date;
    private boolean selected;

    public HisData(String date, boolean selected) {
        this.date = date;
        this.selected = selected;
    }

    public String getDate() {
        return date;
    }

    public boolean isSelected() {
        return selected;
    }
}
