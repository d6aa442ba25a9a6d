/*
 * Every screen registers with BaseAppManager in onCreate and is removed again in both finish and
 * onDestroy. A screen that overrides toggleOverridePendingTransition to return true and
 * getOverridePendingTransitionMode to return BOTTOM slides in from the bottom when opened and out
 * downwards on finish.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.utils.BaseAppManager;

/**
 * Keeps every open screen in BaseAppManager, and plays the screen's own enter and exit animation
 * when toggleOverridePendingTransition() says so.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    public enum TransitionMode {
        BOTTOM
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the opening animation replaces the default one.
        if (toggleOverridePendingTransition() && getOverridePendingTransitionMode() == TransitionMode.BOTTOM) {
            overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
        }
        super.onCreate(savedInstanceState);
        BaseAppManager.getInstance().addActivity(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Removed here and again in onDestroy, so a screen the system destroys without finish also
        // leaves the manager.
        BaseAppManager.getInstance().removeActivity(this);
        if (toggleOverridePendingTransition() && getOverridePendingTransitionMode() == TransitionMode.BOTTOM) {
            // Called after super.finish so it replaces the closing animation; 0 gives the screen
            // underneath no enter animation.
            overridePendingTransition(0, R.anim.bottom_out);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseAppManager.getInstance().removeActivity(this);
    }

    protected TransitionMode getOverridePendingTransitionMode() {
        // Null by default; with the toggle left false this is never consulted.
        return null;
    }

    protected boolean toggleOverridePendingTransition() {
        return false;
    }
}
