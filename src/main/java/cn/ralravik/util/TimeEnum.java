/*
 * Maps history-chart positions to time ranges and labels for four unit sizes. Each unit knows
 * which Calendar field to step and by how much, and unitStart snaps a time to the start of its
 * half hour, day, Monday-based week or month. getTimeStart steps back from the current unit by
 * position units, getTimeEnd is the start of the next newer unit, and time2Position goes the other
 * way. START_DATE and xData are built once when the enum loads.
 */
package cn.ralravik.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 历史图表的时间单位：HOUR 为半小时（一天 48 格），DAY 天，WEEK 周（周一开始），MONTH 月。
 * 位置 position 从现在往回数：0 为当前这一格，1 为上一格……
 */
public enum TimeEnum {
    HOUR(Calendar.MINUTE, 30, "HH:mm"),
    DAY(Calendar.DAY_OF_MONTH, 1, "MM/dd"),
    WEEK(Calendar.WEEK_OF_YEAR, 1, "MM/dd"),
    MONTH(Calendar.MONTH, 1, "yyyy/MM");

    /**
     * 历史数据最早的日期：往回一年的那一周的周一
     */
    public static final long START_DATE;

    /**
     * 天视图 48 根柱子（每半小时一根）的 x 轴文字
     */
    public static final String[] xData = new String[48];

    static {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -1);
        START_DATE = TimeUtil.long2longWeekStart(c.getTimeInMillis(), Calendar.MONDAY);
        for (int i = 0; i < xData.length; i++) {
            // i / 2 gives the hour and i % 2 * 30 the minute: i = 5 gives 02:30, i = 47 gives
            // 23:30.
            xData[i] = String.format(Locale.US, "%02d:%02d", i / 2, i % 2 * 30);
        }
    }

    private final int field;
    private final int amount;
    private final String format;

    TimeEnum(int field, int amount, String format) {
        this.field = field;
        this.amount = amount;
        this.format = format;
    }

    /**
     * time 所在这一格的开始
     */
    private Calendar unitStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int minute = c.get(Calendar.MINUTE);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (this == HOUR) {
            // Snaps down to the half hour: 10:47 becomes 10:30.
            c.set(Calendar.MINUTE, minute - minute % 30);
            return c;
        }
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        if (this == WEEK) {
            c.setTimeInMillis(TimeUtil.long2longWeekStart(c.getTimeInMillis(), Calendar.MONDAY));
        } else if (this == MONTH) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        }
        return c;
    }

    /**
     * time 所在的格离现在这一格有几格
     */
    public int time2Position(long time) {
        Calendar now = unitStart(System.currentTimeMillis());
        Calendar then = unitStart(time);
        if (this == MONTH) {
            // Months differ in length, so the distance is counted by calendar fields: March 2024
            // against November 2023 gives 1*12 + 2 - 10 = 4.
            return (now.get(Calendar.YEAR) - then.get(Calendar.YEAR)) * 12
                    + now.get(Calendar.MONTH) - then.get(Calendar.MONTH);
        }
        long unit = this == HOUR ? 30 * 60 * 1000L : this == DAY ? TimeUtil.ONE_DAY_MS : TimeUtil.ONE_WEEK_MS;
        // 夏令时让一天多出或少一小时，四舍五入后仍是整格数
        return (int) Math.round((now.getTimeInMillis() - then.getTimeInMillis()) * 1.0 / unit);
    }

    /**
     * 往回第 position 格的开始时间
     */
    public long getTimeStart(int position) {
        Calendar c = unitStart(System.currentTimeMillis());
        // A negative amount walks back; for HOUR, position 3 subtracts 90 minutes from the current
        // half hour's start.
        c.add(field, -position * amount);
        return c.getTimeInMillis();
    }

    /**
     * 往回第 position 格的结束时间，即下一格的开始
     */
    public long getTimeEnd(int position) {
        // Position 0 ends where position -1 starts, one unit ahead of the current one.
        return getTimeStart(position - 1);
    }

    public long position2Time(int position) {
        return getTimeStart(position);
    }

    /**
     * 往回第 position 格的文字
     */
    public String getBarTimeStr(int position) {
        return new SimpleDateFormat(format).format(new Date(getTimeStart(position)));
    }
}
