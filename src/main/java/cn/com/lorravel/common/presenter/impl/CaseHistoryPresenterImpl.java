/*
 * Turns a screen's case-record calls into CaseHistoryReq requests. Each request is paired with a
 * ViewCallback built by answer(), so the reply reaches the view under the request code. The static
 * answer() is also used by CommentPresenterImpl. upDataVoice sits outside the interface and goes
 * through CommonReq instead.
 */
package cn.com.lorravel.common.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.protocol.CaseHistoryReq;
import cn.com.lorravel.common.net.protocol.CommonReq;
import cn.com.lorravel.common.presenter.CaseHistoryPresenter;
import cn.com.lorravel.common.view.BaseView;

/**
 * Sends each request through CaseHistoryReq and hands the reply to the view under the request code.
 */
public class CaseHistoryPresenterImpl implements CaseHistoryPresenter {
    private final CaseHistoryReq req;
    private final BaseView view;
    private final Context context;

    /**
     * Stores the application context, so the presenter keeps no reference to the screen's Activity
     * through it; the view itself is held as passed.
     */
    public CaseHistoryPresenterImpl(Context context, BaseView view) {
        this.req = CaseHistoryReq.getInstance(context.getApplicationContext());
        this.view = view;
        this.context = context.getApplicationContext();
    }

    /** A callback that hands the reply, or the failure's text, to the view under the request code. */
    public static <T> ApiCallback<T> answer(BaseView view, int what) {
        return new ViewCallback<>(view, what);
    }

    @Override
    public void queryCaseHistory(int what, String link) {
        // Splits at the first '&' only: "12&34" gives record 12 and patient 34, "12" gives a null
        // patient id, and "12&34&5" keeps "34&5" as the patient part.
        String[] ids = link.split("&", 2);
        req.queryCaseHistory(ids[0], ids.length > 1 ? ids[1] : null, answer(view, what));
    }

    @Override
    public void acceptConsult(int what, String userId, String consNumber, String answer, String voiceUrl, String voiceLength) {
        // The String parameter answer shares its name with the static method. Java resolves
        // answer(view, what) as the method call, so both are used here without a clash.
        req.acceptConsult(userId, consNumber, answer, voiceUrl, voiceLength, answer(view, what));
    }

    @Override
    public void processConsult(int what, String userId, String consNumber, String type, String content) {
        req.processConsult(userId, consNumber, type, content, answer(view, what));
    }

    @Override
    public void pumpAnswerConsult(int what, String userId, String consNumber, String answer, String voicePath, String voiceLength) {
        req.pumpAnswerConsult(userId, consNumber, answer, voicePath, voiceLength, answer(view, what));
    }

    @Override
    public void patientSupplyCons(int what, String userId, String consNumber) {
        req.patientSupplyCons(userId, consNumber, answer(view, what));
    }

    @Override
    public void queryDoctorConsPrice(int what, String userId, String doctorId, String expertId, String patientId,
                                     String consType, String clinicType) {
        req.queryDoctorConsPrice(userId, doctorId, expertId, patientId, consType, clinicType, answer(view, what));
    }

    /** Uploads a recorded voice of the case; the reply (UpDataVoiceResp) says where it is kept. */
    public void upDataVoice(int what, String path, String consNumber) {
        // Not part of CaseHistoryPresenter, so callers need the concrete type to reach it.
        CommonReq.getInstance(context).upDataVoice(path, consNumber, answer(view, what));
    }
}
