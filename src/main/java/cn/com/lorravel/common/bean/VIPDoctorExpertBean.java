package cn.com.lorravel.common.bean;

import java.util.List;

/**
 * The care team picked on a selection screen, posted to the VIP file form.
 */
public class VIPDoctorExpertBean {
    public DoctorEntity docMid;
    public DoctorEntity docRight;
    public List<VIPExpertBean> docExpertList;
}
