/*
 * Reuses the parent's province list lv, map and cpi. onItemClick moves through three stages,
 * chosen by which of cities and hospitals is still null: a province tap shows its cities from map,
 * a city tap queries its hospitals (what 2), and a hospital tap saves it. The last row opens
 * AddHospitalActivity, and its name returns through onActivityResult. save updates the doctor's
 * hospital (what 3), and only that reply ends the screen with the result.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.com.lorravel.common.activity.ProvinceListActivity;
import cn.com.lorravel.common.adapter.CityAdapter;
import cn.com.lorravel.common.adapter.ProvinceAdapter;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.net.protocol.HospitalListResp;
import cn.com.lorravel.common.presenter.impl.DoctorPresenterImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择医院: a province, one of its cities, then one of the city's hospitals or a new one by name
 * (AddHospitalActivity, result 1018). The hospital is saved as the doctor's and returned with result
 * 1006 and EXTRA_CONTENT.
 */
public class ProvinceChoiceActivity extends ProvinceListActivity {
    private List<Map<String, String>> cities;
    private List<String> hospitals;
    private String hospital;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择医院");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Once set, these fields are never cleared, so the stages only move forward.
        if (cities == null) {
            cities = map.get(parent.getItemAtPosition(position));
            lv.setAdapter(new CityAdapter(this, cities));
        } else if (hospitals == null) {
            cpi.queryHospitalList(2, cities.get(position).get("code"));
        } else if (position == hospitals.size() - 1) {
            startActivityForResult(new Intent(this, AddHospitalActivity.class), 1);
        } else {
            save(hospitals.get(position));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 1018 is read, and the request code is not checked.
        if (resultCode == 1018) {
            save(data.getStringExtra(UserConstant.EXTRA_BEGING));
        }
    }

    private void save(String name) {
        // The name is kept before the request so the what 3 reply can return it.
        hospital = name;
        new DoctorPresenterImpl(this, this).updateDoctorInfo(3, "Hospital", name);
    }

    /**
     * 2: the city's hospitals, and "新增医院" last; 3: the hospital saved.
     */
    @Override
    public void loadFinish(int what, Object result) {
        super.loadFinish(what, result);
        if (what == 2) {
            hospitals = new ArrayList<>();
            for (HospitalListResp.Hospital h : ((HospitalListResp) result).hospitals) {
                hospitals.add(h.HospitalName);
            }
            hospitals.add("新增医院");
            lv.setAdapter(new ProvinceAdapter(this, hospitals.toArray()));
        } else if (what == 3) {
            setResult(1006, new Intent().putExtra(UserConstant.EXTRA_CONTENT, hospital));
            finish();
        }
    }
}
