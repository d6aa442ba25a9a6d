/*
 * Turns login screen actions into LoginInteractor calls, and one ViewLoadListener relays the
 * interactor's results to the view. The view is cast to LoginView in login and securityCode, so a
 * presenter built on another BaseView fails there with a ClassCastException. isFirstLogin and
 * logout need no cast.
 */
package cn.com.lorravel.common.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.interactor.LoginInteractor;
import cn.com.lorravel.common.interactor.impl.LoginInteractorImpl;
import cn.com.lorravel.common.presenter.LoginPresenter;
import cn.com.lorravel.common.view.BaseView;
import cn.com.lorravel.common.view.LoginView;

/**
 * Reads the phone, code and place from the login view and hands the interactor's answers to the view.
 */
public class LoginPresenterImpl implements LoginPresenter {
    private final LoginInteractor interactor;
    private final BaseView view;

    public LoginPresenterImpl(Context context, BaseView view) {
        // The listener is made once here, so every answer reaches this same view, whichever call
        // started it.
        this.interactor = new LoginInteractorImpl(context, new ViewLoadListener(view));
        this.view = view;
    }

    @Override
    public void login(int what) {
        LoginView v = (LoginView) view;
        // The fields are read at call time, so whatever the user typed last is sent.
        interactor.login(what, v.getPhoneNum(), v.getSecurityCode(), v.getLatitude(), v.getLongitude(), false);
    }

    @Override
    public void securityCode(int what) {
        interactor.securityCode(what, ((LoginView) view).getPhoneNum());
    }

    @Override
    public boolean isFirstLogin() {
        return interactor.isFirstLogin();
    }

    @Override
    public void logout(int what) {
        interactor.logout(what, null);
    }
}
