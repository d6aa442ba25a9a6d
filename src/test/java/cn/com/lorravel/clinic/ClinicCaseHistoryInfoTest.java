/*
 * Robolectric tests of ClinicCaseHistoryInfoActivity, opened as PayActivity opens it, with doctor
 * type 2 for the primary doctor's account and 3 for the expert's. Each test takes a seeded record
 * in a known consStatus and drives the screen. Buttons and dialogs change the record's status in
 * the stub store. AdditionalCommentsActivity edits come back with result codes 1008 to 1011, and
 * the asserts read both the rendered rows and the stored row.
 */
package cn.com.lorravel.clinic;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.ConversationActivity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.utils.XMediaPlayer;
import cn.com.lorravel.doctor.activity.AdditionalCommentsActivity;
import cn.com.lorravel.doctor.activity.CaseHistoryListActivity;
import cn.com.lorravel.doctor.activity.ClinicCaseHistoryInfoActivity;
import cn.sharesdk.framework.Platform;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ClinicCaseHistoryInfoActivity, as PayActivity opens it, for the primary doctor and the expert.
 */
public class ClinicCaseHistoryInfoTest extends ClinicTest {

    /**
     * A completed consultation shows the done header, the three participants, the expert's and
     * doctor's advice, the rating and the expert's phone, with no action buttons. A referral still
     * at status 1 instead shows a countdown, the referral-reason row, and the accept and
     * ask-for-more buttons.
     */
    @Test
    public void opensConsultationsAndReferralsByStatus() {
        ClinicCaseHistoryInfoActivity a = open(DOCTOR, "R3004", 2);
        assertEquals("会诊", a.getTitle().toString());
        assertEquals("已完成", text(a, R.id.in_root_head, R.id.tv_title_right));
        assertEquals("刘伟王建国陈志明", text(a, R.id.in_root_head_image, R.id.tv_title1)
                + text(a, R.id.in_root_head_image, R.id.tv_title2) + text(a, R.id.in_root_head_image, R.id.tv_title3));
        assertEquals("建议加做耐药检测", text(a, R.id.in_root_zj_suggest, R.id.tv_content));
        assertEquals("复诊时间：2024-06-01 09:00\n复诊建议：空腹复查肝功能", text(a, R.id.in_root_ys_suggest, R.id.tv_content));
        assertEquals("专家很耐心", text(a, R.id.in_root_evaluate, R.id.tv_next));
        assertEquals("13800000003", text(a, R.id.in_root_tel, R.id.tv_telphone));
        assertFalse(a.findViewById(R.id.linear_button).isShown());

        // Reuses the session signed in by open above.
        ClinicCaseHistoryInfoActivity b = show("R3005", 2);
        assertEquals("转诊", b.getTitle().toString());
        assertTrue(text(b, R.id.in_root_head, R.id.tv_title_right).startsWith("剩余时间："));
        assertEquals("转诊理由", text(b, R.id.in_root_edit_add_case, R.id.tv_left));
        assertTrue(b.findViewById(R.id.btn_accept).isShown() && b.findViewById(R.id.btn_add_case).isShown());
    }

