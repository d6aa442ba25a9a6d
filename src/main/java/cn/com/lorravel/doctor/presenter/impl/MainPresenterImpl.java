/*
 * Loads the doctor app's menus by passing each request code to MainDetailsViewInteractorImpl. The
 * interactor reports through a ViewLoadListener that wraps the view. This class implements no
 * presenter interface, so callers hold it by its own type.
 */
package cn.com.lorravel.doctor.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.interactor.MainDetailsViewInteractor;
import cn.com.lorravel.common.presenter.impl.ViewLoadListener;
import cn.com.lorravel.common.view.BaseView;
import cn.com.lorravel.doctor.interactor.impl.MainDetailsViewInteractorImpl;

/**
 * The doctor app's menus, handed to the view under the request code.
 */
public class MainPresenterImpl {
    private final MainDetailsViewInteractor interactor;
    private final BaseView view;

    public MainPresenterImpl(Context context, BaseView view) {
        this.view = view;
        // The listener is built around the view given to this constructor, so all five load
        // methods answer the same view.
        this.interactor = new MainDetailsViewInteractorImpl(context, new ViewLoadListener(view));
    }

    public void loadFunctionItem(int what) {
        interactor.loadFunctionItem(what);
    }

    public void loadSearchItem(int what) {
        interactor.loadSearchItem(what);
    }

    public void loadDoctorItem(int what) {
        interactor.loadDoctorItem(what);
    }

    public void loadMyItem(int what) {
        interactor.loadMyItem(what);
    }

    public void loadInviteDoctorItem(int what) {
        interactor.loadInviteDoctorItem(what);
    }
}
