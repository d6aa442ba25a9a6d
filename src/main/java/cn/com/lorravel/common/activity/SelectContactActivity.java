package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * 创建群组: a screen the app opens; it shows its title.
 */
public class SelectContactActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        setTitle("创建群组");
    }
}
