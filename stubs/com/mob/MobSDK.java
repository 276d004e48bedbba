// Stand-in for the share and third-party sign-in service's entry point (com.mob.MobSDK), written from this app's callers.
package com.mob;

import android.content.Context;

/** Holds the application context for the share and sign-in stand-in; there is no service to reach. */
public class MobSDK {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
