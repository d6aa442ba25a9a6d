/*
 * Drives CaseHistoryInfoActivity and its EditAnswerActivity editor under Robolectric against the
 * stub server. Each test checks both what the screen shows and what the server stored, read back
 * through Store. open signs in, starts the screen for a record and waits for it to load. edit
 * carries a round trip to the editor by hand. row fetches the stored record so a test can poll for
 * saved changes. The tests cover each status's sections, accepting, asking for more details,
 * turning down, follow-up answers, editing the revisit suggestion, the gallery, voice playback,
 * the chat reminder, the back result and another doctor's case.
 */
package cn.com.lorravel.cases;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.ConversationActivity;
import cn.com.lorravel.common.activity.PicGalleryActivity;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.utils.XMediaPlayer;
import cn.com.lorravel.common.widget.ExpertVoiceView;
import cn.com.lorravel.doctor.activity.CaseHistoryInfoActivity;
import cn.com.lorravel.doctor.activity.EditAnswerActivity;
import cn.com.lorravel.testing.AppTest;
import stubserver.Store;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The online consultation case screen, opened as PayActivity opens it, against the stub server's cases:
 * R1001 waiting (病历咨询, status 1), R1002 follow-up asked (5), R1003 done (11), R1004 phone consult
 * auto-accepted (9), R1005 turned down (3), all of doctor 1001 (13800000001).
 */
public class CaseHistoryInfoTest extends AppTest {

    /**
     * Every caller here passes a null patientId.
     */
    private CaseHistoryInfoActivity open(String recordId, String patientId) {
        signIn("13800000001");
        Intent intent = new Intent(app(), CaseHistoryInfoActivity.class).putExtra(UserConstant.EXTRA_EDIT, false)
                .putExtra(UserConstant.EXTRA_RECORD_ID, recordId).putExtra("patientID", patientId);
        CaseHistoryInfoActivity a = start(CaseHistoryInfoActivity.class, intent);
        // The wait needs both conditions, a visible header and a non-empty title, so that
        // assertions run on loaded data and not on the bare layout.
        waitFor(() -> a.findViewById(R.id.in_root_head).getVisibility() == View.VISIBLE && a.getTitle().length() > 0);
        return a;
    }

    private static String text(Activity root, int rowId, int viewId) {
        // Included rows reuse the same child ids such as tv_middle and tv_next, so the row id
        // chooses which copy is read.
        return ((TextView) root.findViewById(rowId).findViewById(viewId)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).isShown();
    }

    private static JsonObject row(String recordId) {
        // The lookup is by recordId in cases.records. Tests poll this to see what the server
        // saved.
        return Store.find("cases.records", "recordId", recordId);
    }

