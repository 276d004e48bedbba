package cn.ralravik.data.HeWeather;

import java.util.List;

/**
 * The weather service's answer to a "now" query, as Gson reads it: HeWeather6[0].now holds the
 * condition code and the temperature.
 */
public class HeModel {
    public List<BasicModel> HeWeather6;

    public static class BasicModel {
        public String status;
        public NowModel now;
    }

    public static class NowModel {
        /** 天气状况代码 */
        public int cond_code;
        /** 温度, 摄氏度 */
        public int tmp;
    }
}
