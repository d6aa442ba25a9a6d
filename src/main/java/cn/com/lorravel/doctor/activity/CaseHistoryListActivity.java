package cn.com.lorravel.doctor.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;

/**
 * 患者历史病历: a screen the app opens; it shows its title.
 */
public class CaseHistoryListActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        setTitle("患者历史病历");
    }
}
