package cn.com.lorravel.common.bean;

import cn.com.lorravel.common.net.protocol.CooperationDoctorsResp;

/**
 * A page of doctors (found by name, disease or expertise) and how many there are in all.
 */
public class DoctorListWithDiseaseBean extends CooperationDoctorsResp {
}
