/*
 * The base for interactors: it stores the Context and the LoadListener it is given, unchecked, in
 * protected fields for subclasses to use.
 */
package cn.com.lorravel.common.interactor.impl;

import android.content.Context;

import cn.com.lorravel.common.listener.LoadListener;

public class BaseInteractorImpl {
    protected Context context;
    protected LoadListener listener;

    public BaseInteractorImpl(Context context, LoadListener listener) {
        this.context = context;
        this.listener = listener;
    }
}
