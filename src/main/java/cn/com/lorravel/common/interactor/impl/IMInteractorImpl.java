package cn.com.lorravel.common.interactor.impl;

import android.content.Context;

import cn.com.lorravel.common.interactor.IMInteractor;
import cn.com.lorravel.common.listener.LoadListener;

/**
 * Has no methods of its own; it only hands the Context and the LoadListener to BaseInteractorImpl
 * to keep.
 */
public class IMInteractorImpl extends BaseInteractorImpl implements IMInteractor {

    public IMInteractorImpl(Context context, LoadListener listener) {
        super(context, listener);
    }
}
