/*
 * Drives CommentActivity and its neighbouring screens against the stub Store. Comments are seeded
 * into, or read back from, the comments.comments table, screens are started through the Screens
 * helpers, and each check waits for asynchronous loads first. The tests cover paging through a
 * video's comments, answering a comment, and sending while signed out or with blank text. They
 * also cover a news item with no comments, patients' comments listed from the doctor's page, and
 * rating text written in PatientDoCommentActivity and handed back through an activity result.
 */
package cn.com.lorravel.contacts;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.CommentActivity;
import cn.com.lorravel.common.activity.DoctorInfoActivity;
import cn.com.lorravel.common.activity.PatientCommentActivity;
import cn.com.lorravel.common.activity.PatientDoCommentActivity;
import cn.com.lorravel.common.activity.TouTiaoContentActivity;
import cn.com.lorravel.common.activity.UserInfoActivity;
import cn.com.lorravel.common.activity.VideoWonderfulInfoActivity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.doctor.activity.ClinicCaseHistoryInfoEditActivity;
import cn.com.lorravel.doctor.activity.LoginActivity;
import stubserver.Store;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Comments on videos and news, patients' comments on a doctor, and the rating text of a consultation. */
public class CommentsTest extends Screens {

    /**
     * Returns the newest stored row, taken from the end of the list that Store.table returns; an
     * empty table makes get(-1) throw IndexOutOfBoundsException.
     */
    private static JsonObject last(String table) {
        List<JsonObject> rows = Store.table(table);
        return rows.get(rows.size() - 1);
    }

    private void send(CommentActivity c, String text) {
        EditText et = c.findViewById(R.id.et_comment);
        shadowOf(c).setCurrentFocus(et); // where the user typed
        et.setText(text);
        click(c.findViewById(R.id.btn_send));
    }

    @Test
    public void videoCommentsComeByPagesAndAreAnsweredAndWritten() {
        // Nineteen comments for video V5. add(0, ...) puts each one before the previous, so 第18条
        // ends up first in the table. Together with the two V5 comments already stored, the title
        // reads 评论:21.
        for (int i = 0; i < 19; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("CId", "M5" + i);
            c.addProperty("CType", "9");
            c.addProperty("Id", "V5");
            c.addProperty("NickName", "读者" + i);
            c.addProperty("Content", "第" + i + "条");
            Store.table("comments.comments").add(0, c);
        }
        VideoWonderfulInfoActivity video = start(VideoWonderfulInfoActivity.class, new Intent(app(), VideoWonderfulInfoActivity.class)
                .putExtra(VideoWonderfulInfoActivity.EXTRA_VIDEO_ID, "V5").putExtra("EXTRA_VIDEO_TYPE", 0));
        // The count in the title appears only after a load, hence waitFor rather than a direct
        // check; tapping the title's right button then opens CommentActivity.
        waitFor(() -> "评论:21".equals(text(video, R.id.tv_base_title_right)));
        titleRight(video);
        CommentActivity c = next(video);
        LoadMoreListView lv = c.findViewById(R.id.lv_comments);
        // The first page holds 20 of the 21 comments. scrollToEnd asks for the next page, which
        // adds the last row at index 20.
        waitFor(() -> rows(lv) == 20);
        assertEquals("已有21人发表评论", text(c, R.id.tv_commentNum));
        // A row that answers someone is shown as 回复 name：content.
        assertEquals("回复 王医生：谢谢支持。", rowText(lv, 0, R.id.tv_commentContent));
        scrollToEnd(lv);
        waitFor(() -> rows(lv) == 21);
        assertEquals("第18条", rowText(lv, 20, R.id.tv_commentContent));

        // signed out, sending opens the login screen
        send(c, "讲得好");
        // The login screen is read from the application's queue of started activities, not the
        // CommentActivity's.
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        signIn(DOCTOR);
        // Once signed in, a text made only of spaces is still refused with a toast, so the empty
        // check ignores surrounding blanks.
        send(c, "   ");
        assertEquals("评论内容不能为空", toast());

        // tapping 陈教授's answer answers it
        tapRow(lv, 0);
        // The hint names the author being answered. The next send stores a reply to 陈教授, the count
        // rises to 22, and the list reloads to a first page of 20 with the new reply on top.
        assertEquals("回复 陈教授", ((TextView) c.findViewById(R.id.et_comment)).getHint().toString());
        send(c, "受教了");
        waitFor(() -> "已有22人发表评论".equals(text(c, R.id.tv_commentNum)));
        waitFor(() -> rows(lv) == 20);
        assertEquals("回复 陈教授：受教了", rowText(lv, 0, R.id.tv_commentContent));
        assertEquals("王医生", rowText(lv, 0, R.id.tv_commentAuthor));
        // A successful send empties the field and also drops the reply target, so the following
        // comment is stored without ToNickName.
        assertEquals("", text(c, R.id.et_comment));
        // the next one answers nobody
        send(c, "再来一条");
        waitFor(() -> "已有23人发表评论".equals(text(c, R.id.tv_commentNum)));
        assertFalse(last("comments.comments").has("ToNickName"));
        // The new comment keeps CType "9", the same as the rows seeded for V5.
        assertEquals("9", last("comments.comments").get("CType").getAsString());
    }

