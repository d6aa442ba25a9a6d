package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;

/**
 * 话题列表: a screen the app opens; it shows its title.
 */
public class DoctorTopicListActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        setTitle(getIntent().hasExtra("title") ? getIntent().getStringExtra("title") : "大家观点");
    }
}
