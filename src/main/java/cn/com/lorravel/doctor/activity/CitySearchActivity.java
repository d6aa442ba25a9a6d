package cn.com.lorravel.doctor.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;

/**
 * 按医院找医生: a screen the app opens; it shows its title.
 */
public class CitySearchActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        setTitle("按医院");
    }
}
