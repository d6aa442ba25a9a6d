package cn.com.lorravel.doctor.presenter;

import cn.com.lorravel.common.bean.PatientRecordEntity;

/**
 * The doctor's offline patient records; each answers under the given request code.
 */
public interface PatientManagePresenter {
    /**
     * Saves the fields the record holds (not its phone); answers with a NothingBean.
     */
    void saveOffLinePatientRecord(int what, PatientRecordEntity record);
}
