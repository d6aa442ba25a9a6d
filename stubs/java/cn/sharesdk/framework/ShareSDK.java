// Plain stand-in for ShareSDK (no sharing service here): hands out Platform stand-ins by name.
package cn.sharesdk.framework;

import java.util.HashMap;

public class ShareSDK {
    /** The stand-in keeps no developer info. */
    public static void setPlatformDevInfo(String platform, HashMap<String, Object> info) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
