package cn.com.lorravel.common.interactor;

/**
 * Login by phone and code, the saved session, and logout.
 */
public interface LoginInteractor {
    void login(int eventTag, String account, String code, double lat, double lng, boolean fastLogin);

    boolean isFirstLogin();

    void logout(int eventTag, String data);

    void securityCode(int eventTag, String account);
}
