package cn.com.lorravel.common.bean;

/**
 * The parts of a case record a doctor saves while writing it: whose it is and its picture groups.
 */
public class CaseHistoryInfoBean {
    public int fansNo, consType, doctorId;
    public String recordId, huaYanImgs, yingXiangImgs, huanChuImgs, medicalImgs;

    public void setFansNo(int fansNo) { this.fansNo = fansNo; }
    public void setRecordId(String recordId) { this.recordId = recordId; }
    public void setConsType(int consType) { this.consType = consType; }
    public void setDoctorId(int doctorId) { this.doctorId = doctorId; }
    public void setHuaYanImgs(String huaYanImgs) { this.huaYanImgs = huaYanImgs; }
    public void setYingXiangImgs(String yingXiangImgs) { this.yingXiangImgs = yingXiangImgs; }
    public void setHuanChuImgs(String huanChuImgs) { this.huanChuImgs = huanChuImgs; }
    public void setMedicalImgs(String medicalImgs) { this.medicalImgs = medicalImgs; }
}
