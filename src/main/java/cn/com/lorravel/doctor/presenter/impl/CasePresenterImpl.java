/*
 * Forwards the case actions of doctors and experts to the shared CaseHistoryReq. Every call passes
 * its arguments through unchanged, in the same order. Every reply goes to the view through a
 * callback that is built per call from CaseHistoryPresenterImpl.answer with the view and the
 * request code. No state is kept apart from the requester and the view, so calls can be made in
 * any order.
 */
package cn.com.lorravel.doctor.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.bean.CaseHistoryInfoBean;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.protocol.CaseHistoryReq;
import cn.com.lorravel.common.presenter.impl.CaseHistoryPresenterImpl;
import cn.com.lorravel.common.view.BaseView;
import cn.com.lorravel.doctor.bean.CaseEntity;
import cn.com.lorravel.doctor.presenter.CasePresenter;

/**
 * Sends each request through CaseHistoryReq and hands the reply to the view under the request code.
 */
public class CasePresenterImpl implements CasePresenter {
    /**
     * This is the singleton requester, built from the application context in the constructor.
     */
    private final CaseHistoryReq req;
    private final BaseView view;

    public CasePresenterImpl(Context context, BaseView view) {
        // The application context is passed so that the singleton holds no reference to the
        // activity.
        this.req = CaseHistoryReq.getInstance(context.getApplicationContext());
        this.view = view;
    }

    /**
     * Wraps the shared answer factory so each method only names its request code. The generic T is
     * inferred from the requester method's callback parameter, so one helper serves every reply
     * type.
     */
    private <T> ApiCallback<T> answer(int what) {
        return CaseHistoryPresenterImpl.answer(view, what);
    }

    @Override
    public void acceptConsultation(int what, String userId, String consNumber) {
        req.acceptConsultation(userId, consNumber, answer(what));
    }

    @Override
    public void rejectConsultationOrOutpatient(int what, String userId, String consNumber, String reason) {
        req.rejectConsultationOrOutpatient(userId, consNumber, reason, answer(what));
    }

    @Override
    public void changeMedicalConsultation(int what, CaseEntity entity) {
        req.changeMedicalConsultation(entity, answer(what));
    }

    @Override
    public void doctorSendCaseToExpert(int what, String userId, String consNumber) {
        req.doctorSendCaseToExpert(userId, consNumber, answer(what));
    }

    @Override
    public void expertSuggest(int what, String userId, String consNumber, String content, String voiceUrl,
                              String voiceLength, String lableIds) {
        req.expertSuggest(userId, consNumber, content, voiceUrl, voiceLength, lableIds, answer(what));
    }

    @Override
    public void doctorRecons(int what, String userId, String time, String reconsSuggest, String voiceUrl, String voiceLength,
                             String consNumber, String lableIds, String reconsStatus, boolean send) {
        // The ten arguments go across in interface order, with send just before the callback.
        req.doctorRecons(userId, time, reconsSuggest, voiceUrl, voiceLength, consNumber, lableIds, reconsStatus, send,
                answer(what));
    }

    @Override
    public void saveCaseHistory(int what, CaseHistoryInfoBean bean) {
        req.saveCaseHistory(bean, answer(what));
    }
}
