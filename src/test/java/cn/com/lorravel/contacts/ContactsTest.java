/*
 * Tests the contact screens reached from the home's 圈子 entry: recent conversations, the list
 * header's shortcuts and invite tip, users online, invite options and groups. Each test seeds or
 * reads stub Store tables, enters through fromCommunity, waits for the rows to load, and then
 * checks the bound row views and the intents that taps start. Deletions go through removeRow,
 * which also confirms the dialog. The Store is then read to see what the server kept and what it
 * removed.
 */
package cn.com.lorravel.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.ContactFriendActivity;
import cn.com.lorravel.common.activity.ContactInviteActivity;
import cn.com.lorravel.common.activity.ContactListActivity;
import cn.com.lorravel.common.activity.ContactOnlineActivity;
import cn.com.lorravel.common.activity.ConversationActivity;
import cn.com.lorravel.common.activity.DoctorInfoActivity;
import cn.com.lorravel.common.activity.GroupListActivity;
import cn.com.lorravel.common.activity.InviteContactsFriendsActivity;
import cn.com.lorravel.common.activity.NearByActivity;
import cn.com.lorravel.common.activity.SelectContactActivity;
import cn.com.lorravel.common.activity.UserInfoActivity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.bean.FriendEvent;
import cn.com.lorravel.common.event.bean.MessageEvent;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lo.utils.PreferenceUtil;
import cn.sharesdk.framework.Platform;
import de.greenrobot.event.EventBus;
import stubserver.Store;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The doctor's conversations, groups, users online and invitations, reached from the home's 圈子. */
public class ContactsTest extends Screens {

    /**
     * Signs in with the given phone, opens 圈子 from the home, taps the entry text and returns the
     * screen it started, cast to the type the caller expects.
     */
    private <T extends Activity> T fromCommunity(String phone, String entry) {
        signIn(phone);
        Activity community = openFromHome("圈子");
        tapText(community, entry);
        return next(community);
    }

