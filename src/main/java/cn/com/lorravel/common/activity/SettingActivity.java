/*
 * Shows a single logout button. Tapping it asks the login presenter to log out with request number
 * 1, and any reply that reaches loadFinish closes the screen after the base handling.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.presenter.LoginPresenter;
import cn.com.lorravel.common.presenter.impl.LoginPresenterImpl;

/**
 * 设置: offers logout, which clears the signed-in session and closes the screen.
 */
public class SettingActivity extends BaseSwipeBackActivity {
    /**
     * Set on logout so that the home page reloads.
     */
    public static boolean mainPageShouldRefresh;

    private LoginPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new LoginPresenterImpl(this, this);
        Button logout = new Button(this);
        logout.setText("退出登录");
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.logout(1);
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.addView(logout);
        setContentView(root);
        setTitle("设置");
    }

    @Override
    public void loadFinish(int what, Object result) {
        // The base handling runs first; finish follows whatever what or result holds, so a reply
        // of any kind closes the screen.
        super.loadFinish(what, result);
        finish();
    }
}
