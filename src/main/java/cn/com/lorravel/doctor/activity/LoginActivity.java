/*
 * Logs a doctor in with a phone number and an SMS security code. Clicks arrive in the annotated
 * onClick: request code 456 asks the presenter for a code and starts a 60-second countdown that
 * locks the button, and 356 sends the login. The presenter reads the inputs back through the
 * LoginView getters. An error on 456 stops the countdown and restores the button. A successful 356
 * sets the static refresh flags, opens DoctorAuthenticateActivity on a first login and finishes
 * this screen.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.BaseActivity;
import cn.com.lorravel.common.activity.BaseAppCompatActivity;
import cn.com.lorravel.common.activity.OperationGuideActivity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.Event;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.presenter.LoginPresenter;
import cn.com.lorravel.common.presenter.impl.LoginPresenterImpl;
import cn.com.lorravel.common.view.LoginView;

/**
 * 医生登录
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements LoginView {
    @ViewInject(cn.com.lorravel.community.R.id.et_phone)
    EditText etPhone;
    @ViewInject(R.id.et_code)
    EditText etCode;
    @ViewInject(R.id.btn_security_code)
    Button btnCode;
    @ViewInject(R.id.btn_user)
    TextView btnUser;
    /**
     * Static, so it outlives this activity; loadFinish sets it true on each successful login.
     */
    public static boolean mainPageShouldRefresh;

    private LoginPresenter presenter;
    private CountDownTimer countDownTimer;
    private double longitude, latitude;
    /**
     * Countdown length of 60 seconds in milliseconds, ticking once a second.
     */
    private final int COUNT_DOWN_TIMER = 60 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.text_login));
        presenter = new LoginPresenterImpl(this, this);
        countDownTimer = new CountDownTimer(COUNT_DOWN_TIMER, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnCode.setEnabled(false);
                // Example: with 42,500 ms left the button shows the format string filled with
                // "(42)", because integer division drops the fraction.
                btnCode.setText(getString(R.string.format, "(" + millisUntilFinished / 1000 + ")"));
            }

            @Override
            public void onFinish() {
                btnCode.setEnabled(true);
                btnCode.setText(R.string.text_get_security_code);
            }
        };
    }

    @Event({R.id.btn_security_code, R.id.btn_login, R.id.btn_user})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                presenter.login(356);
                break;
            case R.id.btn_security_code:
                // The countdown starts when the code is requested, not when the request succeeds.
                // A failed request stops it in showError and frees the button.
                countDownTimer.start();
                presenter.securityCode(456);
                break;
            case R.id.btn_user:
                Intent intent = new Intent(this, OperationGuideActivity.class);
                intent.putExtra(UserConstant.EXTRA_KEY, 3);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        super.showError(errorCode, errorMsg);
        if (errorCode == 456) {
            // Cancelling does not call onFinish, so it is called directly to re-enable the button
            // and restore its text at once.
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    @Override
    public void loadFinish(int requestCode, Object result) {
        super.loadFinish(requestCode, result);
        if (requestCode == 356) {
            mainPageShouldRefresh = true;
            MyInfoActivity.shouldRefresh = true;
            // The authentication screen is started before finish, so it opens in place of the
            // login screen.
            if (presenter.isFirstLogin()) {
                startActivity(new Intent(this, DoctorAuthenticateActivity.class));

            }
            finish();
        }
    }

    @Override
    public String getPhoneNum() {
        return etPhone.getText().toString();
    }

    @Override
    public String getSecurityCode() {
        return etCode.getText().toString();
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    protected void onDestroy() {
        // Cancelled first so no tick or finish callback touches the button after the activity is
        // gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        // Together with the true below, this screen uses the bottom transition.
        return BaseAppCompatActivity.TransitionMode.BOTTOM;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }
}
