/*
 * Tests of login, the saved session, logout and the operation guide, reached through helpers that
 * each build on the last. mine() opens MyInfoActivity from the home, open() opens the login screen
 * from there and types the phone, and logIn() enters a code, taps login and lets pending work run.
 * The tests check the code request and its countdown, and what a successful login saves: Account,
 * the User row, the JPush alias and refresh flags. They also check the authentication screen for
 * an unapproved doctor, the state cleared by logout, input errors, a failed code request, and the
 * dot that an advisory push puts on the home's 咨询 entry.
 */
package cn.com.lorravel.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ListView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.OperationGuideActivity;
import cn.com.lorravel.common.activity.SettingActivity;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.dao.bean.User;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.DBUtils;
import cn.com.lorravel.doctor.activity.DoctorAuthenticateActivity;
import cn.com.lorravel.doctor.activity.LoginActivity;
import cn.com.lorravel.doctor.activity.MainActivity;
import cn.com.lorravel.doctor.activity.MyInfoActivity;
import cn.com.lorravel.doctor.bean.MainEntity;
import cn.com.lorravel.testing.AppTest;
import cn.jpush.android.api.JPushInterface;
import stubserver.LoginModule;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login, the saved session, logout and the guide, from the home page: its "我的" title
 * button opens MyInfoActivity, whose header opens the login screen and whose "设置" entry the logout.
 */
public class LoginTest extends AppTest {

    private MyInfoActivity mine() {
        MainActivity home = start(MainActivity.class);
        click(home.findViewById(R.id.tv_base_title_right));
        // next returns the screen the home started, MyInfoActivity.
        return next(home);
    }

    /**
     * Opens the login screen through MyInfoActivity's header and types the phone; the phone field
     * is looked up through the community module's R, the other views through common's.
     */
    private LoginActivity open(String phone) {
        MyInfoActivity my = mine();
        click(my.findViewById(R.id.ll_login));
        LoginActivity login = next(my);
        ((EditText) login.findViewById(cn.com.lorravel.community.R.id.et_phone)).setText(phone);
        return login;
    }

    private void logIn(LoginActivity login, String code) {
        ((EditText) login.findViewById(R.id.et_code)).setText(code);
        click(login.findViewById(R.id.btn_login));
        // Running idle after the click lets the login's responses and toasts land before the
        // caller reads them.
        idle();
    }

    @Test
    public void codeRequestReachesTheServerAndStartsTheCountdown() {
        LoginActivity login = open("13800000001");
        Button code = (Button) login.findViewById(R.id.btn_security_code);
        click(code);
        // The code the server made for this phone is read back, and it must be six digits.
        waitFor(() -> LoginModule.lastCode("13800000001") != null);
        assertTrue(LoginModule.lastCode("13800000001").matches("\\d{6}"));
        // Once a code is requested, the button is disabled and its text shows a countdown
        // beginning with 重新获取(.
        assertFalse(code.isEnabled());
        assertTrue(code.getText().toString(), code.getText().toString().startsWith("重新获取("));
    }

    @Test
    public void approvedDoctorLogsInAndTheSessionIsSaved() {
        // Both refresh flags are cleared first, so the check after login proves that the login set
        // them.
        LoginActivity.mainPageShouldRefresh = MyInfoActivity.shouldRefresh = false;
        signIn("13800000001");
        assertEquals("1001", Account.getUserId());
        assertEquals("王建国", Account.getName());
        assertTrue(Account.isVip() && Account.isApproved());
        // AppConstant.isIsLinChuang is true for this approved doctor and false for the unapproved
        // 1002 later on.
        assertTrue(AppConstant.isIsLinChuang());
        User user = DBUtils.getSession(app()).getUserDao().load("1001");
        assertEquals("13800000001", user.getMobile());
        assertEquals("王医生", user.getNickName());
        assertEquals("1001", JPushInterface.getAlias());
        assertTrue(LoginActivity.mainPageShouldRefresh && MyInfoActivity.shouldRefresh);
        // An approved doctor's login starts no other screen, unlike the unapproved cases that open
        // authentication.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void firstLoginOfANewDoctorOpensTheAuthentication() {
        signIn("13912345678");
        assertTrue(Account.isUnApproved());
        // Even unapproved, the new doctor's User row is saved with the phone used.
        assertEquals("13912345678", DBUtils.getSession(app()).getUserDao().load(Account.getUserId()).getMobile());
        Activity auth = next(null);
        assertTrue(auth instanceof DoctorAuthenticateActivity);
        assertEquals("医生资质认证", auth.getTitle().toString());
    }