    /**
     * Accepting needs a referral reason. Without one, a dialog appears and the status stays 1.
     * With one, the status becomes 2, the reason is stored as doctorSupply and shown, and the
     * buttons are hidden.
     */
    @Test
    public void acceptsAReferralOnlyWithItsReason() {
        ClinicCaseHistoryInfoActivity a = open(DOCTOR, "R3005", 2);
        click(a.findViewById(R.id.btn_accept));
        assertEquals("请填写转诊理由", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // The status is still 1, so the blocking dialog sent nothing to the server.
        assertEquals(1, status("R3005"));

        field(a, R.id.in_root_edit_add_case, "需上级医院评估介入治疗");
        assertEquals("需上级医院评估介入治疗", text(a, R.id.in_root_edit_add_case, R.id.tv_next));
        click(a.findViewById(R.id.btn_accept));
        waitFor(() -> status("R3005") == 2);
        assertEquals("需上级医院评估介入治疗", row("R3005").get("doctorSupply").getAsString());
        waitFor(() -> a.findViewById(R.id.in_root_add_case).isShown());
        assertEquals("需上级医院评估介入治疗", text(a, R.id.in_root_add_case, R.id.tv_content));
        assertFalse(a.findViewById(R.id.linear_button).isShown());
    }

    /**
     * Asking for more stores the question and moves R3013 to 4 with the waiting-for-supplement
     * info. Turning down stores the reason and moves R3005 to 3 with the rejected info.
     */
    @Test
    public void asksThePatientForMoreOrTurnsDown() {
        ClinicCaseHistoryInfoActivity a = open(DOCTOR, "R3013", 2);
        click(a.findViewById(R.id.btn_add_case));
        assertEquals("请填写需要询问患者的病历内容:",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        input("请上传近期B超");
        waitFor(() -> status("R3013") == 4);
        assertEquals("请上传近期B超", row("R3013").get("supplyQuestion").getAsString());
        assertEquals("等待患者补充病历", row("R3013").get("info").getAsString());
        waitFor(() -> !a.findViewById(R.id.linear_button).isShown());

        ClinicCaseHistoryInfoActivity b = show("R3005", 2);
        click(b.findViewById(R.id.btn_not_accept));
        assertEquals("请填写需不受理该患者转诊的原因:",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        input("本院可以处理");
        waitFor(() -> status("R3005") == 3);
        assertEquals("本院可以处理", row("R3005").get("rejectReason").getAsString());
        assertEquals("已拒绝", row("R3005").get("info").getAsString());
    }

    /**
     * The title button refuses to send until a supplement exists. Saving text plus a recorded
     * voice returns code 1008 and already stores status 17 with a served voice URL. Sending then
     * moves the record to 18 and shows the supplement read-only.
     */
    @Test
    public void writesTheSupplementWithVoiceAndSendsItToTheExpert() throws Exception {
        ClinicCaseHistoryInfoActivity a = open(DOCTOR, "R3001", 2);
        titleRight(a);
        assertEquals("请填写医生补充意见后发送给专家", toast());

        AdditionalCommentsActivity e = editor(a, a.findViewById(R.id.in_root_edit_add_case), ed -> {
            assertEquals("医生补充意见", ed.getTitle().toString());
            ((EditText) ed.findViewById(R.id.et_content)).setText("请专家评估是否耐药");
            record(ed);
        });
        // The editor had finished before this line, so the status below already reflects the save
        // it made.
        assertEquals(1008, shadowOf(e).getResultCode());
        assertEquals(17, status("R3001"));
        assertEquals("请专家评估是否耐药", row("R3001").get("doctorSupply").getAsString());
        assertEquals(200, served(row("R3001").get("doctorSupplyVoiceUrl").getAsString()));
        waitFor(() -> "补充意见已填写，请发送给专家".equals(text(a, R.id.in_root_head, R.id.tv_content_button)));
        assertTrue(a.findViewById(R.id.in_root_edit_add_case_voice).isShown());

        titleRight(a);
        waitFor(() -> status("R3001") == 18);
        waitFor(() -> a.findViewById(R.id.in_root_add_case).isShown());
        assertEquals("请专家评估是否耐药", text(a, R.id.in_root_add_case, R.id.tv_content));
    }

    /**
     * A revisit reminder needs a date. The editor sets a date, the advice and one label. Result
     * code 1009 puts them in the row. Sending stores them, with a time of day added to the date,
     * and moves the record to 16.
     */
    @Test
    public void writesAndSendsTheRevisitReminder() {
        ClinicCaseHistoryInfoActivity a = open(DOCTOR, "R3003", 2);
        titleRight(a);
        assertEquals("请填写复诊时间", toast());

        AdditionalCommentsActivity e = editor(a, a.findViewById(R.id.in_root_edit_ys_suggest), ed -> {
            click(ed.findViewById(R.id.tv_date));
            DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePicker months are zero-based, so index 4 shows as the fifth month in the row
            // text asserted below.
            d.updateDate(2030, 4, 20);
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ((EditText) ed.findViewById(R.id.et_content)).setText("一个月后复查");
            tickLable(ed, "腹部B超");
        });
        assertEquals(1009, shadowOf(e).getResultCode());
        assertEquals("复诊时间：2030-05-20\n复诊建议：一个月后复查", text(a, R.id.in_root_edit_ys_suggest, R.id.tv_next));

        titleRight(a);
        waitFor(() -> status("R3003") == 16);
        assertEquals("2030-05-20 09:00", row("R3003").get("reconsTime").getAsString());
        assertEquals("一个月后复查", row("R3003").get("reconsSuggest").getAsString());
        assertEquals("2", row("R3003").getAsJsonArray("doctorLables").get(0).getAsJsonObject().get("id").getAsString());
        waitFor(() -> "等待患者确认".equals(text(a, R.id.in_root_head, R.id.tv_content_button)));
        // Drawn twice (status 20, then 16): the expert's label row is there once, after its title.
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.in_root_zj_suggest).findViewById(R.id.view_layout_lable)).getChildCount());
    }

