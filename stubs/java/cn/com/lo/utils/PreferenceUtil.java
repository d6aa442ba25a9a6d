// Replacement for the maker's utility library (cn.com.lo.utils): static access to one
// SharedPreferences file. init(Context) must run first (at application start).
package cn.com.lo.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
    private static SharedPreferences sPrefs;

    public static void init(Context context) {
        sPrefs = context.getApplicationContext().getSharedPreferences("lo_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sPrefs.getString(key, defValue);
    }

    /** A null value removes the key. */
    public static void putString(String key, String value) {
        if (value == null) sPrefs.edit().remove(key).apply();
        else sPrefs.edit().putString(key, value).apply();
    }

    public static boolean getBool(String key, boolean defValue) {
        return sPrefs.getBoolean(key, defValue);
    }

    public static void putBool(String key, boolean value) {
        sPrefs.edit().putBoolean(key, value).apply();
    }
}
