/*
 * Builds the team screen in code. onCreate sends one of two requests, depending on whether a
 * project was passed, and loadFinish turns the doctors in either answer into rows. Code 2 carries
 * a DoctorClinicResp for the signed-in doctor's cooperating experts; code 1 carries a plain
 * DoctorEntity list for the project's class. Each row's two buttons hold a ready Intent as their
 * tag, and the shared onClick only adds the current time before starting it.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.bean.ClinicalTrialDataListBean;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.net.protocol.CommonReq;
import cn.com.lorravel.common.net.protocol.DoctorClinicResp;
import cn.com.lorravel.common.net.protocol.PayReq;
import cn.com.lorravel.common.presenter.impl.ViewCallback;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.doctor.activity.ClinicStepDocActivity;
import cn.com.lorravel.doctor.activity.PayActivity;

import java.util.Date;
import java.util.List;

/**
 * 我的诊疗团队: the experts of the project class (EXTRA_CONTENT), or with no class (the home's tile) the
 * experts the signed-in doctor works with; each row books the expert's clinic
 * (门诊预约: his timetable, then PayActivity) or pays for a case consultation with him (图文咨询).
 */
public class VIPMyTeamActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    private LinearLayout rows;
    /**
     * Null when no project was given; it is still put as EXTRA_DATE on every button's Intent, so
     * receivers get null in that case.
     */
    private String classId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        setContentView(rows);
        setTitle("我的诊疗团队");
        ClinicalTrialDataListBean.ClinicalTrialDataBean project = (ClinicalTrialDataListBean.ClinicalTrialDataBean) getIntent().getSerializableExtra(UserConstant.EXTRA_CONTENT);
        if (project == null) {
            // Returning here leaves classId null and skips the class request.
            CommonReq.getInstance(this).queryCoopDocExp(Account.getUserId(), 0, 0, null, new ViewCallback<DoctorClinicResp>(this, 2));
            return;
        }
        classId = project.getClassId();
        PayReq.getInstance(this).queryLinChuangExperts(classId, new ViewCallback<List<DoctorEntity>>(this, 1));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadFinish(int what, Object result) {
        // The request code decides the cast: 2 is the wrapped cooperation answer and any other
        // code a bare list; rows are appended to whatever is already shown.
        for (DoctorEntity d : what == 2 ? ((DoctorClinicResp) result).getDoctors() : (List<DoctorEntity>) result) {
            LinearLayout row = new LinearLayout(this);
            TextView name = new TextView(this);
            name.setText(d.getName());
            // Width 0 with weight 1 lets the name take the space the two buttons leave.
            row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            row.addView(button("门诊预约", new Intent(this, ClinicStepDocActivity.class).putExtra(UserConstant.EXTRA_TYPE, 3), d));
            row.addView(button("图文咨询", new Intent(this, PayActivity.class).putExtra(UserConstant.EXTRA_TYPE, 1), d));
            rows.addView(row);
        }
    }

    private Button button(String text, Intent intent, DoctorEntity expert) {
        Button b = new Button(this);
        b.setText(text);
        // The whole Intent is stored as the tag, already carrying the expert's fans number and the
        // class id; onClick adds the time later.
        b.setTag(intent.putExtra(UserConstant.EXTRA_USER_ID, expert.getFansNo()).putExtra(UserConstant.EXTRA_DATE, classId));
        b.setOnClickListener(this);
        return b;
    }

    /** The consultation's time is now; a booked clinic slot takes its place. */
    @Override
    public void onClick(View v) {
        // Every tap reuses the same tagged Intent, so putExtra overwrites the earlier time with
        // the latest one.
        startActivity(((Intent) v.getTag()).putExtra(UserConstant.EXTRA_CONTENT, CommonUtils.getStringDate(new Date())));
    }
}
