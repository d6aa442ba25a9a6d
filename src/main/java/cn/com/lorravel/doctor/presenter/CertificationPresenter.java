package cn.com.lorravel.doctor.presenter;

import cn.com.lorravel.doctor.bean.OffLineEntity;

/**
 * The doctor's certification requests; each answers under the given request code.
 */
public interface CertificationPresenter {
    void submitData(int what, OffLineEntity entity);
}
