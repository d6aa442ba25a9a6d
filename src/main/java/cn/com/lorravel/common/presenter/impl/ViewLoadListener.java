/*
 * Adapts the interactors' LoadListener to BaseView, forwarding each answer and message unchanged.
 */
package cn.com.lorravel.common.presenter.impl;

import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.view.BaseView;

/**
 * Hands an interactor's answers to the view under their request codes.
 */
public class ViewLoadListener implements LoadListener {
    private final BaseView view;

    public ViewLoadListener(BaseView view) {
        this.view = view;
    }

    /**
     * The request code comes from the interactor, so one listener serves all of its calls.
     */
    @Override
    public void onSuccess(int what, Object result) {
        view.loadFinish(what, result);
    }

    @Override
    public void onFailed(int what, String msg) {
        view.showError(what, msg);
    }
}
