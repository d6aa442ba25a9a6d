package cn.com.lorravel.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The clinical-trial projects (queryLinChuangClass).
 */
public class ClinicalTrialDataListBean {
    public List<ClinicalTrialDataBean> linchuang;

    public List<ClinicalTrialDataBean> getLinchuang() {
        return linchuang;
    }

    /** One project; also a doctor's project in the login reply (IsLinChuangInfo). */
    public static class ClinicalTrialDataBean implements Serializable {
        public String ClassId;
        public String ClassName;
        public String GroupId;

        public String getClassId() {
            return ClassId;
        }

        public String getClassName() {
            return ClassName;
        }

        public String getGroupId() {
            return GroupId;
        }
    }
}
