// Replacement for the maker's utility library (cn.com.lo.utils): screen units and external
// storage state.
package cn.com.lo.utils;

import android.content.Context;
import android.os.Environment;

public class AndroidUtil {
    /** Free space below which the external storage is taken as full. */
    private static final long MIN_FREE_BYTES = 1024 * 1024;

    public static float dip2px(Context context, float dip) {
        return dip * context.getResources().getDisplayMetrics().density;
    }

    /** True when the external storage is mounted writable. */
    public static boolean isSdcardReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** True when the external storage is mounted and has room left. */
    public static boolean isSdcardAvailable() {
        return isSdcardReady() && Environment.getExternalStorageDirectory().getUsableSpace() >= MIN_FREE_BYTES;
    }
}
