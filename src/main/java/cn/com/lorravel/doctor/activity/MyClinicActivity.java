/*
 * Loads the level introductions under what 1 and builds one row per level, each tagged with its
 * type. It then selects the first row. Each selection highlights its row and reloads the level's
 * team text (what 2) and invite text (what 3). The two buttons change only inviteType and reload
 * the invite text for the level already selected.
 */
package cn.com.lorravel.doctor.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.Event;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.doctor.bean.ClinicsEntity;
import cn.com.lorravel.doctor.presenter.CommonPresenter;
import cn.com.lorravel.doctor.presenter.impl.CommonPresenterImpl;

import com.chengyi.liver.doctor.R;

import java.util.List;

/**
 * 我的诊所: the introductions of the doctor levels; the chosen level shows how it builds its team
 * and how it invites (直接拉入) or applies (申请加入).
 */
@ContentView(R.layout.my_clinic_activity)
public class MyClinicActivity extends BaseSwipeBackActivity {
    @ViewInject(R.id.ll_clinics)
    LinearLayout llClinics;
    @ViewInject(R.id.tv_grading_doctor)
    TextView tvGradingDoctor;
    @ViewInject(R.id.tv_grading_invite)
    TextView tvGradingInvite;
    private CommonPresenter presenter;
    private int selectedLevel;
    /**
     * Starts at 1, so the first selection shows the 直接拉入 text.
     */
    private int inviteType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的诊所");
        presenter = new CommonPresenterImpl(this, this);
        presenter.loadClinicsIntroduction(1);
    }

    @Event({R.id.btn_invite_pull, R.id.btn_invite_apply})
    private void onClick(View view) {
        // 1 is 直接拉入 and 2 is 申请加入; the team text does not depend on it and is not reloaded.
        inviteType = view.getId() == R.id.btn_invite_pull ? 1 : 2;
        presenter.loadGradingInvite(3, selectedLevel, inviteType);
    }

    private void select(int level) {
        selectedLevel = level;
        for (int i = 0; i < llClinics.getChildCount(); i++) {
            View row = llClinics.getChildAt(i);
            // The row tags are Integers, as the cast in loadFinish relies on. equals boxes level
            // and compares values, so exactly the matching row is highlighted.
            row.setBackgroundColor(row.getTag().equals(level) ? 0xFFD4ECEC : Color.TRANSPARENT);
        }
        presenter.loadGradingDoctor(2, level);
        presenter.loadGradingInvite(3, level, inviteType);
    }

    @Override
    public void loadFinish(int what, Object result) {
        // For what 1, the first row is selected at once, so both texts show without a tap. For any
        // other what, the result is joined one item per line into the team text for 2 and the
        // invite text for any other code.
        super.loadFinish(what, result);
        if (what == 1) {
            for (final ClinicsEntity clinics : (List<ClinicsEntity>) result) {
                TextView row = new TextView(this);
                row.setText(clinics.getTitle() + clinics.getContent());
                row.setPadding(0, 16, 0, 16);
                row.setTag(clinics.getType());
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(clinics.getType());
                    }
                });
                llClinics.addView(row);
            }
            select((Integer) llClinics.getChildAt(0).getTag());
        } else {
            (what == 2 ? tvGradingDoctor : tvGradingInvite).setText(TextUtils.join("\n", (List<?>) result));
        }
    }
}
