/*
 * Converts weight, height, distance and pace between metric and imperial units, and chooses
 * distance labels and values from the stored unit preference. Factors are static floats: kg_lb and
 * kg_st are kilograms per pound and per stone, ft_m is feet per metre and m_mi metres per mile.
 * The preference-driven methods read the choice from SharedPreferenceUtils, either through
 * isLengthUnit() or the UNIT_DISTANCE object, and load labels from string resources through the
 * App instance's application context.
 */
package cn.ralravik.util;

import android.util.Log;

import cn.ralravik.App;

import com.ydzncd.sport.R;

public class UnitUtil {
  public static final float ft_cm = 30.48f;
  public static final float ft_m = 3.28084f;
  public static final float m_mi = 1609.344f;
  private static float in_cm = 2.54f;
  private static float in_m = 0.0254f;
  public static float kg_lb = 0.4535924f;
  public static float kg_st = 6.350293f;  // 1stone == 14lb

  public static float m_km = 1000f;

  public static final float F = 33.8f;




  /**
   * 公斤转换磅
   * @param kg
   * @return
   */
  public static int kg2lb(float kg){
    // Adding 0.5 before truncating rounds half up for non-negative values: 70 kg is 154.32 lb, so
    // 154.
    float result = kg/kg_lb;
    Log.e("qob", "kg2lb " + result);
    return (int)(result + 0.5f) ;
  }

  /**
   * 磅转换为公斤
   * @param lb
   * @return
   */
  public static float lb2kg(float lb){
    float result = lb * kg_lb;
    return result ;
  }


  public static float st2kg(float st){
    float result = st * kg_st;
    return result;

  }


  public static int kg2st(float kg){
    float result = kg/kg_st;
    // 70 kg is 11.02 st, so 11.
    return (int)(result +0.5f);
  }




  public static float in2m(float inch){
    return inch * in_m;
  }
  public static float in2cm(float inch){
    return inch * in_cm;
  }

  public static float m2km(float m){
    return m/m_km;
  }
  public static float km2m(float km){
    return km * m_km;
  }

  public static String float2S(float f){
    // When MathUtil.round(10f * f) is a multiple of 10 the integer quotient is printed with no
    // decimal part; otherwise the one-place result of MathUtil.round(f, 1) is printed.
    int round = MathUtil.round(10f * f);
    if (round % 10 == 0)
      return "" + round / 10;
    else
      return "" + MathUtil.round(f, 1);
  }

  public static float m2mi(float m){
    return m/m_mi;
  }
  public static float mi2m(float mi){
    return mi * m_mi;
  }
  public static float km2mi(float km){
    // Scales kilometres to metres and divides by metres per mile: 10 km gives about 6.21.
    return km / m_mi * m_km;
  }
  public static float mi2km(float mi){
    return mi2m(mi) / m_km;
  }
  public static int mi2km(String miStr){
    float mi= Float.parseFloat(miStr + "");
    // Truncates toward zero: "3" is 4.828 km, so 4. Non-numeric text throws NumberFormatException.
    return (int) mi2km(mi);
  }
  public static float ft2m(float ft){
    return ft / ft_m;
  }
  public static float m2ft(float m){
    return m * ft_m;
  }
  public static float ft2cm(float ft){
    return ft * ft_cm;
  }
   public static String getDistanceUnit(){
    int isKm = SharedPreferenceUtils.getInstance().isLengthUnit();
    // 0 selects the kilometre label; any other value selects the mile label.
    if (isKm == 0)
        return App.getInstance().getApplicationContext().getString(R.string.Comment_Kilometer);
    else
       return App.getInstance().getApplicationContext().getString(R.string.CE_unitMile);


  }

  public static int getDistanceUnitSystem(){
    return (int)SharedPreferenceUtils.readObject(App.getInstance().getApplicationContext(), "UNIT_DISTANCE");
  }

  public static String getDistanceUnitEn(){
    int currentDisSys = (int)SharedPreferenceUtils.readObject(App.getInstance().getApplicationContext(), "UNIT_DISTANCE");
    if (currentDisSys ==0)
      return "km";
    else
      return "mi";
  }

