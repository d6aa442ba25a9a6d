package cn.com.lorravel.community.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;

/**
 * 圈子: a screen the app opens; it shows its title.
 */
public class MainCommunityActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        setTitle("圈子");
    }
}
