package cn.ralravik.data.HeWeather;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The weather service's "now" query: location is a city id, "lon,lat" or "auto_ip".
 */
public interface HeWeatherService {
    @GET("s6/weather/now")
    Call<HeModel> reqHeWeatherInfo(@Query("location") String location, @Query("key") String key,
                                   @Query("lang") String lang, @Query("unit") String unit);
}
