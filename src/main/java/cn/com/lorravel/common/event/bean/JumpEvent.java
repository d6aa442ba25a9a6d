package cn.com.lorravel.common.event.bean;

import android.content.Intent;

/**
 * Asks the app to open the screen that the Intent's UserConstant.EXTRA_TYPE names.
 */
public class JumpEvent {
    private Intent intent;

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
