package cn.com.lorravel.common.net.Resp;

import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.net.protocol.bean.CaseHistoryLookBean;

import java.util.List;

/**
 * The reply to a case query: the record, and the patient's own pictures by group when the query
 * named the patient.
 */
public class lookCaseHistoryResp {
    public CaseHistoryLookBean record;
    public PatImgBean pat;

    public CaseHistoryLookBean getRecord() { return record; }
    public PatImgBean getPat() { return pat; }

    public static class PatImgBean {
        public List<ImageBean> bloodItems, patPrescriptionRecord, laboratoryReport, newConditionData;

        public List<ImageBean> getBloodItems() { return bloodItems; }
        public List<ImageBean> getPatPrescriptionRecord() { return patPrescriptionRecord; }
        public List<ImageBean> getLaboratoryReport() { return laboratoryReport; }
        public List<ImageBean> getNewConditionData() { return newConditionData; }
    }
}
