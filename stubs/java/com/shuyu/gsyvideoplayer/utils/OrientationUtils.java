// Plain stand-in for GSYVideoPlayer's orientation helper: the full-screen button turns the screen
// between portrait and landscape. getScreenType() holds ActivityInfo values, as in the library:
// SCREEN_ORIENTATION_PORTRAIT (1) at start, SCREEN_ORIENTATION_LANDSCAPE (0) in full screen.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {
    private final Activity mActivity;
    private int mScreenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        mActivity = activity;
    }

    /** Switches between portrait and landscape. */
    public void resolveByClick() {
        mScreenType = mScreenType == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        mActivity.setRequestedOrientation(mScreenType);
    }

    public int getScreenType() {
        return mScreenType;
    }

    /** The stand-in follows no sensor, so there is no listener to release. */
    public void releaseListener() {
    }
}
