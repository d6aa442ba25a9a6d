/*
 * Shows an empty screen titled with the EXTRA_CONTENT string when the launching intent carries
 * that extra, and with 项目会诊 otherwise; nothing else is loaded.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;

/**
 * 项目会诊: a screen the app opens; it shows its title.
 */
public class ProjectConsultationActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        setTitle(getIntent().hasExtra(cn.com.lorravel.common.constant.UserConstant.EXTRA_CONTENT) ? getIntent().getStringExtra(cn.com.lorravel.common.constant.UserConstant.EXTRA_CONTENT) : "项目会诊");
    }
}
