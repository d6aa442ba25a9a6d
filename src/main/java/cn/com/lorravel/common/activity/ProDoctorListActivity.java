package cn.com.lorravel.common.activity;

import android.os.Bundle;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.DoctorListAdapter;
import cn.com.lorravel.common.bean.DoctorEntity;

import java.util.List;

/**
 * 项目专家: the project experts the home's block hands over as "DOCTORS"; a row opens the doctor's page.
 */
public class ProDoctorListActivity extends PagedListActivity<DoctorEntity> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(R.layout.common_list_layout, new DoctorListAdapter(this));
        setTitle("项目专家");
        onRefresh();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void load(int beginIndex) {
        List<DoctorEntity> doctors = (List<DoctorEntity>) getIntent().getSerializableExtra("DOCTORS");
        show(doctors.size(), doctors);
    }
}
