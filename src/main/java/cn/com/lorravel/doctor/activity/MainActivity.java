/*
 * onCreate fires five loads, each tagged with its own what code. loadFinish routes each result to
 * one of four menu grids, the expert blocks or the unread count, in whatever order they arrive.
 * onResume reloads the blocks when either static refresh flag is set, and asks again for the
 * unread count on every return. An EventBus subscription redraws the function grid when an
 * advisory event arrives. showMenu shows the advisory dot from a stored preference, so both the
 * event and taps go through that flag.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.BaseActivity;
import cn.com.lorravel.common.activity.MyLinChuangClassActivity;
import cn.com.lorravel.common.activity.SettingActivity;
import cn.com.lorravel.common.application.LiverApplication;
import cn.com.lorravel.common.bean.NoReadMsgBean;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.bean.AdvisoryEvent;
import cn.com.lorravel.common.net.protocol.bean.HomePageBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.view.BlockDoctorRecommendView;
import cn.com.lorravel.common.view.BlockDoctorRecommendViewNew;
import cn.com.lorravel.doctor.bean.MainEntity;
import cn.com.lorravel.doctor.presenter.impl.MainPresenterImpl;
import cn.com.lo.utils.PreferenceUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * The home page: the function, search, doctor and invitation menus, then the experts' blocks from
 * the server.
 * The title's right button opens the doctor's own page.
 */
public class MainActivity extends BaseActivity {
    /**
     * These what codes tell loadFinish which request answered. They only need to be distinct;
     * their order and values mean nothing else.
     */
    private static final int EVENT_FUNCTION = 1;
    private static final int EVENT_SEARCH = 2;
    private static final int EVENT_DOCTOR = 3;
    private static final int EVENT_HOME = 4;
    private static final int EVENT_INVITE = 6;
    private static final int EVENT_NO_READ = 5;