    /** Opens the editor from a row, lets edit change it, presses 完成 and hands the result back. */
    private EditAnswerActivity edit(CaseHistoryInfoActivity a, int rowId, java.util.function.Consumer<EditAnswerActivity> edit) {
        click(a.findViewById(rowId));
        // peekNextStartedActivityForResult reads the request intent without removing it from the
        // shadow's queue. The same intent is later matched by receiveResult.
        Intent started = shadowOf(a).peekNextStartedActivityForResult().intent;
        EditAnswerActivity e = next(a);
        edit.accept(e);
        click(e.findViewById(R.id.tv_base_title_right));
        // The editor must finish first so that its result code and intent are set before they are
        // read.
        waitFor(e::isFinishing);
        // Robolectric does not pass results between activities on its own, so the editor's result
        // is delivered to the case screen here.
        shadowOf(a).receiveResult(started, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        return e;
    }

    private void record(EditAnswerActivity e, int buttonId) {
        // The permission is granted before the click so recording is not stopped by a permission
        // request.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(e.findViewById(buttonId));
        click(e.findViewById(buttonId));
        // idle runs the main looper's pending work so the recording's outcome is in place before
        // the editor is closed.
        idle();
    }

    private void pickDate(EditAnswerActivity e, int year, int month, int day) {
        click(e.findViewById(R.id.tv_recons_date));
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static int served(String url) throws Exception {
        // Opens the URL, reads the whole body and returns the HTTP status code. A 200 shows that a
        // stored voice or picture URL is really being served. try-with-resources closes the
        // stream.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            in.readAllBytes();
            return c.getResponseCode();
        }
    }

    @Test
    public void opensEachStatusWithItsSections() {
        // R1001 is waiting: it shows the remaining time, two pictures in the first grid, a hidden
        // third picture section, and both the answer and button areas.
        CaseHistoryInfoActivity a = open("R1001", null);
        assertEquals("病历咨询", a.getTitle().toString());
        assertEquals("张小明", text(a, R.id.in_root_name, R.id.tv_middle));
        assertEquals("需要开始抗病毒治疗吗？", text(a, R.id.in_root_question_1, R.id.tv_next));
        assertEquals("未填写", text(a, R.id.in_root_question_3, R.id.tv_middle));
        assertEquals("剩余时间：0小时0分钟", ((TextView) a.findViewById(R.id.tv_content_right)).getText().toString());
        assertEquals(2, ((GridView) a.findViewById(R.id.gv_edit_image_1)).getAdapter().getCount());
        assertFalse(shown(a, R.id.ll_pic3));
        assertTrue(shown(a, R.id.linear_answer) && shown(a, R.id.linear_button));

        // No second signIn is made, because the session from the first open is still in place for
        // the later screens.
        a = start(CaseHistoryInfoActivity.class, new Intent(app(), CaseHistoryInfoActivity.class)
                .putExtra(UserConstant.EXTRA_RECORD_ID, "R1003"));
        // The screen is copied into an effectively final local because the lambda cannot capture
        // the reassigned variable a.
        CaseHistoryInfoActivity done = a;
        waitFor(() -> done.findViewById(R.id.linear_evaluate).isShown());
        assertEquals("已完成", ((TextView) a.findViewById(R.id.tv_content_right)).getText().toString());
        assertEquals("医生很耐心", text(a, R.id.in_root_evaluate, R.id.tv_next));
        assertEquals("提醒患者复诊", ((TextView) a.findViewById(R.id.tv_base_title_right)).getText().toString());
        assertTrue(shown(a, R.id.linear_voice_answer) && shown(a, R.id.linear_chase_answer) && !shown(a, R.id.linear_button));
        // A finished case shows the revisit time and suggestion joined by a newline in a single
        // row.
        assertEquals("复诊时间：2030-06-01 10:00\n复诊建议：复查B超", text(a, R.id.in_root_edit_ys_suggest, R.id.tv_next));

        a = start(CaseHistoryInfoActivity.class, new Intent(app(), CaseHistoryInfoActivity.class)
                .putExtra(UserConstant.EXTRA_RECORD_ID, "R1005"));
        CaseHistoryInfoActivity turnedDown = a;
        waitFor(() -> "门诊加号".contentEquals(turnedDown.getTitle()));
        // A turned-down case hides the answer, the buttons and the status text.
        assertFalse(shown(a, R.id.linear_answer) || shown(a, R.id.linear_button) || shown(a, R.id.tv_content_right));
    }

    @Test
    public void patientPicturesFillACaseWithout() {
        signIn("13800000001"); // from the home's 咨询, whose row gives the case its patient
        // R1004 is reached through the home list here instead of open, so that the patient comes
        // from the tapped row.
        Activity advisory = openFromHome("咨询");
        tapRow(advisory, "电话咨询 赵敏：自动受理，等待您接受");
        CaseHistoryInfoActivity a = next(advisory);
        waitFor(() -> a.findViewById(R.id.in_root_head).getVisibility() == View.VISIBLE && a.getTitle().length() > 0);
        assertEquals("相关检查结果单1", ((TextView) a.findViewById(R.id.tv_image_1)).getText().toString());
        assertEquals(2, ((GridView) a.findViewById(R.id.gv_edit_image_1)).getAdapter().getCount());
        // The first group shows two pictures and the fourth shows one, while the third section
        // stays hidden.
        assertEquals(1, ((GridView) a.findViewById(R.id.gv_edit_image_4)).getAdapter().getCount());
        assertFalse(shown(a, R.id.ll_pic3));
    }

    @Test
    public void acceptNeedsAnAnswerAndARevisitDateThenSendsBothWithTheVoice() throws Exception {
        CaseHistoryInfoActivity a = open("R1001", null);
        click(a.findViewById(R.id.btn_accept));
        // Accepting with nothing filled in only shows a prompt dialog and sends nothing.
        assertEquals("提示", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        edit(a, R.id.in_root_answer, e -> ((EditText) e.findViewById(R.id.et_answer)).setText("先复查HBV-DNA"));
        assertEquals("先复查HBV-DNA", text(a, R.id.in_root_answer, R.id.tv_next));
        click(a.findViewById(R.id.btn_accept));
        // With an answer but no revisit date, accept stops at a toast, and the stored status stays
        // at 1.
        assertEquals("请填写复诊时间", toast());
        assertEquals(1, row("R1001").get("consStatus").getAsInt());

        edit(a, R.id.in_root_answer, e -> {
            record(e, R.id.btn_record_answer);
            pickDate(e, 2030, 4, 20);
            ((EditText) e.findViewById(R.id.et_recons_suggest)).setText("空腹抽血");
        });
        assertEquals("复诊时间：2030-05-20\n复诊建议：空腹抽血", text(a, R.id.in_root_edit_suggest, R.id.tv_next));
        click(a.findViewById(R.id.btn_accept));
        // Both fields are polled because the save arrives from the stub server asynchronously:
        // status 2 means accepted and sendStatus 1 means sent.
        waitFor(() -> row("R1001").get("consStatus").getAsInt() == 2 && row("R1001").get("sendStatus").getAsInt() == 1);
        JsonObject r = row("R1001");
        assertEquals("先复查HBV-DNA", r.get("answer").getAsString());
        // Only a date was picked, so the stored time ends in 00:00.
        assertEquals("2030-05-20 00:00", r.get("reconsTime").getAsString());
        assertEquals("空腹抽血", r.get("reconsSuggest").getAsString());
        // The voice recorded in the editor was uploaded, and the stored URL now serves it.
        assertEquals(200, served(r.get("doctorAnswerCaseVoiceUrl").getAsString()));
        waitFor(() -> !a.findViewById(R.id.linear_button).isShown());
    }

    @Test
    public void asksForMoreDetailsOrTurnsDown() {
        // R1004 asks the patient for more details, which moves its status to 4 and stores the
        // question in supplyQuestion.
        CaseHistoryInfoActivity a = open("R1004", null);
        click(a.findViewById(R.id.btn_add_case));
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("请填写需要询问患者的病历内容:", d.getTitleView().getText().toString());
        d.getInputEditText().setText("请上传近期B超");
        d.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> row("R1004").get("consStatus").getAsInt() == 4);
        assertEquals("请上传近期B超", row("R1004").get("supplyQuestion").getAsString());
        waitFor(() -> !a.findViewById(R.id.linear_button).isShown());

        // A second screen is opened on R1001 to test turning a case down. That sets status 3 and
        // stores the reason in rejectReason.
        CaseHistoryInfoActivity b = start(CaseHistoryInfoActivity.class, new Intent(app(), CaseHistoryInfoActivity.class)
                .putExtra(UserConstant.EXTRA_RECORD_ID, "R1001"));
        waitFor(() -> b.findViewById(R.id.linear_button).isShown());
        click(b.findViewById(R.id.btn_not_accept));
        d = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("请填写需不受理该患者咨询的原因:", d.getTitleView().getText().toString());
        d.getInputEditText().setText("请线下就诊");
        d.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> row("R1001").get("consStatus").getAsInt() == 3);
        assertEquals("请线下就诊", row("R1001").get("rejectReason").getAsString());
    }

