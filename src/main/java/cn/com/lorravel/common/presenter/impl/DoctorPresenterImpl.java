/*
 * Wraps DoctorReq for the doctor's own profile, profile edits and the doctors already cooperating.
 * Each reply becomes a loadFinish or showError call on the view through ViewCallback. Only
 * doctorQuerySelf can also store its result, writing the doctor row to the local database before
 * the view hears of it.
 */
package cn.com.lorravel.common.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.dao.bean.Doctor;
import cn.com.lorravel.common.net.protocol.DoctorReq;
import cn.com.lorravel.common.presenter.DoctorPresenter;
import cn.com.lorravel.common.utils.DBUtils;
import cn.com.lorravel.common.view.BaseView;

public class DoctorPresenterImpl implements DoctorPresenter {
    /**
     * Application context, held for the database write that happens after a reply arrives.
     */
    private final Context context;
    private final DoctorReq req;
    private final BaseView view;

    public DoctorPresenterImpl(Context context, BaseView view) {
        this.context = context.getApplicationContext();
        this.req = DoctorReq.getInstance(this.context);
        this.view = view;
    }

    @Override
    public void doctorQuerySelf(int what, String userId, final boolean save) {
        req.doctorQuerySelf(userId, new ViewCallback<Doctor>(view, what) {
            @Override
            public void onSuccess(Doctor result) {
                // Stored first, so a screen reading the database from loadFinish already sees the
                // new row; a failure skips both steps because onFailure is not overridden.
                if (save) {
                    DBUtils.insertOrUpdate(context, result);
                }
                super.onSuccess(result);
            }
        });
    }

    @Override
    public void updateDoctorInfo(int what, String key, String value) {
        req.updateDoctorInfo(key, value, new ViewCallback<>(view, what));
    }

    @Override
    public void queryAlreadyCooperationDoctors(int what, int number, int page, String fansNo) {
        // number and page go to DoctorReq as given, with no offset worked out here.
        req.queryAlreadyCooperationDoctors(number, page, fansNo, new ViewCallback<>(view, what));
    }
}
