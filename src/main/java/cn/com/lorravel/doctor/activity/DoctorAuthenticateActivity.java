/*
 * Builds its screen in code as one vertical list with no layout file of its own. Each of the two
 * rows opens its screen with a plain startActivity, so nothing comes back here.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;

/**
 * 医生资质认证: the doctor's details (PersonInfoActivity) and the offline certification
 * (OffLineCreifiedActivity).
 */
public class DoctorAuthenticateActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        setContentView(ll);
        setTitle("医生资质认证");
        row(ll, "个人信息", PersonInfoActivity.class);
        row(ll, "线下认证", OffLineCreifiedActivity.class);
    }

    /**
     * Inflates the shared row layout against the list but with attachToRoot false, so the list's
     * layout params apply, then adds it by hand. The cast needs that layout's root to be a
     * TextView, or it throws a ClassCastException.
     */
    private void row(LinearLayout ll, String text, final Class<?> screen) {
        TextView tv = (TextView) getLayoutInflater().inflate(cn.com.lorravel.common.R.layout.province_select_item, ll, false);
        tv.setText(text);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DoctorAuthenticateActivity.this, screen));
            }
        });
        ll.addView(tv);
    }
}
