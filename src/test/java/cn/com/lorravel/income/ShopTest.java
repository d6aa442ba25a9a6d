/*
 * Tests of the points shop. Signed in, the doctor lists three products, opens one and raises the
 * quantity until his points run out. He must pick a size before buying, then fills the delivery
 * form and finds the exchange in his records. Signed out, the records screen closes itself and
 * asks for login. label() reaches the clickable choice inside a size or colour row, and text()
 * reads a TextView by id.
 */
package cn.com.lorravel.income;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.testing.AppTest;
import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.BuyRecordListActivity;
import cn.com.lorravel.common.activity.OrderConfirmActivity;
import cn.com.lorravel.common.activity.ProductInfoActivity;
import cn.com.lorravel.common.activity.ShoppingMallActivity;
import cn.com.lorravel.common.widget.FlowLayout;
import cn.com.lorravel.doctor.activity.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The points shop: products, buying with points, the exchange records. */
public class ShopTest extends AppTest {

    @Test
    public void buysWithPointsAndSeesTheRecord() {
        signIn("13800000001");
        ShoppingMallActivity mall = openFromHome("商城");
        ListView products = mall.findViewById(R.id.lv_common);
        // Footer views are left out of the count, so the wait ends on three products.
        waitFor(() -> products.getCount() - products.getFooterViewsCount() == 3);
        shadowOf(products).performItemClick(0);
        ProductInfoActivity info = next(mall);
        // The detail scroll view turns visible once the product has loaded.
        waitFor(() -> info.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
        assertEquals("医师白大褂", text(info, R.id.tv_goodName));
        // The quantity starts at 1, so two plus taps make 3.
        click(info.findViewById(R.id.iv_goodPlus));
        click(info.findViewById(R.id.iv_goodPlus));
        assertEquals("3", text(info, R.id.tv_goodBuyCount));
        click(info.findViewById(R.id.iv_goodPlus)); // 4 x 300 > 1000 points
        assertEquals("积分不足", toast());
        assertEquals("3", text(info, R.id.tv_goodBuyCount));
        // Buying without a size only toasts; size 1 and colour 0 are then picked.
        click(info.findViewById(R.id.tv_goodBuy));
        assertEquals("请选择尺码", toast());
        click(label(info, R.id.fl_size, 1));
        click(label(info, R.id.fl_color, 0));
        click(info.findViewById(R.id.tv_goodBuy));
        OrderConfirmActivity order = next(info);
        ((EditText) order.findViewById(R.id.et_name)).setText("王建国");
        ((EditText) order.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) order.findViewById(R.id.et_address)).setText("上海市徐汇区1号");
        click(order.findViewById(R.id.btn_confirm));
        waitFor(order::isFinishing);
        assertEquals("兑换成功", toast());

        BuyRecordListActivity records = openFromMyMenu("我的兑换记录");
        ListView list = records.findViewById(R.id.lv_common);
        // The records adapter is expected to count 1 + 3 + 1 entries, and position 1 is read as
        // the new exchange.
        waitFor(() -> list.getAdapter().getCount() == 1 + 3 + 1);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("医师白大褂", ((TextView) row.findViewById(R.id.tv_goodName)).getText().toString());
        // Its price is 900 points: 3 items at 300 each.
        assertEquals("900", ((TextView) row.findViewById(R.id.tv_goodPrice)).getText().toString());
        assertEquals("待发货", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void recordsSignedOutAskForLogin() {
        BuyRecordListActivity records = start(BuyRecordListActivity.class);
        // Signed out, the records screen finishes at once, and the login screen's intent is read
        // from the application's queue.
        assertTrue(records.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The i-th choice of a size or colour row. */
    private static View label(android.app.Activity a, int row, int i) {
        return ((LinearLayout) ((FlowLayout) a.findViewById(row)).getChildAt(i)).getChildAt(0);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
