/*
 * Picks a hospital in two steps on one list. onCreate requests the city list; loadFinish fills the
 * list with city names for what 1 and with hospital names for any other what. While hospitals is
 * still null, a tap loads the tapped city's hospitals. Once it is set, a tap either returns the
 * hospital to the caller or opens its doctor list, and in both cases closes this screen.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.net.protocol.CityListResp;
import cn.com.lorravel.common.net.protocol.HospitalListResp;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择医院: a city, then one of its hospitals, whose doctors in the clinical-trial project then open
 * (ClinicalAdminViewDocListActivity by hospital); with EXTRA_CONTENT the hospital is returned instead.
 */
public class VIPCityListActivity extends BaseSwipeBackActivity {
    private ListView lv;
    /**
     * cities and hospitals hold the rows behind the current list, so a tap's position indexes
     * whichever was shown last.
     */
    private List<CityListResp.City> cities;
    private List<HospitalListResp.Hospital> hospitals;
    private CommonPresenterImpl cpi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lv = new ListView(this);
        setContentView(lv);
        setTitle("选择城市");
        cpi = new CommonPresenterImpl(this, this);
        cpi.queryCityList(1);
        lv.setOnItemClickListener((parent, view, position, id) -> {
            // hospitals stays null until the first hospital reply, and that null is what marks the
            // list as still showing cities.
            if (hospitals == null) {
                setTitle(cities.get(position).CityName);
                cpi.queryHospitalList(2, cities.get(position).CityCode);
                return;
            }
            HospitalListResp.Hospital h = hospitals.get(position);
            if (getIntent().hasExtra(UserConstant.EXTRA_CONTENT)) { // 按医院: the hospital goes back to the caller
                // The caller reads the hospital code from EXTRA_CONTENT and its name from
                // EXTRA_TITLE.
                setResult(RESULT_OK, new Intent().putExtra(UserConstant.EXTRA_CONTENT, h.HospitalCode).putExtra(UserConstant.EXTRA_TITLE, h.HospitalName));
                finish();
                return;
            }
            // clinical_class_id is passed on unchanged from this screen's own intent.
            startActivity(new Intent(this, ClinicalAdminViewDocListActivity.class)
                    .putExtra(ClinicalAdminViewDocListActivity.EXTRAL_CLINICAL_ADMIN_VIEW_DOCTOR_BY_HOSPITAL, true)
                    .putExtra(ClinicalAdminViewDocListActivity.EXTRAL_CLINICAL_ADMIN_HOSPITAL_CODE, h.HospitalCode)
                    .putExtra(ClinicalAdminViewDocListActivity.EXTRAL_CLINICAL_ADMIN_HOSPITAL_Name, h.HospitalName)
                    .putExtra("clinical_class_id", getIntent().getStringExtra("clinical_class_id")));
            finish();
        });
    }

    @Override
    public void loadFinish(int what, Object data) {
        super.loadFinish(what, data);
        List<String> names = new ArrayList<>();
        if (what == 1) {
            cities = ((CityListResp) data).cities;
            for (CityListResp.City c : cities) names.add(c.CityName);
        } else {
            hospitals = ((HospitalListResp) data).hospitals;
            for (HospitalListResp.Hospital h : hospitals) names.add(h.HospitalName);
        }
        // A fresh adapter replaces the old rows, so the hospital list fully takes the place of the
        // city list.
        lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
