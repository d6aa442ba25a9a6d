// Plain stand-in for Umeng analytics (no analytics service here): the served jar cannot run on a
// JVM (its classes fail bytecode verification), so these calls record nothing and send nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