    /**
     * A sent reminder is reopened from the advisory list through the edit icon with its date
     * filled in. Result code 1011 updates the row locally without a time. Opening the record again
     * shows the server's copy with the time added.
     */
    @Test
    public void changesTheSentRevisitReminder() {
        signIn(DOCTOR);
        Activity advisory = openFromHome("咨询");
        tapRow(advisory, "会诊 刘伟：等待患者确认");
        ClinicCaseHistoryInfoActivity a = next(advisory);
        waitFor(() -> a.getTitle().length() > 0);
        AdditionalCommentsActivity e = editor(a, a.findViewById(R.id.in_root_ys_suggest).findViewById(R.id.tv_title_edit), ed -> {
            assertEquals("2024-06-01", ((TextView) ed.findViewById(R.id.tv_date)).getText().toString());
            ((EditText) ed.findViewById(R.id.et_content)).setText("带上化验单");
        });
        assertEquals(1011, shadowOf(e).getResultCode());
        assertEquals("复诊时间：2024-06-01\n复诊建议：带上化验单", text(a, R.id.in_root_ys_suggest, R.id.tv_content));
        tapRow(advisory, "会诊 刘伟：等待患者确认");
        ClinicCaseHistoryInfoActivity b = next(advisory);
        waitFor(() -> "复诊时间：2024-06-01 09:00\n复诊建议：带上化验单".equals(text(b, R.id.in_root_ys_suggest, R.id.tv_content)));
    }

    /**
     * For a record at status 1, the title button opens CaseHistoryListActivity for the patient's
     * user id with the all flag.
     */
    @Test
    public void opensThePatientsCaseList() {
        ClinicCaseHistoryInfoActivity a = open(DOCTOR, "R3013", 2);
        assertEquals("查看患者历史病历", ((TextView) a.findViewById(R.id.tv_base_title_right)).getText().toString());
        titleRight(a);
        Activity list = next(a);
        assertTrue(list instanceof CaseHistoryListActivity);
        assertEquals("20001", list.getIntent().getStringExtra(UserConstant.EXTRA_USER_ID));
        assertEquals("all", list.getIntent().getStringExtra(UserConstant.EXTRA_FLAG));
    }

    /**
     * The expert reaches the case through the advisory list and sees no ask-for-more button.
     * Accepting moves R3010 to 15 and shows the opinion editor row. Turning down R3012 stores the
     * reason and moves it to 3.
     */
    @Test
    public void expertAcceptsOrTurnsDown() {
        signIn(EXPERT); // from the home's 咨询, which gives the case the expert's role
        Activity advisory = openFromHome("咨询");
        tapRow(advisory, "会诊 刘伟：主诊医生发来会诊，等待您接诊");
        ClinicCaseHistoryInfoActivity a = next(advisory);
        waitFor(() -> a.getTitle().length() > 0);
        assertFalse(a.findViewById(R.id.btn_add_case).isShown());
        click(a.findViewById(R.id.btn_accept));
        waitFor(() -> status("R3010") == 15);
        waitFor(() -> a.findViewById(R.id.root_layout_edit_zj_suggest).isShown());

        ClinicCaseHistoryInfoActivity b = show("R3012", 3);
        click(b.findViewById(R.id.btn_not_accept));
        input("建议先在本院检查");
        waitFor(() -> status("R3012") == 3);
        assertEquals("建议先在本院检查", row("R3012").get("rejectReason").getAsString());
    }

