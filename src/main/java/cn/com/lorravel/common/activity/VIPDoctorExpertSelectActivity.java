package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;

/**
 * 帮患者发会诊: a screen the app opens; it shows its title.
 */
public class VIPDoctorExpertSelectActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        setTitle("帮患者发会诊");
    }
}
