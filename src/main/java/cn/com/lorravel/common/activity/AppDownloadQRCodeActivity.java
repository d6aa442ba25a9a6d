package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.widget.ImageView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.BaseSwipeBackActivity;

/**
 * 下载二维码: the code of the doctors' app (EXTRA_FLAG 1) or the patients' (0) under the title; the
 * pictures are placeholders of their own colour.
 */
public class AppDownloadQRCodeActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean doctor = getIntent().getIntExtra(cn.com.lorravel.common.constant.UserConstant.EXTRA_FLAG, 1) == 1;
        ImageView code = new ImageView(this);
        code.setScaleType(ImageView.ScaleType.CENTER);
        code.setImageResource(doctor ? R.drawable.qr_code_doctor : R.drawable.qr_code_patient);
        setContentView(code);
        setTitle(doctor ? "医生端二维码" : "患者端二维码");
    }
}
