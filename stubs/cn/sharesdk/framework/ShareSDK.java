// Stand-in for the share and sign-in service's registry (cn.sharesdk.framework.ShareSDK), written from this app's callers.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.wechat.friends.Wechat;

/** Hands out the one instance of each known platform by its name. */
public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    /** The platform of that name, or null for an unknown name. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (Facebook.NAME.equals(name)) {
                platform = new Facebook();
            } else {
                return null;
            }
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
