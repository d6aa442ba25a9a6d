package cn.com.lorravel.common.view;

/**
 * What presenters answer through: the request code they were given, and the result or the error.
 */
public interface BaseView {
    void loadFinish(int what, Object result);

    void showError(int what, String msg);
}
