// Stand-in for the share service's one-step share sheet (cn.sharesdk.onekeyshare.OnekeyShare), written from this app's callers.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import java.io.File;

/** A share of one image; with no share service on this phone, show() opens nothing and logs what was not shared. */
public class OnekeyShare {
    private String mImagePath;
    private boolean mSSODisabled;

    public void disableSSOWhenAuthorize() {
        mSSODisabled = true;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public void show(Context context) {
        boolean exists = mImagePath != null && new File(mImagePath).exists();
        Log.e("OnekeyShare", "no share service: not shared " + mImagePath + (exists ? "" : " (missing)")
                + (mSSODisabled ? ", sso off" : ""));
    }
}
