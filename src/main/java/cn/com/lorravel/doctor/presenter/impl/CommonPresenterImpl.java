/*
 * Serves the doctor app's shared requests from two sources. The clinic fans list goes over the
 * network through PatientReq. The level texts come from GradingClinicsInteractorImpl, which
 * reports through a ViewLoadListener wrapping the same view. Either way the view gets the result
 * under the caller's request code.
 */
package cn.com.lorravel.doctor.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.net.protocol.PatientReq;
import cn.com.lorravel.common.presenter.impl.ViewCallback;
import cn.com.lorravel.common.presenter.impl.ViewLoadListener;
import cn.com.lorravel.common.view.BaseView;
import cn.com.lorravel.doctor.bean.MyClinicBean;
import cn.com.lorravel.doctor.interactor.GradingClinicsInteractor;
import cn.com.lorravel.doctor.interactor.impl.GradingClinicsInteractorImpl;
import cn.com.lorravel.doctor.presenter.CommonPresenter;

public class CommonPresenterImpl implements CommonPresenter {
    private final PatientReq req;
    private final GradingClinicsInteractor grading;
    private final BaseView view;

    public CommonPresenterImpl(Context context, BaseView view) {
        this.req = PatientReq.getInstance(context.getApplicationContext());
        // The interactor gets the context as given, not the application context. Its answers reach
        // the view through ViewLoadListener instead of a ViewCallback.
        this.grading = new GradingClinicsInteractorImpl(context, new ViewLoadListener(view));
        this.view = view;
    }

    @Override
    public void queryMyClinicTransList(int what, String userId, int beginIndex) {
        // The reply is parsed as a MyClinicBean and handed to view.loadFinish under what.
        req.queryMyClinicTransList(userId, beginIndex, new ViewCallback<MyClinicBean>(view, what));
    }

    @Override
    public void loadClinicsIntroduction(int what) {
        grading.loadClinicsIntroduction(what);
    }

    @Override
    public void loadGradingDoctor(int what, int level) {
        grading.loadGradingDoctor(what, level);
    }

    @Override
    public void loadGradingInvite(int what, int level, int inviteType) {
        grading.loadGradingInvite(what, level, inviteType);
    }
}
