/*
 * Checks the 我的 screen reached through the home page's title-right button, once signed in and once
 * signed out. The signed-in test reads the card fields, then inspects list rows that row builds
 * afresh from the adapter, so the unread tip reflects the adapter's current state after each tap.
 * The signed-out test checks the login header, and that an entry needing a login leads to the
 * login screen while 设置 still opens directly.
 */
package cn.com.lorravel.mine;

import android.view.View;
import android.widget.ListView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.ReceiveMessageListActivity;
import cn.com.lorravel.common.activity.SettingActivity;
import cn.com.lorravel.doctor.activity.IncomeListActivity;
import cn.com.lorravel.doctor.activity.LoginActivity;
import cn.com.lorravel.doctor.activity.MainActivity;
import cn.com.lorravel.doctor.activity.MyInfoActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 我的: the doctor's card, menu and unread tip, opened from the home page's title button. */
public class MyInfoTest extends MineTest {

    /**
     * idle() runs pending main-looper work before the title button is clicked; next(main) then
     * gives back the MyInfoActivity that the click led to.
     */
    private MyInfoActivity open() {
        MainActivity main = start(MainActivity.class);
        idle();
        click(main.findViewById(R.id.tv_base_title_right));
        return next(main);
    }

    /**
     * Visibility of a row's tip icon, compared by the tests with View.VISIBLE or View.GONE.
     */
    private static int tip(View row) {
        return row.findViewById(R.id.iv_my_tips_right).getVisibility();
    }

    @Test
    public void showsTheCardMenuAndUnreadTip() {
        signIn("13800000001");
        MyInfoActivity my = open();
        // The other card fields are read only after the name has arrived.
        waitFor(() -> "王建国".equals(text(my, R.id.tv_userName)));
        // Fields are joined with single spaces; any longer run of spaces in the expected text
        // comes from the fields' own text.
        assertEquals("银牌医生 上海市 徐汇区 市第一人民医院   主治医师", text(my, R.id.tv_chenghao) + " " + text(my, R.id.tv_address)
                + " " + text(my, R.id.tv_docHospital));
        // 1003 has more points: second place
        assertEquals("520 第2位 3次 12次", text(my, R.id.tv_jifen) + " " + text(my, R.id.tv_paiMing) + " "
                + text(my, R.id.tv_huodong) + " " + text(my, R.id.tv_hudong));
        // tv_login is the signed-out header and stays hidden once signed in.
        assertEquals(View.GONE, my.findViewById(R.id.tv_login).getVisibility());

        ListView list = my.findViewById(R.id.list_view_item);
        assertEquals(8, list.getAdapter().getCount()); // the card and seven entries
        // row calls getView with a null convertView, so each check sees a newly built row rather
        // than a reused one.
        assertEquals(View.VISIBLE, tip(row(list, "我收到的消息")));
        assertEquals(View.GONE, tip(row(list, "我发布的帖子")));
        tap(list, "我收到的消息");
        // The tap only records the intent; getNextStartedActivity pops it, so each assertion sees
        // what the preceding tap started.
        assertEquals(ReceiveMessageListActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
        // The rebuilt row no longer shows the tip once 我收到的消息 has been opened.
        assertEquals(View.GONE, tip(row(list, "我收到的消息")));
        tap(list, "我的收入");
        assertEquals(IncomeListActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutShowsTheLoginHeaderAndEntriesAskForLogin() {
        // No signIn here, so the screen opens signed out.
        MyInfoActivity my = open();
        assertEquals(View.VISIBLE, my.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.ll_userInfo).getVisibility());
        click(my.findViewById(R.id.ll_login));
        assertEquals(LoginActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());

        ListView list = my.findViewById(R.id.list_view_item);
        assertEquals(View.GONE, tip(row(list, "我收到的消息")));
        tap(list, "我的收入"); // needs a login: the app opens the login screen instead
        // This start is read from the application's shadow, not from my's.
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // 设置 needs no login, so its start is recorded on my as usual.
        tap(list, "设置");
        assertEquals(SettingActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
    }
}