    /**
     * The expert cannot send without an opinion text or voice. The editor adds text, voice, a
     * label and a picture and returns 1010. Sending moves the record to 20 and stores the answer,
     * the voice URL, the picture URL and the label id.
     */
    @Test
    public void expertSendsTheOpinionWithVoicePictureAndLabel() throws Exception {
        ClinicCaseHistoryInfoActivity a = open(EXPERT, "R3011", 3);
        titleRight(a);
        assertEquals("请填写专家意见或录制专家意见语音", toast());

        AdditionalCommentsActivity e = editor(a, a.findViewById(R.id.in_root_edit_zj_suggest), ed -> {
            ((EditText) ed.findViewById(R.id.et_content)).setText("建议加做耐药检测");
            record(ed);
            tickLable(ed, "肝功能复查");
            GridView grid = ed.findViewById(R.id.gv_images);
            // Consumer cannot throw checked exceptions, so a failure in addPicture is rethrown as
            // an AssertionError.
            try {
                addPicture(ed, grid);
            } catch (Exception ex) {
                throw new AssertionError(ex);
            }
            // A count of 2 means the picked picture plus the add cell.
            waitFor(() -> grid.getAdapter().getCount() == 2);
        });
        assertEquals(1010, shadowOf(e).getResultCode());
        assertTrue(a.findViewById(R.id.gv_edit_zj_image).isShown());

        titleRight(a);
        waitFor(() -> status("R3011") == 20);
        JsonObject r = row("R3011");
        assertEquals("建议加做耐药检测", r.get("expertAnswer").getAsString());
        assertEquals(200, served(r.get("expertVoiceUrl").getAsString()));
        assertEquals(200, served(r.get("expertAnsImg").getAsString()));
        assertEquals("1", r.getAsJsonArray("expertLables").get(0).getAsJsonObject().get("id").getAsString());
    }

    /**
     * Adding an imaging picture grows the grid from 3 to 4 cells and appends a third URL on the
     * server. Deleting the first picture leaves two URLs in order and does not touch huaYanImgs.
     * After idling, the screen keeps its title and 3 cells.
     */
    @Test
    public void editModeUploadsAddedPicturesAndSavesDeletions() throws Exception {
        ClinicCaseHistoryInfoActivity a = open(DOCTOR, "R3001", 2);
        GridView grid = a.findViewById(R.id.gv_edit_image_2);
        assertEquals(3, grid.getAdapter().getCount());
        addPicture(a, grid);
        waitFor(() -> grid.getAdapter().getCount() == 4);
        String[] images = row("R3001").get("yingXiangImgs").getAsString().split(",");
        assertEquals(3, images.length);
        assertEquals(200, served(images[2]));

        deleteInGallery(a, grid, 0);
        waitFor(() -> row("R3001").get("yingXiangImgs").getAsString().equals(server.baseUrl() + "files/sample_orange.png," + images[2]));
        assertEquals("sample_blue.png", row("R3001").get("huaYanImgs").getAsString());
        idle();
        assertEquals("会诊", a.getTitle().toString());
        assertEquals(3, grid.getAdapter().getCount());
    }

    /**
     * The reminder button shares the record's share path and then opens a conversation with the
     * patient. Tapping the phone and confirming starts a dial intent. Tapping the supplement's
     * voice makes the shared player play.
     */
    @Test
    public void sharesCallsAndPlaysVoices() {
        ClinicCaseHistoryInfoActivity a = open(DOCTOR, "R3004", 2);
        assertEquals("提醒患者复诊", ((TextView) a.findViewById(R.id.tv_base_title_right)).getText().toString());
        titleRight(a);
        assertEquals("share/R3004", Platform.lastShared.get("url"));
        Activity chat = next(a);
        assertTrue(chat instanceof ConversationActivity);
        assertEquals("20001", chat.getIntent().getStringExtra("userId"));
        assertEquals("刘伟", chat.getIntent().getStringExtra("userName"));

        click(a.findViewById(R.id.tv_telphone));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000003", dial.getDataString());

        // ShadowMediaPlayer needs media info registered for a data source before it can be
        // prepared. Here that is an 8000 ms clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "files/sample_voice.amr"), new ShadowMediaPlayer.MediaInfo(8000, 0));
        click(a.findViewById(R.id.in_root_add_case).findViewById(R.id.layout_voice_play));
        idle();
        assertTrue(XMediaPlayer.getInstance().isPlaying());
    }
}
