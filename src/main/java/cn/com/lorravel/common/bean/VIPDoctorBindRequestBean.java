package cn.com.lorravel.common.bean;

/**
 * Binds a doctor and an expert to a VIP card.
 */
public class VIPDoctorBindRequestBean {
    public String CardType;
    public String DoctorId;
    public String ExpertId;
    public String PatientId;
}
