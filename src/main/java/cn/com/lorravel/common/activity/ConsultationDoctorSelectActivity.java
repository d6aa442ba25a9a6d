/*
 * Reads the experts page by page through PagedListActivity. onCreate calls onRefresh, which loads
 * from index 0. Each reply is converted here and handed to show, which appends the rows and
 * decides whether another page may be loaded.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.DoctorListAdapter;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.bean.VIPExpertBean;
import cn.com.lorravel.common.net.Resp.ConsultTypeDoctorListResp;
import cn.com.lorravel.common.net.protocol.CommonReq;
import cn.com.lorravel.common.presenter.impl.ViewCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部专家: the experts for the consultation type "flag" (会诊专家's 全部专家>: 4, 会诊); a row opens the
 * expert's page.
 */
public class ConsultationDoctorSelectActivity extends PagedListActivity<DoctorEntity> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(R.layout.common_list_layout, new DoctorListAdapter(this));
        // A "title" extra replaces the default heading.
        setTitle(getIntent().hasExtra("title") ? getIntent().getStringExtra("title") : "全部专家");
        onRefresh();
    }

    @Override
    protected void load(int beginIndex) {
        // The consultation type goes as a string; without a "flag" extra it is "4".
        CommonReq.getInstance(this).queryCategoryExpertDoctor(beginIndex, "" + getIntent().getIntExtra("flag", 4), new ViewCallback<ConsultTypeDoctorListResp>(this, 1));
    }

    @Override
    public void loadFinish(int what, Object result) {
        // Only request code 1 is used, so every result is this response; failures go to showError
        // instead.
        ConsultTypeDoctorListResp resp = (ConsultTypeDoctorListResp) result;
        List<DoctorEntity> doctors = new ArrayList<>();
        // The server's expert beans are converted to the DoctorEntity rows that DoctorListAdapter
        // shows.
        for (VIPExpertBean e : resp.Doctors) {
            doctors.add(e.toDoctor());
        }
        show(resp.TotalNumber, doctors);
    }
}