    @Test
    public void answersTheFollowUpWithTextAndVoice() throws Exception {
        CaseHistoryInfoActivity a = open("R1002", null);
        assertEquals("多久复查一次？", text(a, R.id.in_root_chase_question_1, R.id.tv_next));
        TextView send = a.findViewById(R.id.tv_base_title_right);
        assertEquals("发送", send.getText().toString());
        click(send);
        // Sending a follow-up with neither text nor voice stops at a toast.
        assertEquals("请先文字或语音回答患者追问", toast());

        edit(a, R.id.in_root_chase_answer, e -> {
            // The editor opened from the follow-up answer row has no revisit section.
            assertFalse(e.findViewById(R.id.ll_recons).isShown());
            ((EditText) e.findViewById(R.id.et_answer)).setText("三个月一次");
            record(e, R.id.btn_record_answer);
        });
        assertTrue(shown(a, R.id.linear_voice_chase_answer));
        click(send);
        // After sending, the stored status moves from 5 to 11. The text is stored as pumpAnswer
        // and the voice under zhuiAnswerVoiceUrl.
        waitFor(() -> row("R1002").get("consStatus").getAsInt() == 11);
        assertEquals("三个月一次", row("R1002").get("pumpAnswer").getAsString());
        assertEquals(200, served(row("R1002").get("zhuiAnswerVoiceUrl").getAsString()));
        waitFor(() -> "已完成".contentEquals(((TextView) a.findViewById(R.id.tv_content_right)).getText()));
    }

