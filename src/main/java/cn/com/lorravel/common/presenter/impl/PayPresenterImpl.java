/*
 * Forwards the four payment and consultation calls to PayReq. Each call ends with what
 * CaseHistoryPresenterImpl.answer gives for the view and request code, so replies are handled as
 * in that presenter. All other arguments go through in order and unchanged.
 */
package cn.com.lorravel.common.presenter.impl;

import android.content.Context;
import android.content.Intent;

import cn.com.lorravel.common.net.protocol.PayReq;
import cn.com.lorravel.common.presenter.PayPresenter;
import cn.com.lorravel.common.view.BaseView;

import static cn.com.lorravel.common.presenter.impl.CaseHistoryPresenterImpl.answer;

/**
 * Sends each pay request through PayReq and hands the reply to the view under the request code.
 * The server charges through the payment service, so nothing comes back to the screen itself.
 */
public class PayPresenterImpl implements PayPresenter {
    /**
     * Shared PayReq instance, fetched with the application context, so PayReq is given no screen's
     * context.
     */
    private final PayReq req;
    private final BaseView view;

    public PayPresenterImpl(Context context, BaseView view) {
        this.req = PayReq.getInstance(context.getApplicationContext());
        this.view = view;
    }

    @Override
    public void wechatPayNew(int what, String classId, String patientId, String doctorId, String expertId, int consType, String consNumber, int price) {
        req.wechatPayNew(classId, patientId, doctorId, expertId, consType, consNumber, price, answer(view, what));
    }

    @Override
    public void unionPayNew(int what, String classId, String doctorId, String expertId, int consType, String consNumber, int price) {
        // Unlike wechatPayNew, this call sends no patient id.
        req.unionPayNew(classId, doctorId, expertId, consType, consNumber, price, answer(view, what));
    }

    @Override
    public void freeOfCharge(int what, String classId, String patientId, String doctorId, String expertId, int consType, String consNumber, int price) {
        // Takes the same arguments as wechatPayNew but goes to a different PayReq call.
        req.freeOfCharge(classId, patientId, doctorId, expertId, consType, consNumber, price, answer(view, what));
    }

    @Override
    public void docAcceptAndToExp(int what, String classId, String consNumber, String patientId) {
        // Only the class id, consultation number and patient go with this step, with no price or
        // consultation type.
        req.docAcceptAndToExp(classId, consNumber, patientId, answer(view, what));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
    }
}
