package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * 患者档案 (a clinical-trial project's patient-file form): a screen the app opens; it shows its title.
 */
public class QingFengPatFileActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        setTitle("患者档案");
    }
}
