/*
 * Lets a screen pick a picture from the album or take a photo, leaving the work to
 * PictureInteractorImpl and relaying its results to the view through ViewLoadListener. picture and
 * photograph start the request. The chosen image reaches the interactor only when the Activity
 * forwards its own onActivityResult through this presenter, so that call must not be skipped.
 */
package cn.com.lorravel.common.presenter.impl;

import android.content.Context;
import android.content.Intent;

import cn.com.lorravel.common.interactor.PictureInteractor;
import cn.com.lorravel.common.interactor.impl.PictureInteractorImpl;
import cn.com.lorravel.common.presenter.PicturePresenter;
import cn.com.lorravel.common.view.BaseView;

/**
 * The context must be the Activity that receives the camera's and album's results.
 */
public class PicturePresenterImpl implements PicturePresenter {
    private final PictureInteractor interactor;
    private final BaseView view;

    public PicturePresenterImpl(Context context, BaseView view) {
        this.view = view;
        // Unlike the other presenters, this one passes the context on as given and does not swap
        // it for the application context.
        this.interactor = new PictureInteractorImpl(context, new ViewLoadListener(view));
    }

    @Override
    public void picture(int what) {
        interactor.picture(what);
    }

    @Override
    public void photograph(int what) {
        interactor.photograph(what);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded, and the interactor decides which request codes are its own.
        interactor.onActivityResult(requestCode, resultCode, data);
    }
}
