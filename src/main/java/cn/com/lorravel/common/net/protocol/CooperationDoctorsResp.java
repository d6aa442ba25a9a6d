package cn.com.lorravel.common.net.protocol;

import cn.com.lorravel.common.bean.DoctorEntity;

import java.util.List;

/**
 * A page of doctors (cooperating ones, or found by name, hospital, activity, distance) and how many
 * there are in all.
 */
public class CooperationDoctorsResp {
    public int totalNumber;
    public List<DoctorEntity> doctors;

    public int getTotalNumber() {
        return totalNumber;
    }

    public List<DoctorEntity> getDoctors() {
        return doctors;
    }
}
