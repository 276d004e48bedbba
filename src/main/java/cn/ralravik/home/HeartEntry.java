/*
 * Chart point that also carries a time label and a type; the three-argument constructor sets the
 * type to 1, the home-page kind.
 */
package cn.ralravik.home;

import com.github.mikephil.charting.data.Entry;

/**
 * 心率图表的点：带时间文字和类型（1 首页，2 历史页），供 MyMarkerView 显示
 */
public class HeartEntry extends Entry {

    public String mHeartDate;
    public int mHeartType;

    public HeartEntry(float x, float y, String heartDate) {
        this(x, y, heartDate, 1);
    }

    public HeartEntry(float x, float y, String heartDate, int heartType) {
        super(x, y);
        this.mHeartDate = heartDate;
        this.mHeartType = heartType;
    }
}
