/*
 * Robolectric tests that drive ClinicCaseHistoryInfoEditActivity against the stub server's
 * cases.records table and the TestBilling paid flag. One path signs in as the doctor, opens an
 * expert's page from the home, taps the consultation entry and picks a co-working doctor. The page
 * then starts the editor. The test fills fields through the single-field editor and presses the
 * title button, which validates the fields and saves. The saved result goes back to the expert
 * page, which starts PayActivity. The other paths open records from the advisory list or start the
 * editor directly by record id.
 */
package cn.com.lorravel.clinic;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.doctor.activity.ClinicCaseHistoryInfoActivity;
import cn.com.lorravel.doctor.activity.ClinicCaseHistoryInfoEditActivity;
import cn.com.lorravel.doctor.activity.ClinicStepDocActivity;
import cn.com.lorravel.doctor.activity.PayActivity;

import billing.TestBilling;
import stubserver.Store;

import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowInstrumentation.getInstrumentation;

/**
 * ClinicCaseHistoryInfoEditActivity: a new application and its payment, and the doctor's
 * applications by status.
 */
public class ClinicCaseHistoryInfoEditTest extends ClinicTest {

    /**
     * Starts the editor directly for an existing record as the doctor and returns once the title
     * is non-empty, which serves as the sign that the record has been shown.
     */
    private ClinicCaseHistoryInfoEditActivity edit(String recordId) {
        signIn(DOCTOR);
        ClinicCaseHistoryInfoEditActivity a = start(ClinicCaseHistoryInfoEditActivity.class,
                new Intent(app(), ClinicCaseHistoryInfoEditActivity.class).putExtra(UserConstant.EXTRA_RECORD_ID, recordId));
        waitFor(() -> a.getTitle().length() > 0);
        return a;
    }

    /** From the home: the expert's page. */
    private Activity expertsPage() {
        // Signs in and opens the expert's page by tapping the expert's name on the home screen.
        signIn(DOCTOR);
        return openFromHome("陈志明");
    }

    /** 会诊 on the expert's page, with a doctor working with him. */
    private ClinicCaseHistoryInfoEditActivity apply(Activity page) {
        // Chooses the consultation entry, picks the co-working doctor in the chooser that opens,
        // and returns the editor that the expert page starts.
        tapText(shown(page, "会诊"), "会诊");
        Activity choose = next(page);
        tapText(shown(choose, "李芳"), "李芳");
        // The chooser's result must reach the expert page first, because the page only starts the
        // editor after it receives that result.
        returnTo(page, choose);
        return next(page);
    }

    /**
     * Leaving the editor by the back arrow after filling only the phone and name must not lead to
     * payment, and the application must stay listed as being filled in.
     */
    @Test
    public void anApplicationLeftByTheBackArrowStaysADraft() {
        Activity page = expertsPage();
        ClinicCaseHistoryInfoEditActivity a = apply(page);
        field(a, R.id.in_root_phone, "13900000099");
        field(a, R.id.in_root_name, "赵六");
        click(a.findViewById(R.id.iv_base_back));
        returnTo(page, a);
        idle();
        // No activity is started from the expert page, so PayActivity is not reached.
        assertNull(shadowOf(page).peekNextStartedActivity());
        tapRow(openFromHome("咨询"), "会诊 赵六：申请资料填写中");
    }

