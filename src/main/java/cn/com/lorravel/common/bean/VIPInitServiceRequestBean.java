/*
 * Public fields only, set directly by the caller; unlike ServiceRequestBean it carries Ids and has
 * no Description, Need or images.
 */
package cn.com.lorravel.common.bean;

/**
 * Starts a VIP member's service.
 */
public class VIPInitServiceRequestBean {
    public String Age;
    public String DocNeed;
    public String DoctorName;
    public String ExpertName;
    public String PatientName;
    public String PatNeed;
    public String Gender;
    public String DoctorId;
    public String ExpertId;
    public String Ids;
    public String PatinetId;
}
