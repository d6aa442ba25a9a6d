package cn.com.lorravel.common.net;

import cn.com.lorravel.common.bean.Result;

/**
 * The answer to one request, on the main thread: the reply's data, or the failed reply whose text
 * says why.
 */
public interface ApiCallback<T> {
    void onSuccess(T result);

    void onFailure(Result<T> result);
}