    /**
     * Checks the order of validation messages: phone first, then description before pictures, then
     * phone before name, then age and pictures. It then follows the saved record through an unpaid
     * attempt and a paid one.
     */
    @Test
    public void newApplicationIsCheckedThenPaidAndSentToTheExpert() throws Exception {
        Activity page = expertsPage();
        ClinicCaseHistoryInfoEditActivity a = apply(page);
        assertEquals("会诊 陈志明", a.getTitle() + " " + text(a, R.id.in_root_head_image, R.id.tv_title3));
        titleRight(a);
        assertEquals("请填写手机号", toast());
        GridView grid = a.findViewById(R.id.gv_edit_image_1);
        grid.performItemClick(null, 0, 0);
        assertEquals("请先填写病情描述", toast());
        click(a.findViewById(R.id.in_root_name));
        assertEquals("请先填写患者手机号", toast());

        // The row count taken here proves that a rejected phone number creates no record.
        int records = Store.table("cases.records").size();
        click(a.findViewById(R.id.in_root_phone));
        Activity refused = next(a);
        ((EditText) refused.findViewById(R.id.et_edit_info)).setText("1391234");
        titleRight(refused);
        waitFor(() -> "请输入正确的手机号码".equals(toast())); // and nothing is created
        assertEquals(records, Store.table("cases.records").size());
        field(a, R.id.in_root_phone, "13900000099");
        field(a, R.id.in_root_name, "赵六");
        field(a, R.id.in_root_gender, "女");
        titleRight(a);
        assertEquals("请填写年龄", toast());
        // The empty age row shows the required placeholder instead of a value.
        assertEquals("未填写（必填）", text(a, R.id.in_root_age, R.id.tv_middle));
        field(a, R.id.in_root_age, "52");
        field(a, R.id.in_root_describe, "肝硬化代偿期");
        field(a, R.id.in_root_question_1, "能否手术？");
        titleRight(a);
        assertEquals("请上传病情相关图片", toast());
        addPicture(a, grid);
        // A count of 2 means one picture plus the add cell, because addPicture taps the last cell
        // (count - 1) as the add button.
        waitFor(() -> grid.getAdapter().getCount() == 2);

        titleRight(a);
        // A complete form finishes the editor with a result that carries the new record id, the
        // phone and the patient id. The new row holds every entered field in status 0, the draft
        // state.
        assertTrue(a.isFinishing());
        Intent result = shadowOf(a).getResultIntent();
        JsonObject r = row(result.getStringExtra(UserConstant.EXTRA_RECORD_ID));
        assertEquals("13900000099", result.getStringExtra("phoneNO"));
        assertEquals(r.get("patientId").getAsString(), result.getStringExtra(ClinicCaseHistoryInfoEditActivity.EXTRA_PATIENT_ID));
        assertEquals("赵六女52肝硬化代偿期能否手术？", r.get("patientName").getAsString() + r.get("patientGender").getAsString()
                + r.get("patientAge").getAsString() + r.get("description").getAsString() + r.get("questionOne").getAsString());
        assertEquals(0, r.get("consStatus").getAsInt());
        // The expert on the record is the account whose page the application started from.
        assertEquals("1003", r.getAsJsonObject("expert").get("fansNo").getAsString());
        assertEquals(200, served(r.get("huaYanImgs").getAsString()));

        // Handing the result to the expert page makes it start PayActivity once the server has
        // answered.
        returnTo(page, a);
        PayActivity pay = started(page);
        waitFor(() -> pay.findViewById(R.id.layout).isShown());
        assertEquals("专家会诊：200元/次", text(pay, R.id.layout, R.id.tv_content_1));
        // While TestBilling reports unpaid, the payment shows a not-completed toast and the record
        // stays at status 0.
        click(pay.findViewById(R.id.wechat_pay));
        waitFor(() -> "支付未完成".equals(toast()));
        assertEquals(0, r.get("consStatus").getAsInt());
        TestBilling.setPaid(true);
        click(pay.findViewById(R.id.wechat_pay));
        waitFor(pay::isFinishing);
        // After a paid attempt the record moves to 18, sent to the expert, and the case screen
        // opens for the same record.
        assertEquals(18, r.get("consStatus").getAsInt());
        Activity caseScreen = next(pay);
        assertTrue(caseScreen instanceof ClinicCaseHistoryInfoActivity);
        assertEquals(r.get("recordId").getAsString(), caseScreen.getIntent().getStringExtra(UserConstant.EXTRA_RECORD_ID));
    }

    /**
     * Rows in the advisory list open the editor in send mode, with the title button reading send.
     * The asked-for-more record moves to 9 when sent. The rating record needs a score first, then
     * becomes 11 with satisfyType 1, and the editor stays open.
     */
    @Test
    public void theDoctorsApplicationsTakeTheSupplementAndTheRatingFromTheAdvisoryList() {
        signIn(DOCTOR);
        Activity advisory = openFromHome("咨询");
        tapRow(advisory, "会诊 刘伟：请补充近期血常规");
        ClinicCaseHistoryInfoEditActivity a = next(advisory);
        waitFor(() -> "发送".contentEquals(((TextView) a.findViewById(R.id.tv_base_title_right)).getText()));
        titleRight(a);
        waitFor(() -> status("R3008") == 9);

        tapRow(advisory, "转诊 刘伟：专家已接诊，等待患者评价");
        ClinicCaseHistoryInfoEditActivity b = next(advisory);
        waitFor(() -> "发送".contentEquals(((TextView) b.findViewById(R.id.tv_base_title_right)).getText()));
        titleRight(b);
        assertEquals("请给医生打分后发送", toast());
        click(b.findViewById(R.id.btn_very_satisfied));
        titleRight(b);
        waitFor(() -> status("R3007") == 11);
        assertEquals("1", row("R3007").get("satisfyType").getAsString());
        assertFalse(b.isFinishing());
    }