    @Test
    public void newsCommentsStartEmpty() {
        signIn(DOCTOR);
        TouTiaoContentActivity news = start(TouTiaoContentActivity.class, new Intent(app(), TouTiaoContentActivity.class).putExtra("tId", "S1"));
        // shown waits for 评论:0 to be displayed before tapText taps it.
        tapText(shown(news, "评论:0"), "评论:0");
        CommentActivity c = next(news);
        waitFor(() -> "已有0人发表评论".equals(text(c, R.id.tv_commentNum)));
        // An empty comment list is reported with a toast, while the counter shows 0.
        assertEquals("暂无评论", toast());
        send(c, "很实用");
        waitFor(() -> "已有1人发表评论".equals(text(c, R.id.tv_commentNum)));
        // CType, the news id S1 and the sender's FansNo are joined into one string, so a single
        // assertion checks all three stored fields.
        assertEquals("1 S1 1001", last("comments.comments").get("CType").getAsString() + " "
                + last("comments.comments").get("Id").getAsString() + " " + last("comments.comments").get("FansNo").getAsString());
    }

    @Test
    public void patientsCommentsShowOnTheDoctorsPage() {
        signIn(DOCTOR);
        // openFromMyMenu opens the doctor's own page; its title-right button leads to the comments
        // patients left.
        DoctorInfoActivity page = openFromMyMenu("我的门诊预览");
        titleRight(page);
        PatientCommentActivity comments = next(page);
        LoadMoreListView lv = comments.findViewById(R.id.lv_famousDoctor);
        waitFor(() -> rows(lv) == 2);
        assertEquals("患者老李", rowText(lv, 1, R.id.tv_commentAuthor));
        assertEquals("复诊提醒很及时。", rowText(lv, 1, R.id.tv_commentContent));
        assertEquals("2017-06-11 08:45", rowText(lv, 1, R.id.tv_commentTime));

        // Tapping the avatar of row 0, not the row itself, starts UserInfoActivity with that
        // patient's id P2001.
        click(row(lv, 0).findViewById(R.id.iv_commentHead));
        Intent user = shadowOf(app()).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("P2001", user.getStringExtra(UserConstant.EXTRA_USER_ID));
    }

    @Test
    public void theRatingTextIsWrittenAndSent() {
        signIn(DOCTOR);
        ClinicCaseHistoryInfoEditActivity a = start(ClinicCaseHistoryInfoEditActivity.class,
                new Intent(app(), ClinicCaseHistoryInfoEditActivity.class).putExtra(UserConstant.EXTRA_RECORD_ID, "R3006"));
        // The evaluation block becomes visible only after record R3006 has loaded.
        waitFor(() -> a.findViewById(R.id.linear_evaluate).isShown());
        click(a.findViewById(R.id.in_root_evaluate));
        // The pending request is kept so the result can be delivered by hand later, because
        // Robolectric does not pass results between activities on its own.
        ShadowActivity.IntentForResult asked = shadowOf(a).peekNextStartedActivityForResult();
        PatientDoCommentActivity d = next(a);
        EditText et = d.findViewById(R.id.et_comment);
        // With empty text, the title button shows a toast and leaves the screen open.
        et.setText("");
        titleRight(d);
        assertEquals("评论内容为空", toast());
        assertFalse(d.isFinishing());
        et.setText("回复及时，很耐心");
        // The counter shows the typed length against a limit of 500: 回复及时，很耐心 is 8 characters,
        // which gives 8/500.
        assertEquals("8/500", text(d, R.id.tv_textNum));
        titleRight(d);
        assertTrue(d.isFinishing());
        // Delivering d's result to a writes the text into the tv_next view of the evaluate row.
        shadowOf(a).receiveResult(asked.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        assertEquals("回复及时，很耐心", ((TextView) a.findViewById(R.id.in_root_evaluate).findViewById(R.id.tv_next)).getText().toString());

        // Choosing satisfied and then saving writes the text into the record's comment field in
        // the Store; this happens asynchronously, hence the wait.
        click(a.findViewById(R.id.btn_satisfied));
        titleRight(a);
        JsonObject record = Store.find("cases.records", "recordId", "R3006");
        waitFor(() -> record.has("comment"));
        assertEquals("回复及时，很耐心", record.get("comment").getAsString());
    }
}
