/*
 * Immutable pair set once in the constructor and read through getters only, so a bar whose values
 * change needs a new instance.
 */
package cn.ralravik.entity;

import cn.ralravik.HomeHistory.HistoryDataActivity;

/**
 * 柱状图每根柱子附带的数据：时长（秒）和数据类型，供 MyMarkerView 显示
 */
public class BarExtraData {

    private int duration;
    private HistoryDataActivity.DataType dataType;

    public BarExtraData(int duration, HistoryDataActivity.DataType dataType) {
        this.duration = duration;
        this.dataType = dataType;
    }

    public int getDuration() {
        return duration;
    }

    public HistoryDataActivity.DataType getDataType() {
        return dataType;
    }
}
