/*
 * Lists the provinces found in the server's city list and opens the tapped province's cities. The
 * grouping lives in the static map, so it is fetched only while that map is empty and is reused by
 * later instances. The static current points at the live instance so finishActivity can close it
 * from elsewhere. The server reply comes back through loadFinish, which fills map and sets the
 * adapter.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.ProvinceAdapter;
import cn.com.lorravel.common.net.protocol.CityListResp;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择省份: the provinces of the server's city list; a tap opens the province's cities
 * (CityListActivity), which closes this list too once a city is chosen.
 */
public class ProvinceListActivity extends BaseSwipeBackActivity implements AdapterView.OnItemClickListener {
    /**
     * Province -> its cities, each a map of "city" (name) and "code"; read once from the server.
     */
    public static Map<String, List<Map<String, String>>> map = new LinkedHashMap<>();
    private static ProvinceListActivity current;
    protected ListView lv;
    protected CommonPresenterImpl cpi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.province_city_select_list_activity);
        setTitle("选择省份");
        current = this;
        lv = (ListView) findViewById(R.id.lv_province_city);
        lv.setOnItemClickListener(this);
        cpi = new CommonPresenterImpl(this, this);
        // The request number 1 matches the branch loadFinish handles; a filled map is reused
        // without a network call.
        if (map.isEmpty()) {
            cpi.queryCityList(1);
        } else {
            lv.setAdapter(new ProvinceAdapter(this, map.keySet().toArray()));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row item is a province name, one of map's keys, and is passed on as the "province"
        // extra.
        startActivity(new Intent(this, CityListActivity.class).putExtra("province", (String) parent.getItemAtPosition(position)));
    }

    /**
     * 1: the server's cities, grouped by province into map.
     */
    @Override
    public void loadFinish(int what, Object result) {
        super.loadFinish(what, result);
        if (what == 1) {
            // Clearing first keeps a repeated reply from adding cities twice. The LinkedHashMap
            // keeps provinces in first-seen order: cities P1/A, P2/B, P1/C give the keys P1 and
            // P2, with P1 holding A and C.
            map.clear();
            for (CityListResp.City c : ((CityListResp) result).cities) {
                if (!map.containsKey(c.Province)) {
                    map.put(c.Province, new ArrayList<Map<String, String>>());
                }
                Map<String, String> city = new HashMap<>();
                city.put("city", c.CityName);
                city.put("code", c.CityCode);
                map.get(c.Province).add(city);
            }
            lv.setAdapter(new ProvinceAdapter(this, map.keySet().toArray()));
        }
    }

    public static void finishActivity() {
        if (current != null) {
            current.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clear the slot only if no newer instance has taken it, so destroying an older screen
        // cannot hide a live one from finishActivity.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}
