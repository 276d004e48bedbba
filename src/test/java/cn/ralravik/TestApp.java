package cn.ralravik;

import android.content.Context;

import ce.com.cenewbluesdk.uitl.CEBlueSharedPreference;

import cn.ralravik.util.SharedPreferenceUtils;

import java.lang.reflect.Field;

/**
 * The App of each test (robolectric.properties): the settings singletons that the previous test's
 * App opened are dropped, so that this test's App opens its own.
 */
public class TestApp extends App {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        drop(SharedPreferenceUtils.class);
        drop(CEBlueSharedPreference.class);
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
