/*
 * Public fields only and no logic: the caller sets each one directly, and any field not set stays
 * null.
 */
package cn.com.lorravel.common.bean;

/**
 * A VIP patient file as sent to the server.
 */
public class VIPCardParmasBean {
    public String PatientMobile;
    public String Age;
    public String DoctorId;
    public String DoctorName;
    public String FansNo;
    public String ExpertId;
    public String ExpertName;
    public String CardType;
    public String Need;
    public String Name;
    public String Gender;
    public String Description;
    /**
     * The attached pictures; this class sets no limit on their number.
     */
    public java.util.List<ImageBean> imgList;
}
