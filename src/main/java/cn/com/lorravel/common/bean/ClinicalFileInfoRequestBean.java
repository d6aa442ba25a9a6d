package cn.com.lorravel.common.bean;

/**
 * A clinical-trial patient file as sent to the server.
 */
public class ClinicalFileInfoRequestBean {
    public String DoctorId;
    public String NewDiagnosisSup;
    public String Pregnant;
    public String Confirm;
    public String Infection;
    public String ClassId;
    public String PatNumber;
    public String RId;
    public String PatName;
    public String MobilePhone;
    public String IdCard;
    public String Age;
    public String Sex;
    public String High;
    public String BodyWeight;
    public String InfectTime;
    public String InfectWay;
    public String TreatmentPro;
    public String TreatmentHistory;
    public String ConditionAdd;
    public String NewConditionDes;
    public String NextTime;
    public String tingyaoOrNot;
    public String tingyaoReason;
    public ImageList imgListTongyishu;
    public ImageList imgListXueye;
    public ImageList imgListChufang;
    public ImageList imgListHuayan;

    /**
     * One group of a file's pictures: local paths or server URLs, and whether to upload them uncompressed.
     */
    public static class ImageList implements java.io.Serializable {
        public java.util.List<String> imgList;
        public boolean isOriginal;
    }
}
