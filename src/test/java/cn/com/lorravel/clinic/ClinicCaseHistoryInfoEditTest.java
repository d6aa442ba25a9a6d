package cn.com.lorravel.clinic;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.doctor.activity.ClinicCaseHistoryInfoEditActivity;

import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ClinicCaseHistoryInfoEditActivity: a new application, and existing records by status.
 */
public class ClinicCaseHistoryInfoEditTest extends ClinicTest {

    private ClinicCaseHistoryInfoEditActivity edit(String recordId) {
        signIn(DOCTOR);
        ClinicCaseHistoryInfoEditActivity a = start(ClinicCaseHistoryInfoEditActivity.class,
                new Intent(app(), ClinicCaseHistoryInfoEditActivity.class).putExtra(UserConstant.EXTRA_RECORD_ID, recordId));
        waitFor(() -> a.getTitle().length() > 0);
        return a;
    }

    @Test
    public void newApplicationIsCheckedBeforeItFinishes() throws Exception {
        signIn(DOCTOR); // from the home: the expert's page, 会诊, a doctor working with him
        Activity page = openFromHome("陈志明");
        tapText(shown(page, "会诊"), "会诊");
        Activity choose = next(page);
        tapText(shown(choose, "李芳"), "李芳");
        returnTo(page, choose);
        ClinicCaseHistoryInfoEditActivity a = next(page);
        assertEquals("会诊 陈志明", a.getTitle() + " " + text(a, R.id.in_root_head_image, R.id.tv_title3));
        titleRight(a);
        assertEquals("请填写手机号", toast());
        GridView grid = a.findViewById(R.id.gv_edit_image_1);
        grid.performItemClick(null, 0, 0);
        assertEquals("请先填写病情描述", toast());
        click(a.findViewById(R.id.in_root_name));
        assertEquals("请先填写患者手机号", toast());

        field(a, R.id.in_root_phone, "13900000099");
        field(a, R.id.in_root_name, "赵六");
        field(a, R.id.in_root_gender, "女");
        titleRight(a);
        assertEquals("请填写年龄", toast());
        assertEquals("未填写（必填）", text(a, R.id.in_root_age, R.id.tv_middle));
        field(a, R.id.in_root_age, "52");
        field(a, R.id.in_root_describe, "肝硬化代偿期");
        field(a, R.id.in_root_question_1, "能否手术？");
        titleRight(a);
        assertEquals("请上传病情相关图片", toast());
        addPicture(a, grid);
        waitFor(() -> grid.getAdapter().getCount() == 2);

        titleRight(a);
        assertTrue(a.isFinishing());
        Intent result = shadowOf(a).getResultIntent();
        JsonObject r = row(result.getStringExtra(UserConstant.EXTRA_RECORD_ID));
        assertEquals("13900000099", result.getStringExtra("phoneNO"));
        assertEquals(r.get("patientId").getAsString(), result.getStringExtra(ClinicCaseHistoryInfoEditActivity.EXTRA_PATIENT_ID));
        assertEquals("赵六女52肝硬化代偿期能否手术？", r.get("patientName").getAsString() + r.get("patientGender").getAsString()
                + r.get("patientAge").getAsString() + r.get("description").getAsString() + r.get("questionOne").getAsString());
        assertEquals(0, r.get("consStatus").getAsInt());
        assertEquals("1003", r.getAsJsonObject("expert").get("fansNo").getAsString());
        assertEquals(200, served(r.get("huaYanImgs").getAsString()));
    }

    @Test
    public void existingRecordsTakeTheSupplementAndTheRating() {
        ClinicCaseHistoryInfoEditActivity a = edit("R3008");
        titleRight(a);
        waitFor(() -> status("R3008") == 9);

        ClinicCaseHistoryInfoEditActivity b = start(ClinicCaseHistoryInfoEditActivity.class,
                new Intent(app(), ClinicCaseHistoryInfoEditActivity.class).putExtra(UserConstant.EXTRA_RECORD_ID, "R3006"));
        waitFor(() -> b.findViewById(R.id.linear_evaluate).isShown());
        titleRight(b);
        assertEquals("请给医生打分后发送", toast());
        click(b.findViewById(R.id.btn_satisfied));
        titleRight(b);
        waitFor(() -> status("R3006") == 11);
        assertEquals("2", row("R3006").get("satisfyType").getAsString());
        waitFor(() -> "已完成".equals(text(b, R.id.in_root_head, R.id.tv_title_right)));
    }

    @Test
    public void aReferralWaitingForItsRatingSendsIt() {
        ClinicCaseHistoryInfoEditActivity a = edit("R3007");
        waitFor(() -> "发送".equals(((TextView) a.findViewById(R.id.tv_base_title_right)).getText().toString()));
        click(a.findViewById(R.id.btn_very_satisfied));
        titleRight(a);
        waitFor(() -> status("R3007") == 11);
        assertEquals("1", row("R3007").get("satisfyType").getAsString());
        assertFalse(a.isFinishing());
    }

    @Test
    public void aDeletedImagingPictureIsSavedAsImaging() {
        ClinicCaseHistoryInfoEditActivity a = edit("R3009");
        GridView grid = a.findViewById(R.id.gv_edit_image_2);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 2);
        deleteInGallery(a, grid, 1);
        waitFor(() -> row("R3009").get("yingXiangImgs").getAsString().equals(server.baseUrl() + "files/sample_green.png"));
        assertEquals("", row("R3009").get("huaYanImgs").getAsString());
    }
}
