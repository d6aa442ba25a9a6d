package cn.com.lorravel.common.presenter;

/**
 * Login by phone and code, and logout; each answers under the given request code.
 */
public interface LoginPresenter {
    void login(int what);

    void securityCode(int what);

    boolean isFirstLogin();

    void logout(int what);
}