    /**
     * Counts the stored conversations of one owner. A row without an Owner field makes get return
     * null, and the call on it throws.
     */
    private static int conversations(String owner) {
        int n = 0;
        for (JsonObject c : Store.table("contacts.conversations")) {
            n += c.get("Owner").getAsString().equals(owner) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void recentConversationsOpenAndAreDeleted() {
        ContactListActivity list = fromCommunity(DOCTOR, "好友");
        ListView lv = list.findViewById(R.id.lv_contact);
        // The doctor starts with three conversations; once they load, the empty-state progress bar
        // is gone.
        waitFor(() -> rows(lv) == 3);
        assertEquals(View.GONE, list.findViewById(R.id.pb_empty).getVisibility());
        assertEquals("陈教授", rowText(lv, 0, R.id.tv_name));
        // Row 0 shows an unread count of 2. Row 2 shows no count and, being the last row, hides
        // its divider line.
        assertEquals("2", rowText(lv, 0, R.id.tv_unread_msg));
        assertEquals("赵立新：本周随访表已更新", rowText(lv, 1, R.id.tv_content));
        assertEquals(View.GONE, row(lv, 2).findViewById(R.id.tv_unread_msg).getVisibility());
        assertEquals(View.GONE, row(lv, 2).findViewById(R.id.line).getVisibility());

        // Row 1 is a group: it opens ConversationActivity with the group id, chatType 2 and
        // offlineRecordType true. A person's row, row 0, passes the user id and no chatType.
        tapRow(lv, 1);
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("G1", chat.getStringExtra("userId"));
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertTrue(chat.getBooleanExtra("offlineRecordType", false));
        tapRow(lv, 0);
        chat = shadowOf(list).getNextStartedActivity();
        assertEquals("1003", chat.getStringExtra("userId"));
        assertFalse(chat.hasExtra("chatType"));

        // the group's conversation goes, after the confirmation; the group stays
        removeRow(lv, 1);
        waitFor(() -> rows(lv) == 2);
        assertEquals("患者小张", rowText(lv, 1, R.id.tv_name));
        // Only the deleted row is gone: owner 1001 keeps two conversations and owner 1003's row is
        // untouched.
        assertEquals(2, conversations("1001"));
        assertEquals(1, conversations("1003"));
    }

    @Test
    public void headerLeadsOnFollowsTheInviteTipAndSlides() {
        // Twelve more conversations for owner 1001 give 15 rows together with the three already
        // stored, enough for the list to scroll.
        for (int i = 0; i < 12; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("Owner", "1001");
            c.addProperty("UserId", "P30" + i);
            c.addProperty("Name", "患者" + i);
            c.addProperty("Time", "2017-06-0" + (i % 9));
            Store.table("contacts.conversations").add(c);
        }
        ContactListActivity list = fromCommunity(DOCTOR, "好友");
        // Each header view starts a different screen. started() takes the intent off the queue, so
        // each check sees only the latest start.
        click(list.findViewById(R.id.view_online));
        assertEquals(ContactOnlineActivity.class.getName(), started(list));
        click(list.findViewById(R.id.view_nearby));
        assertEquals(NearByActivity.class.getName(), started(list));
        click(list.findViewById(R.id.view_friend));
        assertEquals(ContactFriendActivity.class.getName(), started(list));
        click(list.findViewById(R.id.view_invite));
        Intent invite = shadowOf(list).getNextStartedActivity();
        // The invite view passes EXTRA_TYPE as TYPE_ALL; the default of -1 would show that the
        // extra is missing.
        assertEquals(ContactInviteActivity.TYPE_ALL, invite.getIntExtra(UserConstant.EXTRA_TYPE, -1));
        titleRight(list);
        assertEquals(SelectContactActivity.class.getName(), started(list));

        // The tip starts hidden. When a FriendEvent or MessageEvent is posted, it follows the
        // stored EXTRA_INVITE_NOTIFY flag. Handling the event also clears EXTRA_NEW_MSG_NOTIFY,
        // which the check with default true proves. idle() lets each event be handled before the
        // checks run.
        View tips = list.findViewById(R.id.iv_tips);
        assertEquals(View.GONE, tips.getVisibility());
        PreferenceUtil.putBool(UserConstant.EXTRA_INVITE_NOTIFY, true);
        PreferenceUtil.putBool(UserConstant.EXTRA_NEW_MSG_NOTIFY, true);
        EventBus.getDefault().post(new FriendEvent());
        idle();
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertFalse(PreferenceUtil.getBool(UserConstant.EXTRA_NEW_MSG_NOTIFY, true));
        PreferenceUtil.putBool(UserConstant.EXTRA_INVITE_NOTIFY, false);
        EventBus.getDefault().post(new MessageEvent());
        idle();
        assertEquals(View.GONE, tips.getVisibility());

        // dragging the list towards its end slides the header away; back towards its start brings it
        ListView lv = list.findViewById(R.id.lv_contact);
        View header = list.findViewById(R.id.view_header);
        // The rows must be laid out, not only counted, or the header has no height to compare
        // against.
        waitFor(() -> rows(lv) == 15 && lv.getChildCount() > 0);
        assertTrue(header.getHeight() > 0);
        // Scrolling 300 pixels towards the end moves the header and the refresh layout up by the
        // header's full height; scrolling back returns the header to 0.
        drag(lv, 300);
        assertEquals(-header.getHeight(), header.getTranslationY(), 0);
        assertEquals(-header.getHeight(), list.findViewById(R.id.sr_refresh).getTranslationY(), 0);
        drag(lv, -300);
        assertEquals(0, header.getTranslationY(), 0);
    }

    /**
     * Simulates a drag: a down event at a fixed point, a programmatic scroll of dy pixels, an up
     * event at the same point, and then 300 ms of main-looper time so anything started by the
     * scroll can run to its end.
     */
    private void drag(ListView lv, int dy) {
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
        lv.scrollListBy(dy);
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void usersOnlineComeByPagesAndOpen() {
        // Twenty more users online. With the three already stored, the screen reports 23, shows a
        // first page of 20, and loads the last three after scrollToEnd.
        for (int i = 0; i < 20; i++) {
            JsonObject u = new JsonObject();
            u.addProperty("UserId", "P40" + i);
            u.addProperty("Name", "患者" + i);
            Store.table("contacts.online").add(u);
        }
        ContactListActivity list = fromCommunity(DOCTOR, "好友");
        click(list.findViewById(R.id.view_online));
        ContactOnlineActivity online = next(list);
        LoadMoreListView lv = online.findViewById(R.id.lv_contact);
        waitFor(() -> rows(lv) == 20);
        assertEquals("23人在线", text(online, R.id.tv_content));
        assertEquals("陈教授", rowText(lv, 0, R.id.tv_name));
        assertEquals("上海市 徐汇区", rowText(lv, 1, R.id.tv_content));
        scrollToEnd(lv);
        waitFor(() -> rows(lv) == 23);
        assertEquals("患者19", rowText(lv, 22, R.id.tv_name));

        // A doctor's row (1003) opens DoctorInfoActivity, while a patient's row (P2001) opens
        // UserInfoActivity.
        tapRow(lv, 0);
        Intent user = shadowOf(app()).getNextStartedActivity();
        assertEquals(DoctorInfoActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("1003", user.getStringExtra(UserConstant.EXTRA_USER_ID));
        tapRow(lv, 1);
        user = shadowOf(app()).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("P2001", user.getStringExtra(UserConstant.EXTRA_USER_ID));
    }

    @Test
    public void nobodyOnline() {
        // Only user 1001's row is left, and the screen still reports 0 online with no rows, so
        // that user is not counted.
        Store.table("contacts.online").removeIf(u -> !u.get("UserId").getAsString().equals("1001"));
        signIn(DOCTOR);
        ContactOnlineActivity online = start(ContactOnlineActivity.class);
        waitFor(() -> "0人在线".equals(text(online, R.id.tv_content)));
        assertEquals(0, rows(online.findViewById(R.id.lv_contact)));
    }

    @Test
    public void inviteOptionsOpenScreensAndShareTheCode() {
        // lastShared is cleared so the waits below react only to this test's shares.
        Platform.lastShared = null;
        ContactListActivity list = fromCommunity("13800000004", "好友");
        click(list.findViewById(R.id.view_invite));
        ContactInviteActivity invite = next(list);
        ListView lv = invite.findViewById(R.id.lv_content);
        // Five options: rows 0 to 2 open other screens, and rows 3 and 4 share through Wechat and
        // QQ.
        assertEquals(5, rows(lv));
        assertEquals("微信好友", rowText(lv, 3, R.id.tv_name));
        tapRow(lv, 0);
        assertEquals(ContactOnlineActivity.class.getName(), started(invite));
        tapRow(lv, 1);
        assertEquals(NearByActivity.class.getName(), started(invite));
        tapRow(lv, 2);
        assertEquals(InviteContactsFriendsActivity.class.getName(), started(invite));

        // the doctor had no code: the server makes one, and it goes out with the invite text
        tapRow(lv, 3);
        waitFor(() -> Platform.lastShared != null);
        assertEquals("Wechat", Platform.lastShared.get("platform"));
        // The shared text is passed as the failure message, so a failure prints what was actually
        // sent.
        assertTrue((String) Platform.lastShared.get("text"), ((String) Platform.lastShared.get("text")).contains("邀请码：YQ1004"));
        // The server stores the new code YQ1004 under FansNo 1004.
        assertEquals("1004", Store.find("doctor.inviteCodes", "Code", "YQ1004").get("FansNo").getAsString());
        Platform.lastShared = null;
        tapRow(lv, 4);
        waitFor(() -> Platform.lastShared != null);
        assertEquals("QQ", Platform.lastShared.get("platform"));
        // Sharing leaves the option list as it was.
        assertEquals(5, rows(lv));
    }

    @Test
    public void groupsOpenTheirChatAndAreLeft() {
        // Two groups load, and tapping row 0 opens its chat with the group id and chatType 2.
        GroupListActivity groups = fromCommunity(DOCTOR, "群组");
        ListView lv = groups.findViewById(R.id.list);
        waitFor(() -> rows(lv) == 2);
        assertEquals("肝纤维化干预研究群", rowText(lv, 1, R.id.name));
        tapRow(lv, 0);
        Intent chat = shadowOf(groups).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("G1", chat.getStringExtra("userId"));
        assertEquals(2, chat.getIntExtra("chatType", 0));

        // Leaving G2 removes its row and takes 1001 out of the group's Members array; the group
        // itself stays in the Store.
        removeRow(lv, 1);
        waitFor(() -> rows(lv) == 1);
        assertEquals("慢性乙肝随访项目群", rowText(lv, 0, R.id.name));
        assertFalse(Store.find("contacts.groups", "GroupId", "G2").getAsJsonArray("Members").contains(new JsonPrimitive("1001")));
    }
}
