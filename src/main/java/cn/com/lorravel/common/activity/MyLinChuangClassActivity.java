/*
 * Lists the titles of ClinicalTrialDataManagerActivity.ClassType in enum order. A tap opens that
 * screen for the tapped section, passing the enum constant itself.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.lorravel.common.activity.ClinicalTrialDataManagerActivity.ClassType;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的项目: the sections of the user's clinical-trial projects; each opens the user's projects in
 * that section.
 */
public class MyLinChuangClassActivity extends BaseSwipeBackActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        setTitle("我的项目");
        List<String> titles = new ArrayList<>();
        for (ClassType type : ClassType.values()) {
            titles.add(type.title);
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The enum constant travels as a Serializable extra; EXTRA_CLASS_QUERYALL is always 1 from
        // this screen.
        startActivity(new Intent(this, ClinicalTrialDataManagerActivity.class)
                .putExtra("EXTRA_CLASS_QUERYALL", 1)
                .putExtra("EXTRA_CLASS_TYPE", ClassType.values()[position]));
    }
}
