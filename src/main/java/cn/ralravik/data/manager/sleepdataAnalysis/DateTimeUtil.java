package cn.ralravik.data.manager.sleepdataAnalysis;

import android.content.Context;

import com.ydzncd.sport.R;

import cn.ralravik.util.TimeUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * Date parsing in the phone's time zone, for the sleep analysis and the sport lists.
 */
public class DateTimeUtil {

    /**
     * The date the text gives in the pattern, or null when it doesn't match.
     */
    public static Date getFormatDate(String text, String pattern) {
        return TimeUtil.string2Date(text, pattern);
    }

    public static Calendar getCalendar(String text, String pattern) {
        Calendar calendar = Calendar.getInstance();
        Date date = getFormatDate(text, pattern);
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    /**
     * The short name of the date's day of the week.
     */
    public static String getWeekOfDate(Context context, Date date) {
        int[] names = {R.string.CE_Sunday_repeat, R.string.CE_Monday_repeat, R.string.CE_Tuesday_repeat,
                R.string.CE_Wednesday_repeat, R.string.CE_Thursday_repeat, R.string.CE_Friday_repeat,
                R.string.CE_Saturday_repeat};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return context.getString(names[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
    }
}
