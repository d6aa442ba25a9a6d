/*
 * Sends the offline certification request through DoctorReq. The view gets the NothingBean reply,
 * or the error, through a ViewCallback under the caller's request code.
 */
package cn.com.lorravel.doctor.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.common.net.protocol.DoctorReq;
import cn.com.lorravel.common.presenter.impl.ViewCallback;
import cn.com.lorravel.common.view.BaseView;
import cn.com.lorravel.doctor.bean.OffLineEntity;
import cn.com.lorravel.doctor.presenter.CertificationPresenter;

public class CertificationPresenterImpl implements CertificationPresenter {
    private final DoctorReq req;
    private final BaseView view;

    public CertificationPresenterImpl(Context context, BaseView view) {
        // The application context is used because DoctorReq is obtained through getInstance.
        this.req = DoctorReq.getInstance(context.getApplicationContext());
        this.view = view;
    }

    @Override
    public void submitData(int what, OffLineEntity entity) {
        req.offLineCertified(entity, new ViewCallback<NothingBean>(view, what));
    }
}
