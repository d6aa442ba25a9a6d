// Plain stand-in for the MobTech SDK core under ShareSDK (no sharing service here): init does nothing.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context) {
    }
}
