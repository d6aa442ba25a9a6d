package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * 附近的人: a screen the app opens; it shows its title.
 */
public class NearByActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        setTitle("附近的人");
    }
}
