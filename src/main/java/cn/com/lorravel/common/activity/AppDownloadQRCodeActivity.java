package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;

/**
 * 下载二维码: a screen the app opens; it shows its title.
 */
public class AppDownloadQRCodeActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        setTitle(getIntent().getIntExtra(cn.com.lorravel.common.constant.UserConstant.EXTRA_FLAG, 1) == 1 ? "医生端二维码" : "患者端二维码");
    }
}