    @Test
    public void doctorLogsOutAndAnotherLogsIn() {
        signIn("13800000001");
        SettingActivity.mainPageShouldRefresh = false;
        MyInfoActivity my = mine();
        ListView list = (ListView) my.findViewById(R.id.list_view_item);
        waitFor(() -> list.getAdapter().getCount() > 1);
        // Scans from entry 1 for the row named 设置 and clicks it with a fresh view from the
        // adapter.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            if ("设置".equals(((MainEntity) list.getAdapter().getItem(i)).getName())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        SettingActivity setting = next(my);
        ArrayList<View> logout = new ArrayList<>();
        // The logout button is found by its text anywhere in the window.
        setting.getWindow().getDecorView().findViewsWithText(logout, "退出登录", View.FIND_VIEWS_WITH_TEXT);
        click(logout.get(0));
        assertTrue(setting.isFinishing());
        // Logout clears the session: the user id and JPush alias become empty strings, and the
        // name and user become null.
        assertFalse(Account.isLogin());
        assertEquals("", Account.getUserId());
        assertNull(Account.getName());
        assertNull(AppConstant.getUser());
        assertEquals("", JPushInterface.getAlias());
        assertTrue(SettingActivity.mainPageShouldRefresh);
        MainActivity home = start(MainActivity.class);
        // Signed out, the home still loads its doctors but shows no 我的项目 > entry.
        waitFor(() -> findText(home, "陈志明") != null);
        assertNull(findText(home, "我的项目 >"));

        signIn("13800000002");
        // The second doctor, unapproved, is not isIsLinChuang and is sent to authentication.
        assertFalse(AppConstant.isIsLinChuang());
        assertEquals("1002", Account.getUserId());
        assertEquals("李芳", Account.getName());
        assertTrue(Account.isUnApproved());
        assertTrue(next(null) instanceof DoctorAuthenticateActivity);
    }

    @Test
    public void guideOpensWithKey3() {
        // The guide button works with no phone entered and opens the guide with EXTRA_KEY 3; the
        // default of 0 makes a missing key fail.
        click(open("").findViewById(R.id.btn_user));
        Activity guide = next(null);
        assertTrue(guide instanceof OperationGuideActivity);
        assertEquals(3, guide.getIntent().getIntExtra(UserConstant.EXTRA_KEY, 0));
    }

    @Test
    public void mistakesShowTheirMessageAndSaveNothing() {
        LoginActivity login = open("");
        // Errors come in the order of the checks: an empty phone, a 10-digit phone, an empty code,
        // then, after a real code was sent, a wrong 6-digit code and a 5-digit one.
        logIn(login, "123456");
        assertEquals("账号不能为空", toast());
        ((EditText) login.findViewById(cn.com.lorravel.community.R.id.et_phone)).setText("1380000000");
        logIn(login, "123456");
        assertEquals("请您输入正确的手机号", toast());
        ((EditText) login.findViewById(cn.com.lorravel.community.R.id.et_phone)).setText("13800000001");
        logIn(login, "");
        assertEquals("验证码不能为空", toast());
        click(login.findViewById(R.id.btn_security_code));
        waitFor(() -> LoginModule.lastCode("13800000001") != null);
        for (String wrong : new String[] {"000000", "12321"}) {
            logIn(login, wrong);
            assertEquals("验证码错误", toast());
        }
        // None of the attempts signs in, closes the screen or stores a User row.
        assertFalse(login.isFinishing() || Account.isLogin());
        assertEquals(0, DBUtils.getSession(app()).getUserDao().count());
    }

    @Test
    public void failedCodeRequestFreesTheCodeButton() {
        LoginActivity login = open("13800000001");
        // After the screen is open, the server address is switched to a port with nothing
        // listening; the test expects the code request to use it and fail.
        System.setProperty("server.url", "http://localhost:1/");
        Button code = (Button) login.findViewById(R.id.btn_security_code);
        click(code);
        waitFor(() -> "网络连接失败，请稍后再试".equals(toast()));
        // On failure the button is enabled again and shows its first label.
        assertTrue(code.isEnabled());
        assertEquals("获取验证码", code.getText().toString());
    }

    @Test
    public void advisoryPushShowsTheDotOnTheAdvisoryEntry() {
        MainActivity home = start(MainActivity.class);
        GridLayout grid = (GridLayout) home.findViewById(R.id.gl_home_function);
        waitFor(() -> findText(grid, "咨询") != null);
        // An alert of 新的文章 leaves the dot hidden, while one reading 咨询:患者提问 shows it; idle lets
        // each broadcast reach its receiver before the check.
        app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_ALERT, "新的文章"));
        idle();
        assertEquals(View.GONE, dot(grid));
        app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_ALERT, "咨询:患者提问"));
        idle();
        assertEquals(View.VISIBLE, dot(grid));
    }

    private static int dot(GridLayout grid) {
        // Climbs two parents from the 咨询 label to its menu cell and reads that cell's iv_menu_dot;
        // a different nesting depth would miss the dot.
        return ((View) findText(grid, "咨询").getParent().getParent()).findViewById(R.id.iv_menu_dot).getVisibility();
    }
}
