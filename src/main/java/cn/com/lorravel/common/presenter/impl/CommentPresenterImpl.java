/*
 * Sends comment requests for a screen. The patient's rating of a consultation goes through
 * CaseHistoryReq, while listing and posting comments go through CommentReq. Every reply reaches
 * the view through CaseHistoryPresenterImpl.answer under the request code.
 */
package cn.com.lorravel.common.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.net.protocol.CaseHistoryReq;
import cn.com.lorravel.common.net.protocol.CommentReq;
import cn.com.lorravel.common.view.BaseView;

/**
 * Comments and ratings; each answers the view under the given request code.
 */
public class CommentPresenterImpl {
    private final Context context;
    private final BaseView view;

    /**
     * Keeps the application context, which each method passes to getInstance on every call.
     */
    public CommentPresenterImpl(Context context, BaseView view) {
        this.context = context.getApplicationContext();
        this.view = view;
    }

    public void patientDoComment(int what, String consNumber, String comment, String commentType) {
        CaseHistoryReq.getInstance(context).patientDoComment(consNumber, comment, commentType,
                CaseHistoryPresenterImpl.answer(view, what));
    }

    public void getComment(int what, int cType, String id, int beginIndex) {
        CommentReq.getInstance(context).getComment(cType, id, beginIndex, CaseHistoryPresenterImpl.answer(view, what));
    }

    /**
     * cid goes with cType and id to CommentReq unchanged; this class checks none of them.
     */
    public void doComment(int what, int cType, String id, String cid, String content) {
        CommentReq.getInstance(context).doComment(cType, id, cid, content, CaseHistoryPresenterImpl.answer(view, what));
    }

    public void getPatientComment(int what, String doctorId, int beginIndex) {
        CommentReq.getInstance(context).getPatientComment(doctorId, beginIndex, CaseHistoryPresenterImpl.answer(view, what));
    }
}
