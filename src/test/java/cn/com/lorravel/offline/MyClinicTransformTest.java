/*
 * Tests the list of fans who came to the signed-in doctor's clinic. It is filled from the stub
 * server's clinic.transfers table, 20 rows a page, with more loaded when the list is scrolled to
 * its end. A refresh starts again from the first page, and tapping a row opens that fan's user
 * page. The static rows and text helpers are also used by the other tests in this package.
 */
package cn.com.lorravel.offline;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.com.lorravel.common.activity.UserInfoActivity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.doctor.activity.MyClinicTransformActivity;
import cn.com.lorravel.testing.AppTest;
import stubserver.Store;

import com.chengyi.liver.doctor.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** 门诊转换: the fans that came to the signed-in doctor's clinic, paged, refreshed, each opening the fan's page. */
public class MyClinicTransformTest extends AppTest {

    /**
     * Leaves out footer views, such as the load-more footer, so only data rows are counted.
     */
    static int rows(LoadMoreListView list) {
        return list.getCount() - list.getFooterViewsCount();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesRefreshesAndOpensAFan() {
        signIn("13800000001");
        // Copies the first transfer 18 times with fans numbers P30 to P317.
        for (int i = 0; i < 18; i++) { // 21 fans: a page of 20 and one more
            JsonObject fan = Store.table("clinic.transfers").get(0).deepCopy();
            fan.addProperty("FansNo", "P3" + i);
            Store.table("clinic.transfers").add(fan);
        }
        MyClinicTransformActivity screen = openFromMyMenu("门诊转换");
        LoadMoreListView list = screen.findViewById(R.id.mct_list);
        waitFor(() -> rows(list) == 20);
        // The row is built from the adapter, because rows off screen are not laid out; position 1
        // is the fan 林女士.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("林女士 女 52岁 邀请时间：2024-03-08 16:40", text(row, R.id.nickname) + " " + text(row, R.id.sex) + " "
                + text(row, R.id.age) + " " + text(row, R.id.invite_time));

        list.setSelection(19);
        idle();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page adds the one fan left over: 20 + 1.
        waitFor(() -> rows(list) == 21);
        // A refresh drops the second page and reloads only the first, so the count falls back to
        // 20.
        screen.onRefresh();
        waitFor(() -> rows(list) == 20);

        // The click is at position 1, which is the fan P2002, so the user page opened gets that
        // id.
        list.performItemClick(row, 1, 1);
        UserInfoActivity user = next(screen);
        assertEquals("P2002", user.getIntent().getStringExtra(UserConstant.EXTRA_USER_ID));
    }

    @Test
    public void aDoctorWithNoFansSeesAnEmptyList() {
        // This doctor has no transfers in the stub data.
        signIn("13800000002");
        MyClinicTransformActivity screen = start(MyClinicTransformActivity.class);
        idle();
        assertEquals(0, rows((LoadMoreListView) screen.findViewById(R.id.mct_list)));
    }
}
