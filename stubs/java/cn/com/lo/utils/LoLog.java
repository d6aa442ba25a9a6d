// Replacement for the maker's utility library (cn.com.lo.utils): logging through android.util.Log.
package cn.com.lo.utils;

import android.util.Log;

public class LoLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
