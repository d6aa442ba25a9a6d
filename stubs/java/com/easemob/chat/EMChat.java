// Plain stand-in for the Easemob chat SDK (no chat service here): only the members the app calls.
package com.easemob.chat;

public class EMChat {
    private static final EMChat INSTANCE = new EMChat();
    private boolean mAppInited;

    public static EMChat getInstance() {
        return INSTANCE;
    }

    /** Marks the app as started; the stand-in only records it. */
    public void setAppInited() {
        mAppInited = true;
    }
}
