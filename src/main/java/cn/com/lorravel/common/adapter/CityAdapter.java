/*
 * Each row shows the value under the map's city key in the province item layout, and the list
 * passed in becomes the adapter's live data.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.com.lorravel.common.R;

import java.util.List;
import java.util.Map;

/**
 * A province's cities: each map's "city" in a row.
 */
public class CityAdapter extends JavaBeanBaseAdapter<Map<String, String>> {

    public CityAdapter(Context context, List<Map<String, String>> cities) {
        // The list is kept by reference, so add and clear change the caller's list.
        super(context, R.layout.province_select_item, cities);
    }

    @Override
    protected void bindView(int position, ViewHolder holder, Map<String, String> item) {
        ((TextView) holder.getView(R.id.tv_province)).setText(item.get("city"));
    }
}
