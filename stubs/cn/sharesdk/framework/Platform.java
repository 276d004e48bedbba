// Stand-in for the share and sign-in service's platform (cn.sharesdk.framework.Platform), written from this app's callers.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.mob.MobSDK;

/**
 * A third-party platform to sign in with. Its client app is looked up on this phone; the
 * stand-in has no sign-in service behind it, so showUser reports an error to the listener.
 */
public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;
    private boolean mSSODisabled;

    public abstract String getName();

    /** The package of the platform's own app. */
    protected abstract String getClientPackage();

    /** Whether the platform's app is installed on this phone. */
    public boolean isClientValid() {
        Context context = MobSDK.getContext();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether an account is signed in with a valid token. */
    public boolean isAuthValid() {
        return mDb.isValid();
    }

    public void removeAccount(boolean removeCookie) {
        mDb.clear();
    }

    /** disable: sign in through the web page instead of the platform's app. */
    public void SSOSetting(boolean disable) {
        mSSODisabled = disable;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    /** Asks for the signed-in user's profile; here no service answers, so the listener gets onError. */
    public void showUser(String account) {
        Log.e("ShareSDK", getName() + " showUser: no sign-in service (sso " + (mSSODisabled ? "off" : "on") + ")");
        if (mListener != null) {
            mListener.onError(this, ACTION_USER_INFOR, new IllegalStateException(
                    isClientValid() ? getName() + " sign-in service is not available" : getName() + " is not installed"));
        }
    }
}
