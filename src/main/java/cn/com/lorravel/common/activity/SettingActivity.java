package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;

/**
 * 设置: a screen the app opens; it shows its title.
 */
public class SettingActivity extends BaseSwipeBackActivity {
    /**
     * Set on logout so that the home page reloads.
     */
    public static boolean mainPageShouldRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        setTitle("设置");
    }
}
