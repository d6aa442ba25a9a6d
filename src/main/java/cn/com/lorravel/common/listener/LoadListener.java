package cn.com.lorravel.common.listener;

/**
 * What interactors answer through, under the caller's request code.
 */
public interface LoadListener {
    void onSuccess(int what, Object result);

    void onFailed(int what, String msg);
}
