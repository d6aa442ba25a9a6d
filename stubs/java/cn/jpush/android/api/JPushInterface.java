// Plain stand-in for the JPush push SDK (no push service here): the broadcast names the app's
// receiver matches and setAlias, which only keeps the alias. Only the members the app calls.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    /** Told the result of setAlias; the stand-in never calls it. */
    public interface TagAliasCallback {
    }

    private static String sAlias;

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        sAlias = alias;
    }

    /** The alias last set. */
    public static String getAlias() {
        return sAlias;
    }
}
