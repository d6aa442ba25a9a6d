/*
 * Tests of the clinic timetable and of paying for consultations, mostly reached through team(),
 * which signs in doctor 1001 and walks from the home's project block to the experts of one
 * project. The booking test picks a slot in a 24-cell timetable grid, refusing a missing or past
 * slot, then pays. The first payment, by WeChat, does not complete; the second, by card, succeeds
 * once TestBilling is set to paid. The test then checks the order, amount and income kept in the
 * Store tables. Other tests cover a price changed while the pay screen is open, a free send that
 * opens a case record, and a doctor setting clinic addresses through the address picker. cell()
 * and tap() build a grid cell's view from the adapter instead of reading laid-out children.
 */
package cn.com.lorravel.income;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.VIPMyTeamActivity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.view.PopupSetAddDialog;
import cn.com.lorravel.doctor.activity.AddHospitalActivity;
import cn.com.lorravel.doctor.activity.CaseHistoryInfoActivity;
import cn.com.lorravel.doctor.activity.ClinicStepDocActivity;
import cn.com.lorravel.doctor.activity.MainActivity;
import cn.com.lorravel.doctor.activity.PayActivity;
import billing.TestBilling;
import cn.com.lorravel.testing.AppTest;
import stubserver.Store;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The clinic timetable (booking a slot, setting addresses) and paying for consultations. */
public class PayTest extends AppTest {

    /** The experts of the doctor's project 慢性乙肝随访项目 (赵立新, 1004), from the home's 帮患者发会诊. */
    private VIPMyTeamActivity team() {
        signIn("13800000001");
        MainActivity home = start(MainActivity.class);
        ViewGroup blocks = home.findViewById(R.id.ll_home_blocks);
        // Waits for both home blocks so that child 1, the project block, exists before it is
        // clicked.
        waitFor(() -> blocks.getChildCount() == 2);
        click(blocks.getChildAt(1).findViewById(R.id.ll_4)); // the project block's 帮患者发会诊
        Activity projects = next(home);
        tapText(shown(projects, "慢性乙肝随访项目"), "慢性乙肝随访项目");
        // shown waits for the expert's name before the team screen is returned.
        return shown(next(projects), "赵立新");
    }

