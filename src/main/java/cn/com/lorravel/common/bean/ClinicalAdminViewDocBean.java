/*
 * The getters return the fields as they are. Each entry reuses the fields of
 * ClinicalPatientListBean.DoctorBean (name, head, hospital, title, LinCount) and adds FansNo as a
 * string.
 */
package cn.com.lorravel.common.bean;

import java.util.List;

/**
 * A page of a clinical-trial project's doctors (queryLinChuangDoctor, queryDocFileByYiYuan).
 */
public class ClinicalAdminViewDocBean {
    public int totalNumber;
    public List<DoctorsBean> doctors;

    public List<DoctorsBean> getDoctors() {
        return doctors;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public static class DoctorsBean extends ClinicalPatientListBean.DoctorBean {
        public String FansNo;

        public String getFansNo() {
            return FansNo;
        }
    }
}
