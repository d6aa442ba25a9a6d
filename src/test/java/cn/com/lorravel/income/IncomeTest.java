/*
 * Tests of the doctor's income screens and of a project class's price. The first opens the month
 * list, checks its formatted rows, opens a month and checks one row. It then drives paging: 20
 * rows at first, 23 after the list is scrolled to its end, and 20 again after a refresh. The
 * second opens a project class's price from the doctor's own page and edits the price and the
 * charge switch. It checks the saved value in the result, in the pay.linPrices table, and on the
 * page once the result is handed back. rows() leaves footer views out of every count.
 */
package cn.com.lorravel.income;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.testing.AppTest;
import cn.com.lorravel.common.activity.DoctorInfoActivity;
import cn.com.lorravel.common.net.protocol.DoctorClinicResp;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.common.widget.TextSwitchView;
import cn.com.lorravel.doctor.activity.IncomeListActivity;
import cn.com.lorravel.doctor.activity.IncomeMonthListActivity;
import cn.com.lorravel.doctor.activity.LinPriceSetActivity;
import stubserver.Store;

import com.chengyi.liver.doctor.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The doctor's income by month and row, and the consultation price of a project class. */
public class IncomeTest extends AppTest {

    @Test
    public void monthRowsComePagedAndRefresh() {
        signIn("13800000001");
        IncomeListActivity months = openFromMyMenu("我的收入");
        // The month list is the first child of fl_base_content, and the adapter's items are the
        // display strings themselves.
        ListView monthList = (ListView) ((ViewGroup) months.findViewById(R.id.fl_base_content)).getChildAt(0);
        waitFor(() -> monthList.getAdapter() != null && monthList.getCount() == 2);
        assertEquals("2026-11    收入：790元", monthList.getAdapter().getItem(0));
        shadowOf(monthList).performItemClick(0);
        IncomeMonthListActivity month = next(months);
        LoadMoreListView rows = month.findViewById(R.id.lm_list);
        waitFor(() -> rows(rows) == 20);
        // A row view is built straight from the adapter, so its fields can be read without laying
        // out the list.
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("张三", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("病历咨询", ((TextView) first.findViewById(R.id.tv_case_type)).getText().toString());
        assertEquals("收入：20", ((TextView) first.findViewById(R.id.tv_income)).getText().toString());
        // The list is laid out 100000 px tall so every loaded row is on screen before the idle
        // scroll state is reported; the test expects that to fetch the next page, 3 more rows.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 100000);
        rows.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> rows(rows) == 23);
        ((SwipeRefreshLayout.OnRefreshListener) month).onRefresh();
        waitFor(() -> rows(rows) == 20);
    }

    @Test
    public void savesAProjectClassPrice() {
        signIn("13800000001");
        DoctorInfoActivity page = openFromMyMenu("我的门诊预览"); // the doctor's own page lists his project classes
        tapText(shown(page, "慢性乙肝随访项目咨询：20元"), "慢性乙肝随访项目咨询：20元");
        LinPriceSetActivity set = next(page);
        EditText cost = set.findViewById(R.id.cost_edite);
        assertEquals("20", cost.getText().toString());
        cost.setText(""); // an emptied price becomes 0
        assertEquals("0", cost.getText().toString());
        cost.setText("35");
        TextSwitchView charge = set.findViewById(R.id.operate_charge);
        // Turning charging off hides the cost row; it is turned back on before saving, which is
        // why the saved bean has GroupLinConsCharge 1.
        charge.getSwitchButton().performClick();
        assertEquals(View.GONE, set.findViewById(R.id.ll_cost_layout).getVisibility());
        charge.getSwitchButton().performClick();
        click(set.findViewById(R.id.tv_base_title_right));
        waitFor(set::isFinishing);
        DoctorClinicResp.LinPriceBean saved = (DoctorClinicResp.LinPriceBean) shadowOf(set).getResultIntent()
                .getSerializableExtra(LinPriceSetActivity.EXTRA_PRICE);
        assertEquals("35", saved.getPrice());
        assertEquals(1, saved.getGroupLinConsCharge());
        assertEquals("35", Store.table("pay.linPrices").get(0).get("price").getAsString());
        // The page shows the new price only after it receives the price screen's result, which the
        // test hands over by hand; the other class still reads 未开启.
        shadowOf(page).receiveResult(set.getIntent(), shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        assertTrue(screenText(page).endsWith("门诊时间\n慢性乙肝随访项目咨询：35元\n肝纤维化干预研究咨询：未开启\n"));
    }

    /**
     * Footer views would otherwise be counted as rows.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getFooterViewsCount();
    }
}
