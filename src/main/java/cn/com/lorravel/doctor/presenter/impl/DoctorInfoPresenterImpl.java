/*
 * Forwards the doctor's income and clinic-time requests to DoctorInfoReq. Each reply reaches the
 * view through the statically imported answer(view, what), whose type is inferred from the
 * requester's callback. Only queryDoctorMonthIncomeDetail belongs to DoctorInfoPresenter, so the
 * other two methods need the concrete class.
 */
package cn.com.lorravel.doctor.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.bean.OutpatientEntity;
import cn.com.lorravel.common.view.BaseView;
import cn.com.lorravel.doctor.net.protocol.DoctorInfoReq;
import cn.com.lorravel.doctor.presenter.DoctorInfoPresenter;

import static cn.com.lorravel.common.presenter.impl.CaseHistoryPresenterImpl.answer;

/**
 * Sends each request through DoctorInfoReq and hands the reply to the view under the request code.
 */
public class DoctorInfoPresenterImpl implements DoctorInfoPresenter {
    private final DoctorInfoReq req;
    private final BaseView view;

    public DoctorInfoPresenterImpl(Context context, BaseView view) {
        this.req = DoctorInfoReq.getInstance(context.getApplicationContext());
        this.view = view;
    }

    public void queryDoctorIncome(int what, String fansNo) {
        // The reply is a List of IncomesInfoEntity, one entry per month.
        req.queryDoctorIncome(fansNo, answer(view, what));
    }

    @Override
    public void queryDoctorMonthIncomeDetail(int what, String fansNo, String time, int beginIndex, int count) {
        req.queryDoctorMonthIncomeDetail(fansNo, time, beginIndex, count, answer(view, what));
    }

    public void saveDoctorClinicTime(int what, String fansNo, OutpatientEntity entity) {
        // The reply is a NothingBean, so the view only learns that the save succeeded or failed.
        req.saveDoctorClinicTime(fansNo, entity, answer(view, what));
    }
}
