/*
 * A plain holder with public fields and no logic: the caller sets each field directly, and any
 * field left unset stays null.
 */
package cn.com.lorravel.common.bean;

/**
 * A service request as sent to the server.
 */
public class ServiceRequestBean {
    public String DocNeed;
    public String PatNeed;
    public String ExpNeed;
    public String PatinetId;
    public String DoctorId;
    public String DoctorName;
    public String PatientName;
    public String ExpertId;
    public String ExpertName;
    public String Age;
    public String Gender;
    public String Description;
    public String Need;
    /**
     * Uses the image list type nested in ClinicalFileInfoRequestBean, not a plain list of
     * ImageBean.
     */
    public ClinicalFileInfoRequestBean.ImageList ilBingqing;
}
