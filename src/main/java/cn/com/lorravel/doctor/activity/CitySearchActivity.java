/*
 * On start this screen immediately opens the city and hospital chooser and waits for its result. A
 * RESULT_OK answer supplies the hospital code and title and restarts the list. The list's pages
 * are requested through load with the hospital code and arrive in loadFinish.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.PagedListActivity;
import cn.com.lorravel.common.activity.VIPCityListActivity;
import cn.com.lorravel.common.adapter.DoctorListAdapter;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.net.protocol.CommonReq;
import cn.com.lorravel.common.net.protocol.CooperationDoctorsResp;
import cn.com.lorravel.common.presenter.impl.ViewCallback;

/**
 * 按医院找医生 (EXTRA_CONTENT "1"): a city and one of its hospitals are chosen (VIPCityListActivity),
 * then the hospital's doctors show; a row opens the doctor's page. Leaving the choice closes it.
 */
public class CitySearchActivity extends PagedListActivity<DoctorEntity> {
    /**
     * Stays null until the chooser returns; load uses whatever value is set.
     */
    private String hospitalCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(R.layout.common_list_layout, new DoctorListAdapter(this));
        setTitle("按医院");
        // EXTRA_CONTENT is passed on unchanged so the chooser knows which search it serves. The
        // request code is 1.
        startActivityForResult(new Intent(this, VIPCityListActivity.class).putExtra(UserConstant.EXTRA_CONTENT, getIntent().getStringExtra(UserConstant.EXTRA_CONTENT)), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including backing out of the chooser, closes this
        // screen too.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        hospitalCode = data.getStringExtra(UserConstant.EXTRA_CONTENT);
        setTitle(data.getStringExtra(UserConstant.EXTRA_TITLE));
        // Refreshes the list now that hospitalCode points at the chosen hospital.
        onRefresh();
    }

    @Override
    protected void load(int beginIndex) {
        // beginIndex is passed to the query unchanged; answers come back tagged 1.
        CommonReq.getInstance(this).queryDoctorsByYiYuan(beginIndex, hospitalCode, new ViewCallback<CooperationDoctorsResp>(this, 1));
    }

    @Override
    public void loadFinish(int what, Object result) {
        CooperationDoctorsResp resp = (CooperationDoctorsResp) result;
        // Passes the server's total and this page's doctors to the paged list.
        show(resp.getTotalNumber(), resp.getDoctors());
    }
}
