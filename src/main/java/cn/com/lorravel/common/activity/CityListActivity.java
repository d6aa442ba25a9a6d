/*
 * Shows the cities of the province passed in the intent and stores the chosen place for the
 * address editor. The city lists come from a static map held by ProvinceListActivity. Picking a
 * city closes both this screen and the province list.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.CityAdapter;

import java.util.List;
import java.util.Map;

public class CityListActivity extends BaseSwipeBackActivity{

    private CityAdapter adapter;
    private ListView lv;
    private List<Map<String,String>> cityList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.province_city_select_list_activity);
        init();
    }

    private void init() {
        setTitle("选择地址");
        lv = (ListView) findViewById(R.id.lv_province_city);
        String province  = getIntent().getStringExtra("province");
        // Reads the province-to-cities map that ProvinceListActivity filled; an unknown province
        // yields null here.
        cityList = ProvinceListActivity.map.get(province);
        adapter = new CityAdapter(this,cityList);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // On a row tap, the province name and that row's "city" value are joined without a
                // separator into the static area field.
                if (position>=0){
                    AddOrEditReceiptAddressActivity.area = province+cityList.get(position).get("city");
                    // Closes the province screen as well, so both selection screens leave the
                    // stack together.
                    ProvinceListActivity.finishActivity();
                    finish();
                }
            }
        });
    }

}