  public static float getDistance(float distance){
    int isKm = SharedPreferenceUtils.getInstance().isLengthUnit();
    if (isKm == 1){
      // distance is in metres; the mile branch divides by 1609.3 through distance*1000/16093, so
      // 16093 gives 10.0.
      int result = (int)(distance*10/16093f*100);
      return result/100f;
    }else{
      // Both branches truncate to two decimals by casting to int before dividing by 100: 12345 m
      // gives 12.34 km.
      int result = (int)(distance/10f);
      return result/100f;
    }

  }


  public static String getDistanceUnitm(){
    int currentDisSys = (int)SharedPreferenceUtils.readObject(App.getInstance().getApplicationContext(), "UNIT_DISTANCE");
    if (currentDisSys ==0)
      return App.getInstance().getApplicationContext().getString(R.string.Comment_Meter) ;
   else
      return App.getInstance().getApplicationContext().getString(R.string.CE_unit_ft) ;


  }


  public static float getDistancem(int distance){
    int currentDisSys = (int)SharedPreferenceUtils.readObject(App.getInstance().getApplicationContext(), "UNIT_DISTANCE");
    // UNIT_DISTANCE 1 selects feet; any other value returns the metres unchanged.
    if (currentDisSys == 1){
      return UnitUtil.m2ft(distance);
    }else {
      return (float)distance;
    }
  }






  /**
   * 英尺加英寸转换为厘米
   * @param ft 英尺
   * @param inch 英寸
   * @return
   */
  public static float ft_in2cm(float ft, float inch){
    // 5 ft 11 in gives 152.4 + 27.94 = 180.34 cm.
    return UnitUtil.ft2cm(ft) + UnitUtil.in2cm(inch);
  }


  /**
   * 磅转换为公斤，保留一位小数
   * @param lb
   * @return
   */
  public static String lb2kg_us(String lb){
    float result = UnitUtil.lb2kg(Float.parseFloat(lb));
    // Rounds to one decimal: 150 lb is 68.0389 kg, shown as 68.0.
    result =  (float)Math.round(result * 10) /10;
    return result + "";
  }


  public static int[] cm2ft(float cmheight){
    // 180 cm is 5.9055 ft, so 5 ft and 10.87 in rounded to 11, giving {5, 11}; inches rounding to
    // 12 carry into feet, so 182.8 cm gives {6, 0}.
    float k = cmheight * 0.0328084f;
    int[] ints = new int[2];
    int ft = (int) k;
    float in = (k - ft) * 12;
    int inches = (int)(in + 0.5f);
    ints[0] = ft + inches / 12;
    ints[1] = inches % 12;
    return ints;

  }

  /**
   * 卡路里转换成千卡
   * @param cal
   * @return
   */
  public static float cal2Kcal(int cal){
    // Rounds to one decimal: 1234 gives 1.2.
    return  (float)Math.round((cal/1000f) *10) /10;
  }


  public static String km_h2Avgpace(float speed){
    int isKm = SharedPreferenceUtils.getInstance().isLengthUnit();
    String avg_time = "";
    // speed is taken as km/h and turned into seconds per kilometre or per mile, shown as
    // minutes'seconds''; returning early for zero avoids the division. 10 km/h gives 360 s, 6'0'';
    // in miles it is scaled by 1.609344 to 579 s, 9'39''.
    if (speed==0) return "0'0''";
    if (isKm == 0){
      float avgtime = 1 / speed * 3600;
      int avgtime_int = (int) avgtime;
      float minute = avgtime_int / 60;
      float second=avgtime_int %60;
      avg_time = String.format("%.0f'%.0f''", minute, second);
    }else{
      float avgtime = 1/speed*(m_mi/m_km)*3600f;
      int avgtime_int = (int) avgtime;
      float minute = avgtime_int / 60;
      float second=avgtime_int %60;
      avg_time = String.format("%.0f'%.0f''", minute, second);
    }
    return avg_time;
  }

  public static String cm2ft_in(String cmheight) {
    String size = "";
    return size;
  }
  }
