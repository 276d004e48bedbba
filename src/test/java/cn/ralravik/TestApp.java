package cn.ralravik;

import android.content.Context;

import ce.com.cenewbluesdk.uitl.CEBlueSharedPreference;

import cn.ralravik.util.SharedPreferenceUtils;

import java.io.IOException;
import java.lang.reflect.Field;

import stubserver.HeWeatherServer;

/**
 * The App of each test (robolectric.properties): the settings singletons that the previous test's
 * App opened are dropped, so that this test's App opens its own, and the weather setting points at
 * the weather stand-in on this machine, as the start command does.
 */
public class TestApp extends App {
    private static String weatherUrl;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        drop(SharedPreferenceUtils.class);
        drop(CEBlueSharedPreference.class);
        SharedPreferenceUtils.getInstance().setWeatherUrl(weatherUrl());
    }

    private static synchronized String weatherUrl() {
        try {
            if (weatherUrl == null) {
                weatherUrl = new HeWeatherServer(HeWeatherServer.DEFAULT_DATA).start();
            }
            return weatherUrl;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void drop(Class<?> singleton) {
        try {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
