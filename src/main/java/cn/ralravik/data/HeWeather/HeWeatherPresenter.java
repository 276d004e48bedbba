/*
 * Fetches current weather for a city over HTTP with Retrofit and forwards the condition and
 * temperature to a Bluetooth device. queryHwWeather builds a client from the stored weather URL
 * and enqueues the request asynchronously. In the callback it takes the first entry of the
 * HeWeather6 list, maps its condition code through getWeatherCode and hands the result, with the
 * temperature, to the send helper.
 */
package cn.ralravik.data.HeWeather;

import android.util.Log;

import ce.com.cenewbluesdk.proxy.BleFactory;

import cn.ralravik.util.SharedPreferenceUtils;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HeWeatherPresenter {

    public void queryHwWeather(String cityID) {
        Log.e("qob", "queryHwWeather " + cityID);
        // A null or empty city id falls back to the literal "auto_ip".
        String cityId = "auto_ip";
        if (cityID != null && cityID.length() >= 1) {
            cityId = cityID;
        }
        // 创建 Retrofit 对象
        Retrofit retrofit = new Retrofit.Builder().baseUrl(SharedPreferenceUtils.getInstance().getWeatherUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        HeWeatherService service = retrofit.create(HeWeatherService.class);
        retrofit2.Call<HeModel> call =
                service.reqHeWeatherInfo(cityId, "YOUR_HEWEATHER_KEY", "zh",
                        "m");
        call.enqueue(new Callback<HeModel>() {
            @Override
            public void onResponse(retrofit2.Call<HeModel> call, Response<HeModel> response) {
                Log.e("qob", "response " + response + " " + response.body());
                HeModel body = response.body();
                // A missing body, an empty list, a missing first entry or a missing now block ends
                // the callback without sending anything.
                if (body == null || body.HeWeather6 == null || body.HeWeather6.size() <= 0) {
                    return;
                }

                HeModel.BasicModel basicModel = response.body().HeWeather6.get(0);
                if (basicModel == null)
                    return;

                if (basicModel.now != null) {
                    int weatherType = getWeatherCode(basicModel.now.cond_code);
                    BleFactory.getInstance().getK6Proxy().getSendHelper()
                            .sendHeWeatherInfo(weatherType, basicModel.now.tmp);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<HeModel> call, Throwable t) {
            }
        });
    }

    /**
     * Returns the index of the first row containing the code, scanning rows top to bottom; e.g.
     * 402 is found in row 4 and gives 4. Unmatched codes, and codes found only in row 0 such as
     * 999, give 0. The scan stops at the first row with a match, so 101, listed in rows 6 and 21,
     * gives 6.
     */
    private int getWeatherCode(int HwCode) {

        int[][] code = {
                {0, 999},
                {1, 300, 301, 308, 310, 316, 317},
                {2, 403, 410},
                {3, 205, 206, 207},
                {4, 402, 407, 409},
                {5, 306, 307, 315},
                {6, 101, 201},
                {7, 200, 202, 203, 204},
                {8, 504},
                {9, 208, 209, 210, 211},
                {10, 302, 303},
                {11, 212, 213},
                {12, 100, 900},
                {13, 503, 507, 508},
                {14, 311, 312, 318},
                {15, 500, 501, 509, 510, 514, 515},
                {16, 502, 511, 512, 513},
                {17, 400, 499, 901},
                {18, 305, 309, 314, 399},
                {19, 304, 313},
                {20, 404, 405, 406},
                {21, 101, 102, 103, 104},
                {22, 401, 408},
        };
        int result = 0;
        for (int i = 0; i < code.length; i++) {
            int[] nums = code[i];
            for (int j = 0; j < nums.length; j++) {
                if (HwCode == nums[j]) {
                    result = i;
                    break;
                }
            }
            if (result > 0)
                break;
        }
        return result;
    }
}
