package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * 选择专家: a screen the app opens; it shows its title.
 */
public class VIPExpertSelectActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        setTitle("选择专家");
    }
}
