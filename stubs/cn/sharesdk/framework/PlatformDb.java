// Stand-in for the share and sign-in service's account record (cn.sharesdk.framework.PlatformDb), written from this app's callers.
package cn.sharesdk.framework;

/** The account a platform signed in; empty, as this stand-in signs nobody in. */
public class PlatformDb {
    private String mUserId = "";
    private String mUserName = "";
    private String mUserIcon = "";
    private String mToken = "";

    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getUserIcon() {
        return mUserIcon;
    }

    boolean isValid() {
        return !mToken.isEmpty();
    }

    void clear() {
        mUserId = mUserName = mUserIcon = mToken = "";
    }
}
