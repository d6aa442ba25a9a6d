/*
 * Robolectric tests of the doctor app's home screen, each starting MainActivity through home(),
 * which waits for the page's data, and checking each launch with started(). They cover menu
 * entries and blocks opening their screens, and sign-in and approval deciding what a doctor tile
 * does. They also cover swipe-back and back finishing a screen, back on the home plus exit
 * emptying the activity stack and its receivers, and the invitation menu launching screens and
 * sharing a code. After each signIn the tests call home() again, so the page they tap is built for
 * the new account.
 */
package cn.com.lorravel.home;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.activity.DoctorInfoActivity;
import cn.com.lorravel.common.activity.InviteContactsFriendsActivity;
import cn.com.lorravel.common.activity.VIPMyTeamActivity;
import cn.com.lorravel.common.activity.VideoWonderfulActivity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.receiver.NotifySupportReceiver;
import cn.com.lorravel.common.utils.BaseAppManager;
import cn.com.lorravel.doctor.activity.LoginActivity;
import cn.com.lorravel.doctor.activity.MainActivity;
import cn.com.lorravel.doctor.activity.MyInfoActivity;
import cn.com.lorravel.doctor.activity.SearchDoctorActivity;
import cn.com.lorravel.doctor.application.DoctorApplication;
import cn.com.lorravel.testing.AppTest;

import cn.sharesdk.framework.Platform;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;

import static cn.com.lorravel.common.R.id.ll_1;
import static cn.com.lorravel.common.R.id.ll_3;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    /**
     * Waits until the text of the whole window contains one doctor's name, so the rows that later
     * taps look for have arrived before the test goes on.
     */
    private MainActivity home() {
        MainActivity home = start(MainActivity.class);
        waitFor(() -> screenText(home.getWindow().getDecorView()).contains("赵立新"));
        return home;
    }



    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only the launch
     * caused by the step just before it; null means that step started nothing, which the approval
     * test relies on after its toast.
     */
    private String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void menusAndBlocksOpenTheirScreens() {
        MainActivity home = home();
        tapText(home, "精彩视频");
        assertEquals(VideoWonderfulActivity.class.getName(), started(home));
        tapText(home, "搜医生");
        assertEquals(SearchDoctorActivity.class.getName(), started(home));
        tapText(home, "陈志明");
        // The intent itself is taken here, not just its class name, to check that the tapped
        // doctor's id, 1003, travels in EXTRA_USER_ID.
        Intent doctor = shadowOf(home).getNextStartedActivity();
        assertEquals(DoctorInfoActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals("1003", doctor.getStringExtra(UserConstant.EXTRA_USER_ID));
        click(home.findViewById(cn.com.lorravel.common.R.id.tv_base_title_right));
        assertEquals(MyInfoActivity.class.getName(), started(home));
    }

    @Test
    public void approvalGatesTheDoctorsTiles() {
        MainActivity home = home();
        // Signed out, a tile asks for the login screen.
        click(home.findViewById(ll_3));
        assertEquals(LoginActivity.class.getName(), started(home));

        signIn("13800000002");
        // The first login of an unapproved doctor opened the authentication screen.
        assertEquals("cn.com.lorravel.doctor.activity.DoctorAuthenticateActivity", started(home));
        // A new home is started after each sign-in so that the page is built for the account now
        // signed in.
        home = home();
        click(home.findViewById(ll_3));
        // An unapproved doctor gets a toast asking for qualification authentication and, as the
        // null check shows, no screen.
        assertEquals("请先进行资质认证", toast());
        assertNull(started(home));

        signIn("13800000001");
        home = home();
        // For the approved doctor the first tile is labelled 我的诊所, and the same ll_3 tile now
        // opens the team screen.
        assertEquals("我的诊所", ((TextView) home.findViewById(cn.com.lorravel.common.R.id.tv_1)).getText().toString());
        click(home.findViewById(ll_3));
        // With no project class, the team is the experts the doctor works with.
        Activity team = next(home);
        assertTrue(team instanceof VIPMyTeamActivity);
        // The team lists both experts only once its data has loaded, hence the wait rather than a
        // direct check.
        waitFor(() -> findText(team, "陈志明") != null && findText(team, "赵立新") != null);
    }

    /**
     * Sends a rightward swipe along y = 400: down at x = 10, a move every 40 px up to toX, then up
     * at toX. Each move's time is t plus x ms, so for toX = 900 there are 22 moves, the last at
     * 880, and the release comes at t + 1000.
     */
    private void drag(Activity activity, float toX) {
        View decor = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        for (float x = 40; x <= toX; x += 40) {
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + (long) x, MotionEvent.ACTION_MOVE, x, 400, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, toX, 400, 0));
    }

    @Test
    public void swipeBackAndBackCloseAScreenUnlessTurnedOff() {
        // The same screen is dragged twice; only the drag made after swipe-back is turned back on
        // is expected to finish it.
        BaseSwipeBackActivity screen = start(SearchDoctorActivity.class);
        screen.setSwipeBackEnable(false);
        drag(screen, 900);
        assertFalse(screen.isFinishing());
        screen.setSwipeBackEnable(true);
        drag(screen, 900);
        assertTrue(screen.isFinishing());

        // A second screen is needed because the first one is already finishing.
        screen = start(SearchDoctorActivity.class);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backOnTheHomeLeavesTheAppAndUnregistersOnce() {
        MainActivity home = home();
        Activity other = start(SearchDoctorActivity.class);
        DoctorApplication app = (DoctorApplication) app();
        // Back on the home and an explicit exit both run; afterwards the other screen must be
        // finishing too, BaseAppManager must track none, and no NotifySupportReceiver may stay
        // registered.
        home.onBackPressed();
        app.exit();
        assertTrue(home.isFinishing() && other.isFinishing());
        assertEquals(0, BaseAppManager.getInstance().size());
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(w.getBroadcastReceiver() instanceof NotifySupportReceiver);
        }
    }

    @Test
    public void invitationMenuOpensItsScreensAndSharesTheCode() {
        MainActivity home = home();
        tapText(home, "通讯录好友");
        assertEquals(InviteContactsFriendsActivity.class.getName(), started(home));
        tapText(home, "患者端二维码");
        // The patient QR entry starts a screen with EXTRA_FLAG 0; the default of -1 makes a
        // missing extra fail the check.
        assertEquals(0, shadowOf(home).getNextStartedActivity().getIntExtra(UserConstant.EXTRA_FLAG, -1));

        signIn("13800000001");
        home = home();
        // Cleared first so that the wait below can only end on the share made by this tap.
        Platform.lastShared = null;
        tapText(home, "微信好友");
        waitFor(() -> Platform.lastShared != null);
        // The share goes to the Wechat platform, and its text carries the invitation code YQ1001.
        assertEquals("Wechat", Platform.lastShared.get("platform"));
        assertTrue(String.valueOf(Platform.lastShared.get("text")).contains("邀请码：YQ1001"));
    }
}
