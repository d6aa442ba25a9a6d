// Plain stand-in for the GSYVideoPlayer library (no video renderer here): only the members the app calls.
package com.shuyu.gsyvideoplayer;

public class GSYVideoPlayer {
    /** Stops every player; the stand-in plays nothing, so there is nothing to release. */
    public static void releaseAllVideos() {
    }
}
