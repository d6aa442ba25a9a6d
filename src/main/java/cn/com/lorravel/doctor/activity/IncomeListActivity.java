/*
 * Replaces the layout with a bare ListView and asks the presenter for the income list under what
 * 256. loadFinish turns each month into one text row. A tap maps its position back into the same
 * months list, so rows and months share one order.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.doctor.bean.IncomesInfoEntity;
import cn.com.lorravel.doctor.presenter.impl.DoctorInfoPresenterImpl;

/**
 * 我的收入: the doctor's (EXTRA_USER_ID) income per month; a month opens its rows in
 * IncomeMonthListActivity.
 */
public class IncomeListActivity extends BaseSwipeBackActivity implements AdapterView.OnItemClickListener {
    private ListView list;
    private List<IncomesInfoEntity> months;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ListView(this);
        setContentView(list);
        setTitle("我的收入");
        list.setOnItemClickListener(this);
        new DoctorInfoPresenterImpl(this, this).queryDoctorIncome(256, getIntent().getStringExtra(UserConstant.EXTRA_USER_ID));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadFinish(int what, Object result) {
        // Every result is taken as the month list whatever its what code. Until it arrives the
        // list has no adapter, so no row can be tapped while months is still null.
        months = (List<IncomesInfoEntity>) result;
        List<String> rows = new ArrayList<>();
        for (IncomesInfoEntity m : months) {
            // Each row is the month's time, four spaces, 收入：, the price and 元; a price of 120
            // reads "…    收入：120元".
            rows.add(m.getTime() + "    收入：" + m.getPrice() + "元");
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The doctor's id is forwarded unchanged, and the tapped month's time becomes EXTRA_DATE.
        startActivity(new Intent(this, IncomeMonthListActivity.class)
                .putExtra(UserConstant.EXTRA_USER_ID, getIntent().getStringExtra(UserConstant.EXTRA_USER_ID))
                .putExtra(UserConstant.EXTRA_DATE, months.get(position).getTime()));
    }
}
