/*
 * Opens a user page for the patient in EXTRA_USER_ID and asks the server whether the signed-in
 * doctor holds an offline record of that patient. The "线下病历" text starts hidden; when the answer
 * is a record, loadFinish shows it and binds a click that opens PatientOfflineRecordActivity with
 * the record's id.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.net.protocol.CommonReq;
import cn.com.lorravel.common.net.protocol.bean.OfflineRecordBean;
import cn.com.lorravel.common.presenter.impl.ViewCallback;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.doctor.activity.PatientOfflineRecordActivity;

/**
 * 用户主页 of the patient EXTRA_USER_ID: when the signed-in doctor keeps an offline record of the
 * patient, "线下病历" opens it.
 */
public class UserInfoActivity extends BaseSwipeBackActivity {
    private TextView record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        record = new TextView(this);
        record.setText("线下病历");
        // GONE keeps the link out of view until loadFinish receives a record.
        record.setVisibility(View.GONE);
        setContentView(record);
        setTitle("用户主页");
        CommonReq.getInstance(this).queryOfflinePatientByDoctor(Account.getUserId(),
                getIntent().getStringExtra(UserConstant.EXTRA_USER_ID), new ViewCallback<OfflineRecordBean>(this, 1));
    }

    @Override
    public void loadFinish(int what, final Object result) {
        // A null result leaves the link hidden and without a click handler.
        if (result == null) {
            return;
        }
        record.setVisibility(View.VISIBLE);
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record id is sent as a string, whatever type getRecordId returns.
                startActivity(new Intent(UserInfoActivity.this, PatientOfflineRecordActivity.class).putExtra(
                        UserConstant.EXTRA_RECORD_ID, String.valueOf(((OfflineRecordBean) result).getRecordId())));
            }
        });
    }
}