    private MainPresenterImpl presenter;
    private CommonPresenterImpl commonPresenter;
    private LinearLayout llBlocks;
    /**
     * Kept so the advisory event can redraw this grid; it stays null until the function menu
     * loads.
     */
    private List<MainEntity> functions;
    /**
     * Handed to MyInfoActivity as is, so it is null if the title button is pressed before the
     * unread query answers.
     */
    private NoReadMsgBean noRead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle(getString(R.string.app_name));
        setTitleRightText("我的");
        llBlocks = (LinearLayout) findViewById(R.id.ll_home_blocks);
        findViewById(R.id.tv_home_my_projects).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyLinChuangClassActivity.class));
            }
        });
        presenter = new MainPresenterImpl(this, this);
        commonPresenter = new CommonPresenterImpl(this, this);
        presenter.loadFunctionItem(EVENT_FUNCTION);
        presenter.loadSearchItem(EVENT_SEARCH);
        presenter.loadDoctorItem(EVENT_DOCTOR);
        presenter.loadInviteDoctorItem(EVENT_INVITE);
        commonPresenter.getHomePageData(EVENT_HOME);
        // Registered here and unregistered in onDestroy, so events reach the page only while it
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A login or logout changes the blocks' labels and gates, so they are built again.
        if (LoginActivity.mainPageShouldRefresh || SettingActivity.mainPageShouldRefresh) {
            // Both flags are cleared together, so one reload serves a login and a logout alike.
            LoginActivity.mainPageShouldRefresh = false;
            SettingActivity.mainPageShouldRefresh = false;
            commonPresenter.getHomePageData(EVENT_HOME);
        }
        // The doctor's page shows a tip on its messages entry while any is unread.
        noRead = null;
        commonPresenter.queryNoReadMessage(EVENT_NO_READ);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The home page is the app's start: back leaves the app. */
    @Override
    public void onBackPressed() {
        ((LiverApplication) getApplication()).exit();
    }

    @Override
    protected void onTitleRightPressed() {
        // noRead may still be null here.
        startActivity(new Intent(this, MyInfoActivity.class).putExtra(MyInfoActivity.EXTRA_NO_READMSG, noRead));
    }

    @Override
    public void loadFinish(int what, Object result) {
        // The what code decides each cast below; a result of another type would throw a
        // ClassCastException.
        super.loadFinish(what, result);
        switch (what) {
            case EVENT_FUNCTION:
                functions = (List<MainEntity>) result;
                showMenu(R.id.gl_home_function, functions);
                break;
            case EVENT_SEARCH:
                showMenu(R.id.gl_home_search, (List<MainEntity>) result);
                break;
            case EVENT_DOCTOR:
                showMenu(R.id.gl_home_doctor, (List<MainEntity>) result);
                break;
            case EVENT_INVITE:
                showMenu(R.id.gl_home_invite, (List<MainEntity>) result);
                break;
            case EVENT_HOME:
                // A signed-in doctor in clinical-trial projects reaches every section of them from here.
                findViewById(R.id.tv_home_my_projects).setVisibility(Account.isLogin() && AppConstant.isIsLinChuang() ? View.VISIBLE : View.GONE);
                HomePageBean home = (HomePageBean) result;
                // Clearing first keeps a repeated home load from stacking a second set of blocks.
                llBlocks.removeAllViews();
                new BlockDoctorRecommendView(this, home.Experts, llBlocks);
                new BlockDoctorRecommendViewNew(this, home.ProExperts, llBlocks);
                break;
            case EVENT_NO_READ:
                noRead = (NoReadMsgBean) result;
                break;
        }
    }

    /**
     * A push notice announced a new advisory: the advisory entry shows its dot.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMainThread(AdvisoryEvent event) {
        // The receiver posts the event before it stores the flag, so it is stored here too.
        PreferenceUtil.putBool(UserConstant.EXTRA_ADVISORY_NOTIFY, true);
        // If the event comes before the function menu has loaded, only the flag is stored; the dot
        // still appears later, because showMenu reads the flag.
        if (functions != null) {
            showMenu(R.id.gl_home_function, functions);
        }
    }

    private void showMenu(int gridId, List<MainEntity> entities) {
        GridLayout grid = (GridLayout) findViewById(gridId);
        grid.removeAllViews();
        // Item width is the whole screen width split by the column count, e.g. 1080 px over 4
        // columns gives 270 px. It is not the grid's own width.
        int width = getResources().getDisplayMetrics().widthPixels / grid.getColumnCount();
        for (final MainEntity entity : entities) {
            View item = getLayoutInflater().inflate(R.layout.home_menu_item, grid, false);
            ((ImageView) item.findViewById(R.id.iv_menu_icon)).setImageResource(entity.getIconRes());
            ((TextView) item.findViewById(R.id.tv_menu_name)).setText(entity.getName());
            // An entry counts as the advisory one only when its Intent names AdvisoryActivity as
            // its component; entries without a component never get the dot.
            final boolean advisory = entity.getIntent() != null && entity.getIntent().getComponent() != null
                    && AdvisoryActivity.class.getName().equals(entity.getIntent().getComponent().getClassName());
            item.findViewById(R.id.iv_menu_dot).setVisibility(advisory
                    && PreferenceUtil.getBool(UserConstant.EXTRA_ADVISORY_NOTIFY, false) ? View.VISIBLE : View.GONE);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (advisory) {
                        // The tap clears the stored flag and hides this item's dot before the
                        // screen opens, so the dot stays off on the next redraw.
                        PreferenceUtil.putBool(UserConstant.EXTRA_ADVISORY_NOTIFY, false);
                        v.findViewById(R.id.iv_menu_dot).setVisibility(View.GONE);
                    }
                    // The home entry carries no Intent: the home page is already open. The WeChat
                    // and QQ invitations share the doctor's invite code (863 QQ, 864 WeChat).
                    if (entity.getIntent() != null) {
                        startActivity(entity.getIntent());
                    } else if (entity.getIconRes() == com.chengyi.liver.doctor.R.drawable.wechat_icon) {
                        commonPresenter.getInviteCode(864);
                    } else if (entity.getIconRes() == com.chengyi.liver.doctor.R.drawable.qq_icon) {
                        commonPresenter.getInviteCode(863);
                    }
                }
            });
            // The computed width is applied through explicit layout params, which replace the
            // item's own root params.
            grid.addView(item, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
