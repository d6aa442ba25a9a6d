package cn.com.lorravel.common.view;

/**
 * The login screen: what the user typed, and where the device is.
 */
public interface LoginView extends BaseView {
    String getPhoneNum();

    String getSecurityCode();

    double getLongitude();

    double getLatitude();
}
