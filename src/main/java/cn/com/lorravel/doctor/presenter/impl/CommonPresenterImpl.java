package cn.com.lorravel.doctor.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.protocol.PatientReq;
import cn.com.lorravel.common.view.BaseView;
import cn.com.lorravel.doctor.bean.MyClinicBean;
import cn.com.lorravel.doctor.interactor.GradingClinicsInteractor;
import cn.com.lorravel.doctor.interactor.impl.GradingClinicsInteractorImpl;
import cn.com.lorravel.doctor.presenter.CommonPresenter;

public class CommonPresenterImpl implements CommonPresenter, LoadListener {
    private final PatientReq req;
    private final GradingClinicsInteractor grading;
    private final BaseView view;

    public CommonPresenterImpl(Context context, BaseView view) {
        this.req = PatientReq.getInstance(context.getApplicationContext());
        this.grading = new GradingClinicsInteractorImpl(context, this);
        this.view = view;
    }

    @Override
    public void queryMyClinicTransList(final int what, String userId, int beginIndex) {
        req.queryMyClinicTransList(userId, beginIndex, new ApiCallback<MyClinicBean>() {
            @Override
            public void onSuccess(MyClinicBean result) {
                view.loadFinish(what, result);
            }

            @Override
            public void onFailure(Result<MyClinicBean> result) {
                view.showError(what, result.text);
            }
        });
    }

    @Override
    public void loadClinicsIntroduction(int what) {
        grading.loadClinicsIntroduction(what);
    }

    @Override
    public void loadGradingDoctor(int what, int selectedPosition) {
        grading.loadGradingDoctor(what, selectedPosition);
    }

    @Override
    public void loadGradingInvite(int what, int selectedPosition, int inviteType) {
        grading.loadGradingInvite(what, selectedPosition, inviteType);
    }

    @Override
    public void onSuccess(int what, Object result) {
        view.loadFinish(what, result);
    }

    @Override
    public void onFailed(int what, String msg) {
        view.showError(what, msg);
    }
}
