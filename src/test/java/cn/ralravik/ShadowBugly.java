package cn.ralravik;

import android.content.Context;

import com.tencent.bugly.Bugly;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Tests and runs keep the crash report off the network: init is only recorded. */
@Implements(Bugly.class)
public class ShadowBugly {
    public static String appId;

    @Implementation
    protected static void init(Context context, String id, boolean isDebug) {
        appId = id;
    }
}
