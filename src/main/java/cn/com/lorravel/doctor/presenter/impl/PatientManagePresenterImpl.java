/*
 * Saves an offline patient record through PatientReq. The callback is written out here rather than
 * taken from a shared factory: success passes the NothingBean to loadFinish, and failure passes
 * the reply's text to showError, both under the same request code.
 */
package cn.com.lorravel.doctor.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.bean.PatientRecordEntity;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.common.net.protocol.PatientReq;
import cn.com.lorravel.common.view.BaseView;
import cn.com.lorravel.doctor.presenter.PatientManagePresenter;

public class PatientManagePresenterImpl implements PatientManagePresenter {
    private final PatientReq req;
    private final BaseView view;

    public PatientManagePresenterImpl(Context context, BaseView view) {
        this.req = PatientReq.getInstance(context.getApplicationContext());
        this.view = view;
    }

    @Override
    public void saveOffLinePatientRecord(final int what, PatientRecordEntity record) {
        req.saveOffLinePatientRecord(record, new ApiCallback<NothingBean>() {
            @Override
            public void onSuccess(NothingBean result) {
                view.loadFinish(what, result);
            }

            @Override
            public void onFailure(Result<NothingBean> result) {
                // Only the reply's text reaches the view, not the whole Result.
                view.showError(what, result.text);
            }
        });
    }
}