    @Test
    public void booksAnExpertClinicSlotAndPays() {
        VIPMyTeamActivity team = team();
        // JsonParser.parseString parses leniently, so the unquoted keys and single-quoted values
        // of this literal are accepted.
        Store.table("timetable").add(JsonParser.parseString( // a clinic this Sunday afternoon too
                "{FansNo: '1004', type: 1, week: '周日', am: '', pm: '省人民医院 专家门诊'}").getAsJsonObject());
        tapText(team, "门诊预约");
        ClinicStepDocActivity book = next(team);
        GridView grid = book.findViewById(R.id.gv_time);
        // The timetable is ready once the grid counts 24 cells.
        waitFor(() -> grid.getCount() == 24);
        click(book.findViewById(R.id.tv_base_title_right));
        assertEquals("请选择门诊时间", toast());
        tap(grid, 9); // this week's Monday morning has passed
        assertEquals("转诊时间已过期", toast());
        // Only the last pick counts: after Sunday afternoon is tapped, the week is switched and
        // Monday morning chosen, and the pay screen's second line must end with that Monday slot.
        tap(grid, 23); // this week's Sunday afternoon, then next week's Monday morning instead
        click(book.findViewById(R.id.tv_next_week));
        tap(grid, 9);
        click(book.findViewById(R.id.tv_base_title_right));
        PayActivity pay = next(book);
        waitFor(() -> pay.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        // The pay layout turns visible once prices are in; its first line states the 50 yuan
        // extra-slot fee.
        assertEquals("专家门诊加号费：50元/次", text(pay, R.id.tv_content_1));
        assertTrue(text(pay, R.id.tv_content_2), text(pay, R.id.tv_content_2).endsWith("周一上午 省人民医院 专家门诊"));
        // The first WeChat attempt finds the payment not done and only toasts; setPaid(true) lets
        // the card attempt succeed.
        click(pay.findViewById(R.id.wechat_pay));
        waitFor(() -> "支付未完成".equals(toast()));
        TestBilling.setPaid(true);
        click(pay.findViewById(R.id.card_pay));
        waitFor(pay::isFinishing);
        // Success finishes the pay screen with result code 10000 and the booking screen too; the
        // order for expert 1004 has ClassId 1 and is accepted, and both the billed amount and the
        // income row hold 50.
        assertEquals(10000, shadowOf(pay).getResultCode());
        assertTrue(book.isFinishing());
        JsonObject order = Store.find("pay.orders", "DoctorId", "1004");
        assertEquals("1", order.get("ClassId").getAsString());
        assertTrue(order.get("Accepted").getAsBoolean());
        assertEquals(50, TestBilling.lastAmount());
        assertEquals("50", Store.table("incomes").get(0).get("price").getAsString());
    }

    @Test
    public void priceChangesAreShownBeforePaying() {
        VIPMyTeamActivity team = team();
        tapText(team, "图文咨询");
        PayActivity pay = next(team);
        waitFor(() -> pay.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        assertEquals("病历咨询：30元/次", text(pay, R.id.tv_content_1));
        // The 病历咨询 price of expert 1004 (ConsType 1) is changed in the table while the pay screen
        // still shows 30, so the next pay click meets a price it has not shown.
        JsonObject price = Store.table("pay.prices").stream()
                .filter(p -> p.get("FansNo").getAsString().equals("1004") && p.get("ConsType").getAsInt() == 1).findFirst().get();
        price.addProperty("Price", 40);
        click(pay.findViewById(R.id.wechat_pay));
        waitFor(() -> "医生价格已修改,请重新支付".equals(toast()));
        // After the price-changed toast the screen shows 40; a price of 0 then hides the WeChat
        // button and leads to the free send button.
        assertEquals("病历咨询：40元/次", text(pay, R.id.tv_content_1));
        price.addProperty("Price", 0);
        click(pay.findViewById(R.id.wechat_pay));
        waitFor(() -> "医生价格已设置为免费,请点击免费发送按钮".equals(toast()));
        assertEquals(View.GONE, pay.findViewById(R.id.wechat_pay).getVisibility());
        click(pay.findViewById(com.chengyi.liver.doctor.R.id.btn_send));
        waitFor(pay::isFinishing);
        // A free send also ends with result code 10000 and an accepted order, and no further
        // screen is started.
        assertEquals(10000, shadowOf(pay).getResultCode());
        assertTrue(Store.find("pay.orders", "DoctorId", "1004").get("Accepted").getAsBoolean());
        assertNull(shadowOf(pay).getNextStartedActivity()); // no case record to show
    }

    @Test
    public void aFreeSendForACaseRecordOpensTheCase() {
        signIn("13800000001");
        Store.table("pay.prices").get(0).addProperty("Price", 0); // doctor 1001's 病历咨询
        // The pay screen is started directly with the extras of a case-record consultation,
        // including record id R200, which must reach the case screen.
        PayActivity pay = start(PayActivity.class, new Intent(app(), PayActivity.class)
                .putExtra(UserConstant.EXTRA_TYPE, 1).putExtra(UserConstant.EXTRA_USER_ID, "1001").putExtra("EXTRA_PATIENT_ID", "P2")
                .putExtra(UserConstant.EXTRA_CONTENT, "2026-12-20 10:00").putExtra(UserConstant.EXTRA_GROUP_ID, "C200")
                .putExtra(UserConstant.EXTRA_RECORD_ID, "R200").putExtra(UserConstant.EXTRA_DATE, "1"));
        // Waits until the send button is shown, which the zero price set above leads to.
        waitFor(() -> pay.findViewById(com.chengyi.liver.doctor.R.id.btn_send).isShown());
        click(pay.findViewById(com.chengyi.liver.doctor.R.id.btn_send));
        waitFor(pay::isFinishing);
        Intent caseScreen = shadowOf(pay).getNextStartedActivity();
        assertEquals(CaseHistoryInfoActivity.class.getName(), caseScreen.getComponent().getClassName());
        assertEquals("R200", caseScreen.getStringExtra(UserConstant.EXTRA_RECORD_ID));
    }

    @Test
    public void doctorSetsClinicAddresses() {
        signIn("13800000001");
        Activity page = openFromMyMenu("我的门诊预览"); // the doctor's own page
        tapText(shown(page, "门诊时间"), "门诊时间");
        ClinicStepDocActivity set = next(page);
        GridView grid = set.findViewById(R.id.gv_time);
        waitFor(() -> grid.getCount() == 24);
        // On the doctor's own timetable, a free cell reads 可预约, and a cell emptied later reads an
        // empty string.
        assertEquals("可预约", cell(grid, 9));
        tap(grid, 18); // this week's Tuesday afternoon
        // Tapping a cell opens the address picker dialog, whose tv_manager starts
        // AddHospitalActivity for a result.
        PopupSetAddDialog picker = (PopupSetAddDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        click(picker.findViewById(R.id.tv_manager));
        ShadowActivity.IntentForResult add = shadowOf(set).getNextStartedActivityForResult();
        // The test starts the address screen itself from the captured intent and passes its result
        // back through receiveResult, after which the picker lists one hospital.
        AddHospitalActivity hospital = start(AddHospitalActivity.class, add.intent);
        ((EditText) hospital.findViewById(com.chengyi.liver.doctor.R.id.add_edite)).setText("市第一人民医院 东院");
        click(hospital.findViewById(com.chengyi.liver.doctor.R.id.add_ok));
        shadowOf(set).receiveResult(add.intent, shadowOf(hospital).getResultCode(), shadowOf(hospital).getResultIntent());
        ListView hospitals = picker.findViewById(R.id.lv_hospital);
        assertEquals(1, hospitals.getCount());
        shadowOf(hospitals).performItemClick(0);
        assertEquals("可预约", cell(grid, 18));
        // Tapping a cell and cancelling in the dialog empties that cell.
        tap(grid, 9);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle));
        assertEquals("", cell(grid, 9));
        click(set.findViewById(R.id.tv_base_title_right));
        waitFor(() -> "保存成功".equals(toast()));
        // Saving stores the new address as Tuesday's pm entry and leaves the first row's am empty.
        assertEquals("市第一人民医院 东院", Store.find("timetable", "week", "周二").get("pm").getAsString());
        assertEquals("", Store.table("timetable").get(0).get("am").getAsString());
    }

    /**
     * Asks the adapter for a fresh view of the cell rather than a laid-out child, which works
     * before any layout; the view must be a TextView.
     */
    static String cell(GridView grid, int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid)).getText().toString();
    }

    /**
     * Hands the adapter's fresh view to performItemClick, with the position also used as the row
     * id.
     */
    static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
