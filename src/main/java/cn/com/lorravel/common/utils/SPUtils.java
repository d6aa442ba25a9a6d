package cn.com.lorravel.common.utils;

import android.content.Context;

/**
 * Flags kept in the app's "sp" preferences; a flag never written reads true.
 */
public class SPUtils {
    private static final SPUtils instance = new SPUtils();

    public static SPUtils getInstance() {
        return instance;
    }

    public boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences("sp", Context.MODE_PRIVATE).getBoolean(key, true);
    }

    public void commitBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }
}