    /**
     * The draft referral is finished from the advisory list. It is booked in
     * ClinicStepDocActivity, paid at the referral fee and reaches status 2. Back in the list, the
     * same row then shows the accepted state and opens the case screen.
     */
    @Test
    public void aDraftFromTheAdvisoryListIsFinishedAndPaidAsAReferral() {
        signIn(DOCTOR);
        Activity advisory = openFromHome("咨询");
        ListView rows = (ListView) ((ViewGroup) advisory.findViewById(R.id.fl_base_content)).getChildAt(0);
        tapRow(advisory, "转诊 刘伟：申请资料填写中");
        int draft = 0;
        while (!"转诊 刘伟：申请资料填写中".equals(rows.getItemAtPosition(draft))) draft++;
        ClinicCaseHistoryInfoEditActivity a = next(advisory);
        waitFor(() -> "转诊".contentEquals(a.getTitle()));
        titleRight(a);
        returnTo(advisory, a);
        ClinicStepDocActivity book = started(advisory);
        GridView grid = book.findViewById(R.id.gv_time);
        // The booking grid is ready once all 24 time cells are there.
        waitFor(() -> grid.getCount() == 24);
        click(book.findViewById(R.id.tv_next_week));
        grid.performItemClick(grid.getAdapter().getView(9, null, grid), 9, 9); // next Monday morning
        click(book.findViewById(R.id.tv_base_title_right));
        PayActivity pay = next(book);
        waitFor(() -> pay.findViewById(R.id.layout).isShown());
        assertEquals("转诊费用：100元/次", text(pay, R.id.layout, R.id.tv_content_1));
        TestBilling.setPaid(true);
        click(pay.findViewById(R.id.wechat_pay));
        waitFor(pay::isFinishing);
        // Paying moves the referral from 0 to 2.
        assertEquals(2, status("R3009"));
        Activity caseScreen = next(pay);
        assertEquals("R3009", caseScreen.getIntent().getStringExtra(UserConstant.EXTRA_RECORD_ID));

        caseScreen.finish(); // back in 咨询, the row shows the case as it stands and opens it
        // Calls onResume on the list by hand so that the list can show the new state.
        getInstrumentation().callActivityOnResume(advisory);
        // Copies the index into a final local so the wait lambda below can capture it.
        int at = draft;
        waitFor(() -> "转诊 刘伟：已受理".equals(rows.getItemAtPosition(at)));
        rows.performItemClick(null, at, at);
        assertTrue(next(advisory) instanceof ClinicCaseHistoryInfoActivity);
    }

    /**
     * Deleting the second imaging picture leaves the remaining picture under yingXiangImgs and
     * keeps huaYanImgs empty, so the save does not move pictures into the lab field.
     */
    @Test
    public void aDeletedImagingPictureIsSavedAsImaging() {
        ClinicCaseHistoryInfoEditActivity a = edit("R3009");
        GridView grid = a.findViewById(R.id.gv_edit_image_2);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 2);
        deleteInGallery(a, grid, 1);
        waitFor(() -> row("R3009").get("yingXiangImgs").getAsString().equals(server.baseUrl() + "files/sample_green.png"));
        assertEquals("", row("R3009").get("huaYanImgs").getAsString());
    }

    /**
     * The lab picture is uploaded, and the imaging preview is tapped before the upload answers.
     * The uploaded picture must still land in the lab grid (1 picture + add cell = 2), while
     * imaging keeps its 3 cells.
     */
    @Test
    public void anUploadedPictureGoesToItsGridWhenAnotherIsTappedBeforeTheReply() throws Exception {
        ClinicCaseHistoryInfoEditActivity a = edit("R3009");
        GridView lab = a.findViewById(R.id.gv_edit_image_1), imaging = a.findViewById(R.id.gv_edit_image_2);
        waitFor(() -> imaging.getAdapter() != null && imaging.getAdapter().getCount() == 3);
        addPicture(a, lab);
        imaging.performItemClick(null, 0, 0); // its preview, before the upload has answered
        waitFor(() -> lab.getAdapter().getCount() == 2);
        assertEquals(3, imaging.getAdapter().getCount());
    }
}
