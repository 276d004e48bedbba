/*
 * Converts between epoch milliseconds, Date, Calendar, formatted strings and {year, month, day}
 * arrays, and truncates instants to the start of a day, week, month or fixed-length slot in local
 * time. Most conversions funnel through date2String and string2Date, which build a new
 * SimpleDateFormat with the default locale on each call. Day-start helpers zero the time-of-day
 * fields of a Calendar from Calendar.getInstance(), so results follow the default time zone. The
 * remaining methods turn seconds, milliseconds and counts into display strings with String.format,
 * which also uses the default locale, so the decimal separator may be a comma.
 */
package cn.ralravik.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

  /**
   * One hour is 3,600,000 ms; the day and week constants build on it as 86,400,000 and 604,800,000
   * ms.
   */
  public static final long ONE_HOUR_MS = 1 * 60 * 60 * 1000;
  public static final long ONE_DAY_MS = ONE_HOUR_MS * 24;
  public static final long ONE_WEEK_MS = ONE_DAY_MS * 7;
  /**
   * TEMPLATE_DATETIME is the pattern used by the parse and format overloads that take no pattern
   * argument.
   */
  public static final String TEMPLATE_DATE = "yyyy-MM-dd";
  public static final String TEMPLATE_DATETIME = "yyyy-MM-dd HH:mm:ss";
  public static final String TEMPLATE_HH_MM = "HH:mm";

  // calendar
  private static Date c2DateNoHMS(Calendar c){
    // c2CNoHMS changes the passed Calendar in place, so the caller's calendar is truncated as
    // well.
    return c2CNoHMS(c).getTime();
  }
  /**
   * Zeroes hour, minute, second and millisecond on the given instance and returns that same
   * instance; date and zone are kept, so 14:30:12.345 becomes 00:00:00.000 on the same day.
   */
  public static Calendar c2CNoHMS(Calendar c){
    c.set(Calendar.HOUR_OF_DAY, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);
    return c;
  }
  public static Calendar long2CNoHMS(long l){
    return c2CNoHMS(long2C(l));
  }
  public static String ymd2String(int y, int m, int d, String outGoingStrDatetimeFormat) {
    return date2String(ymd2Date(y, m, d), outGoingStrDatetimeFormat);
  }

  public static String ymd2String(int y, int m, int d){
    return date2String(ymd2Date(y, m, d));
  }
  /**
   * m is Calendar's zero-based month, so ymd2Date(y, 0, 1) is the first of January.
   */
  public static Date ymd2Date(int y, int m, int d){
    Calendar c = Calendar.getInstance();
    // The six-argument set leaves the millisecond field untouched, so it is cleared first;
    // otherwise the current time's milliseconds would remain.
    c.set(Calendar.MILLISECOND, 0);
    c.set(y, m, d, 0, 0, 0);
    return c.getTime();
  }
  public static Calendar long2C(long l){
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(l);
    return c;
  }

  public static String getNowString(){
    return getNowString(TEMPLATE_DATETIME);
  }

  public static String getNowString(String outGoingStrDatetimeFormat){
    return date2String(new Date(), outGoingStrDatetimeFormat);
  }


  /**
   * Local midnight at the start of today.
   */
  public static Date getNowDateDayStart(){
    return c2DateNoHMS(Calendar.getInstance());
  }
  public static Date getNowDateMonthStart(){
    long l = getNowLongMonthStart();
    Date d = new Date(l);
    return d;
  }

  public static long getNowLongDayStart(){

    long l = long2longDayStart(System.currentTimeMillis());
    return l;

  }

  public static long getNowLongMonthStart(){
    return long2longMonthStart(System.currentTimeMillis());
  }

  /**
   * Picks a shorter label the closer l is to now in local time: same day gives HH:mm, the previous
   * calendar day gives the yesterday label plus HH:mm, another day of the same week and year gives
   * the weekday name plus HH:mm, another week of the same year gives MM-dd HH:mm, and another year
   * gives the full date.
   */
  public static String getRelativeTimeString(long l) {
    Calendar nowCalendar = Calendar.getInstance();
    Calendar targetCalendar = Calendar.getInstance();
    targetCalendar.setTimeInMillis(l);
    if (targetCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)) {
      if (targetCalendar.get(Calendar.WEEK_OF_YEAR) == nowCalendar.get(Calendar.WEEK_OF_YEAR)
          && Math.abs(nowCalendar.getTimeInMillis() - l) < ONE_WEEK_MS) {
        if (targetCalendar.get(Calendar.DAY_OF_WEEK) == nowCalendar.get(Calendar.DAY_OF_WEEK)) {
          return long2String(l, "HH:mm");
        } else {
          // Steps the now calendar back one day so its DAY_OF_YEAR can be compared with the
          // target's; nowCalendar is not read afterwards.
          nowCalendar.add(Calendar.DAY_OF_YEAR, -1);
          if (targetCalendar.get(Calendar.DAY_OF_YEAR) == nowCalendar.get(Calendar.DAY_OF_YEAR)) {
            return "昨天" + " " + long2String(l, "HH:mm");
          } else {
            // E prints the weekday name in the default locale.
            return long2String(l, "E HH:mm");
          }
        }
      } else {
        return long2String(l, "MM-dd HH:mm");
      }
    } else {
      return long2String(l, "yyyy-MM-dd HH:mm");
    }
  }






  // string
  public static String string2String(String s, String inGoingStrDatetimeFormat, String outGoingStrDatetimeFormat){
    return date2String(string2Date(s, inGoingStrDatetimeFormat), outGoingStrDatetimeFormat);
  }
  public static Date string2DateNoHMS(String s){
    Calendar c;
    c = Calendar.getInstance();
    // s must match TEMPLATE_DATETIME; for unparseable text string2Date returns null and setTime
    // then throws NullPointerException.
    c.setTime(string2Date(s));
    return c2DateNoHMS(c);
  }
  public static Date long2DateNoHMS(long l){
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(l);
    return c2DateNoHMS(c);
  }
  /**
   * Returns null rather than throwing when s does not match the pattern; the ParseException is
   * only printed. SimpleDateFormat parses leniently by default, so an out-of-range field such as
   * month 13 rolls over instead of failing.
   */
  public static Date string2Date(String s, String inGoingStrDatetimeFormat){
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(inGoingStrDatetimeFormat, Locale.getDefault());
    try{
      return simpleDateFormat.parse(s);
    }catch(ParseException e){
      e.printStackTrace();
    }
    return null;
  }
  public static Date string2Date(String s){
    return string2Date(s, TEMPLATE_DATETIME);
  }
  public static long string2Long(String s, String inGoingStrDatetimeFormat){
    // Calling getTime() on the null returned for unparseable text throws NullPointerException, so
    // both long variants fail where string2Date returns null.
    return string2Date(s, inGoingStrDatetimeFormat).getTime();
  }
  public static long string2Long(String s){
    return string2Date(s).getTime();
  }

  public static int[] string2ymd(String s, String inGoingStrDatetimeFormat){
    return date2ymd(string2Date(s, inGoingStrDatetimeFormat));
  }
  public static int[] string2ymd(String s){
    return string2ymd(s, TEMPLATE_DATETIME);
  }

  //date

  public static String date2String(Date d){
    return date2String(d, TEMPLATE_DATETIME);
  }
  public static String date2String(Date d, String outGoingStrDatetimeFormat){
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(outGoingStrDatetimeFormat, Locale.getDefault());
    return simpleDateFormat.format(d);
  }
  public static int[] date2ymd(Date d){
    Calendar c = Calendar.getInstance();
    c.setTime(d);
    return c2ymd(c);
  }
  public static int[] c2ymd(Calendar c){
    // Month is zero-based as in Calendar.MONTH; Calendar.DATE is the day of month.
    return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE)};
  }




  public static String long2String(long l, String fmt){
    return date2String(new Date(l), fmt);
  }
  public static String long2String(long l){
    return date2String(new Date(l));
  }

  /**
   * 秒数转换为时、分
   * @param second
   * @return {时, 分}
   */
  public static int[] s2hm(int second){
    int[] hm = new int[2];
    // Leftover seconds are dropped: 3725 s is 62 whole minutes, giving {1, 2}.
    int totalMinute = second / 60;
    hm[1] = totalMinute % 60;
    hm[0] = totalMinute / 60;
    return hm;
  }

  /**
   * 秒数转换为时、分、秒
   * @param second
   * @return {时, 分, 秒}
   */
  public static int[] s2hms(int second){
    int[] hms = new int[3];
    // 3725 s gives 62 minutes and 5 seconds, so {1, 2, 5}.
    int totalMinute = second / 60;
    hms[2] = second % 60;
    hms[1] = totalMinute % 60;
    hms[0] = totalMinute / 60;
    return hms;
  }

  public static String ms2hhmmss(long ms){
    // Milliseconds below a second are truncated and hours do not wrap at 24: 3,725,000 ms gives
    // 01:02:05 and 90,000,000 ms gives 25:00:00.
    int totalSecond = (int) (ms / 1000L);
    int second = totalSecond % 60;
    int totalMinute = totalSecond / 60;
    int minute = totalMinute % 60;
    return String.format("%02d:%02d:%02d", totalMinute / 60, minute, second);
  }

  public static String ms2hhmm(long ms){
    // Seconds are dropped: 3,725,000 ms gives 01:02.
    int totalSecond = (int) (ms / 1000L);
    int totalMinute = totalSecond / 60;
    int minute = totalMinute % 60;
    return String.format("%02d:%02d", totalMinute / 60, minute);
  }

  public static int birthday2Age(String birthday){
    // birthday must be yyyy-MM-dd; otherwise string2Date returns null and setTime inside date2ymd
    // throws NullPointerException.
    int[] birthYmd = string2ymd(birthday, TEMPLATE_DATE);
    int[] nowYmd = c2ymd(Calendar.getInstance());
    // Counts whole months between the two year/month pairs and divides by 12; the current month is
    // not counted while its day is before the birth day. Example: born 1990-06, now 2024-05 gives 407 months, so 33.
    return (nowYmd[0] * 12 + nowYmd[1] + 1 - (birthYmd[0] * 12 + birthYmd[1] + 1)
        - (nowYmd[2] < birthYmd[2] ? 1 : 0)) / 12;
  }

  public static String age2Birthday(int age){
    Calendar c = Calendar.getInstance();
    c.get(Calendar.YEAR);
    // Subtracting years keeps today's month and day in the birth year; if that day does not exist
    // there, Calendar clamps it to the month's last day.
    c.add(Calendar.YEAR, -age);
    c.set(Calendar.HOUR_OF_DAY, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);
    return date2String(c.getTime(), TEMPLATE_DATE);
  }

  /**
   * 4字节秒数（按本地时间计）转换为Calendar
   * @param bt
   * @return
   */
  public static Calendar byte2C(byte[] bt){
    // The four bytes are a little-endian signed second count; multiplying by 1000L widens to long
    // before the product can overflow int.
    long l = byteToInt(bt) * 1000L;
    Calendar c = Calendar.getInstance();
    // The seconds are read as local wall-clock time, so the zone's raw offset is subtracted to
    // reach the instant; in a +8 h zone 28,800,000 ms are removed. Daylight saving is not included
    // in the raw offset.
    c.setTimeInMillis(l - c.getTimeZone().getRawOffset());
    return c;
  }

  public static long long2longDayStart(long l) {
    return long2CNoHMS(l).getTimeInMillis();
  }
  public static long long2longWeekStart(long l, int firstDayOfWeek){
    return long2longWeekStart(l, null, firstDayOfWeek);
  }

  /**
   * Zeroes the time of day, then sets the day of month to 1, giving local midnight on the first of
   * the month.
   */
  public static long long2longMonthStart(long l) {
      Calendar c = long2CNoHMS(l);
      c.set(Calendar.DAY_OF_MONTH, 1);
      return c.getTimeInMillis();
  }

  // tz: 若所求区域的时间信息不同，则要传入待求时区。如中国的习惯是周一作为一周的第一天，而别的国家可能周日作为第一天。
  public static long long2longWeekStart(long l, TimeZone tz, int firstDayOfWeek){
    // The zone is set before the time fields are zeroed, so midnight and the weekday are computed
    // in tz rather than in the default zone.
    Calendar c = long2C(l);
    if (tz != null) c.setTimeZone(tz);
    c = c2CNoHMS(c);
    // firstDayOfWeek takes Calendar constants such as Calendar.MONDAY (2); zero or a negative
    // value keeps the locale's first day.
    if (firstDayOfWeek > 0) c.setFirstDayOfWeek(firstDayOfWeek);
    int weekday = c.get(Calendar.DAY_OF_WEEK);
    // rolling back to the first day of week.
    c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
    return c.getTimeInMillis();
  }


  /**
   * Rounds l down to the start of its gap-long slot, with slots counted from local midnight: with
   * gap = ONE_HOUR_MS and l at 10:45 the result is 10:00. A gap of zero throws ArithmeticException
   * from the long division.
   */
  public static long long2longGapStart(long l, long gap){
    long dayStart =long2longDayStart(l);
    long tailTime = l - dayStart;
    long slotStart = dayStart + (tailTime/gap * gap);  // tailTime / gap includes int division
    return slotStart;
  }

  public static long now(){
    return System.currentTimeMillis();
  }

  /**
   * Parses the string as GMT, not local time. On a parse failure an IllegalArgumentException
   * carrying the parse error is thrown.
   */
  public static long gmt2long(String s) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
    Date beforeDate = null;
    try {
      beforeDate = sdf.parse(s);
    } catch (ParseException e) {
      e.printStackTrace();
      throw new IllegalArgumentException(e);
    }
    return beforeDate.getTime();
  }

  /**
   * Formats in GMT whatever the device zone, the inverse of gmt2long.
   */
  public static String long2gmt(long l) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
    return sdf.format(new Date(l));
  }

  public static long timestamp2ShowTime(long timeStamp) {
    // Adds the default zone's raw offset, so in a +8 h zone 0 becomes 28,800,000;
    // showTime2timestamp subtracts the same offset, so the two undo each other while the default
    // zone is unchanged.
    int timezoneOffset = TimeZone.getDefault().getRawOffset();
    long showTime = timeStamp + timezoneOffset;
    return showTime;
  }

  public static long showTime2timestamp(long showTime) {
    int timezoneOffset = TimeZone.getDefault().getRawOffset();
    long timeStamp = showTime - timezoneOffset;
    return timeStamp;
  }

  /**
   * 4位字节数组转换为32位int数据
   * @param bt 小端的，bt[0]对应低位
   * @return
   */
  public static int byteToInt(byte[] bt){
    int x = 0;
    // Masking with 0xff stops a negative byte from sign-extending over the higher bits; {0x10, 0,
    // 0, 0} gives 16, and a set high bit in bt[3] gives a negative int. bt needs at least four
    // elements.
    x |= (((int) bt[0] & 0xff) << 0);
    x |= (((int) bt[1] & 0xff) << 8);
    x |= (((int) bt[2] & 0xff) << 16);
    x |= (((int) bt[3] & 0xff) << 24);
    return x ;
  }


  /**
   * 秒数转换为时间字符串（mm:ss 或 HH:mm:ss）
   * @param minute 秒数
   * @return
   */
  public static String getSleepFromTime(int minute){
    String time;
    int hour;
    // Zero or negative input gives 00:00; under an hour the output is minutes:seconds, e.g. 125
    // gives 02:05.
    if (minute <= 0){
      time = "00:00";
    }else {
     // Here hour holds whole minutes; it becomes hours only in the else branch.
     hour =  minute/60;
      if (hour < 60){
        int minute1 = minute % 60;
        time = unitFormat(hour) + ":" + unitFormat(minute1);
      }else {
        hour = hour/60;
        // Above 99 hours the output is capped rather than widened past two digits.
        if (hour > 99)
          return "99:59:59";
        int minute1 = minute/60 % 60;
        // Seconds left after whole hours and minutes: 3725 gives 1 hour, 2 minutes and 5 seconds,
        // so 01:02:05.
        int second = minute - hour*60*60 - minute1*60;
        time =  unitFormat(hour) + ":" + unitFormat(minute1) + ":" + unitFormat(second);
      }
    }
    return time;
  }



  /**
   * 对分或秒进行0补位，如1分，01分
   * @param i
   * @return
   */
  private static String unitFormat(int i){
    String retStr;
    // Pads only 0 to 9; negative values and values from 10 upward are returned unchanged.
    if (i>=0 && i <10)
      retStr = "0" + Integer.toString(i);
    else
      retStr = "" + i;
    return retStr;
  }

  /**
   * 格式化K为单位
   * @param num
   * @return
   */
  public static String tranK(int num){
    // 1234 gives 1.2.
    String string = String.format("%.1f", num/1000f);
    return string;
  }

  public static String tranK2(int num){
    // Integer division truncates: 1999 gives 1.
    String string = String.format("%d", num/1000);
    return string;
  }

  public static String tranStr(float num){
    String string = String.format("%.2f", num);
    return string;
  }

  public static String tranStr1(float num){
    String string = String.format("%.1f", num);
    return string;
  }

  public static String tranK2(float num){
    // 1234 gives 1.23.
    String string = String.format("%.2f", num/1000f);
    return string;
  }

  /**
   * 格式化小时为单位
   * @param num
   * @return
   */
  public static String tranHour(int num){
    // Seconds to hours: 5400 gives 1.5.
    String string = String.format("%.1f", num/60f/60f);
    return string;
  }

  /**
   * 格式化分钟为单位
   * @param second
   * @return
   */
  public static String tranMin(float second){
    // 90 seconds gives 1.5.
    String string = String.format("%.1f", second/60f);
    return string;
  }





  /**
   * 运动时间秒转分钟
   * @param second
   * @return
   */
  public static String tranMinSec(int second){

    // Minutes are followed by a double quote and the seconds, which are omitted when zero and not
    // zero-padded: 125 gives 2"5, 120 gives 2".
    int sec = second%60;
    String secong;
    if (sec == 0){
      secong = "";
    }else{
      secong = sec + "";
    }
    String result = second/60 + "\"" + secong;
    return result;

  }


  /**
   * 运动距离转换为km 单位
   * @param num
   * @return
   */
  public static String sportKm(int num){
    // Metres to kilometres: 1500 gives 1.5.
    String result = String.format("%.1f", num/1000f);
   return result;
  }

  /**
   * 分钟转换小时
   * @param min
   * @return
   */
  public static String minTranHour(int min){
    // 90 gives 1.5.
    String string = String.format("%.1f", min/60f);
    return string;
  }

  /**
   * 速度除以100后保留一位小数
   * @param num
   * @return
   */
  public static String tranSpeed(double num){
    // 1234 gives 12.3.
    String string = String.format("%.1f", num/100d);
    return string;
  }

  /**
   * 时分转换为秒
   * @param hour
   * @return
   */
 public static int getTimeFromSleep(int hour, int minute){
   // (1, 30) gives 5400.
   int second = hour*60*60 + minute*60;
    return second;
 }


 public static float tranK3(int num){
   // Returns a number rather than a string: 1500 gives 1.5.
   return  num / 1000f;
 }










}