    @Test
    public void editsAndSavesTheRevisitSuggestion() {
        CaseHistoryInfoActivity a = open("R1002", null);
        EditAnswerActivity e = edit(a, R.id.in_root_edit_ys_suggest, ed -> {
            // The revisit editor opens with the answer section hidden and the stored suggestion
            // and check box already filled in.
            assertFalse(ed.findViewById(R.id.ll_answer).isShown());
            assertEquals("空腹来院复查", ((EditText) ed.findViewById(R.id.et_recons_suggest)).getText().toString());
            assertTrue(((CheckBox) ed.findViewById(R.id.cb_recons)).isChecked());
            ((EditText) ed.findViewById(R.id.et_recons_suggest)).setText("带上化验单");
        });
        // The editor's result code is checked as it stands.
        assertEquals(1003, shadowOf(e).getResultCode());
        waitFor(() -> "带上化验单".equals(row("R1002").get("reconsSuggest").getAsString()));
        // Only the suggestion changes: the stored time and the first label id remain as they were.
        assertEquals("2030-05-01 09:00", row("R1002").get("reconsTime").getAsString());
        assertEquals("1", row("R1002").getAsJsonArray("doctorLables").get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void showsPicturesInTheGalleryAndPlaysVoices() throws Exception {
        CaseHistoryInfoActivity a = open("R1001", null);
        GridView grid = a.findViewById(R.id.gv_edit_image_1);
        // Clicking the picture at position 1 should open the gallery at that position, with the
        // whole picture list.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent gallery = shadowOf(a).getNextStartedActivity();
        assertEquals(PicGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("curPos", -1));
        String picture = ((List<ImageBean>) gallery.getSerializableExtra("imgList")).get(1).getUrl();
        assertEquals(server.baseUrl() + "files/sample_green.png", picture);
        assertEquals(160, ImageIO.read(new URL(picture)).getWidth()); // the seed's sample picture, served

        assertEquals(200, served(server.baseUrl() + "files/sample_voice.amr"));
        // MediaInfo gives ShadowMediaPlayer a 12000 ms duration and no preparation delay for this
        // source, so the player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "files/sample_voice.amr"), new ShadowMediaPlayer.MediaInfo(12000, 0));
        CaseHistoryInfoActivity b = start(CaseHistoryInfoActivity.class, new Intent(app(), CaseHistoryInfoActivity.class)
                .putExtra(UserConstant.EXTRA_RECORD_ID, "R1003"));
        waitFor(() -> b.findViewById(R.id.linear_voice_answer).isShown());
        ExpertVoiceView voice = b.findViewById(R.id.linear_voice_answer);
        click(voice);
        idle();
        // The first click on the voice view starts playback and the second stops it.
        assertTrue(XMediaPlayer.getInstance().isPlaying());
        click(voice);
        assertFalse(XMediaPlayer.getInstance().isPlaying());
    }

    @Test
    public void remindsThePatientInTheChat() {
        CaseHistoryInfoActivity a = open("R1003", null);
        click(a.findViewById(R.id.tv_base_title_right));
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        // The reminder opens the chat with the case's patient id and name.
        assertEquals("P2003", chat.getStringExtra("userId"));
        assertEquals("王强", chat.getStringExtra("userName"));
    }

    @Test
    public void backReturnsTheRecordId() {
        CaseHistoryInfoActivity a = open("R1005", null);
        click(a.findViewById(R.id.iv_base_back));
        assertTrue(a.isFinishing());
        // Pressing back finishes the screen with RESULT_OK and returns the record id, so the
        // screen that opened it knows which case was viewed.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("R1005", shadowOf(a).getResultIntent().getStringExtra(UserConstant.EXTRA_RECORD_ID));
    }

    @Test
    public void anotherDoctorsCaseCannotBeAccepted() {
        // R1006 is opened while signed in as doctor 1001, and the test name calls it another
        // doctor's case.
        CaseHistoryInfoActivity a = open("R1006", null);
        edit(a, R.id.in_root_answer, e -> {
            ((EditText) e.findViewById(R.id.et_answer)).setText("回答");
            ((CheckBox) e.findViewById(R.id.cb_recons)).setChecked(false);
        });
        click(a.findViewById(R.id.btn_accept));
        waitFor(() -> "这不是您的病历".equals(toast()));
        // The server refuses with a toast, and the stored status remains 1.
        assertEquals(1, row("R1006").get("consStatus").getAsInt());
    }
}
