package cn.com.lorravel.common.presenter.impl;

import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.view.BaseView;

/**
 * Hands a reply to the view under the request code: the data to loadFinish, a failure's text to showError.
 */
public class ViewCallback<T> implements ApiCallback<T> {
    private final BaseView view;
    private final int what;

    public ViewCallback(BaseView view, int what) {
        this.view = view;
        this.what = what;
    }

    @Override
    public void onSuccess(T result) {
        view.loadFinish(what, result);
    }

    @Override
    public void onFailure(Result<T> result) {
        view.showError(what, result.text);
    }
}
