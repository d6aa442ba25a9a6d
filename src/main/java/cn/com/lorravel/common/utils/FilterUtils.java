/*
 * Builds and updates the local Doctor and Patient rows from the server's two user records: the
 * account info and the optional verified info. The account part is copied first and the verified
 * part after it, and the verified part is skipped when null.
 */
package cn.com.lorravel.common.utils;

import cn.com.lorravel.common.dao.bean.Doctor;
import cn.com.lorravel.common.dao.bean.Patient;
import cn.com.lorravel.common.net.protocol.BasicInfoResp;

/**
 * Copies the server's user fields onto the stored rows.
 */
public class FilterUtils {

    public static Doctor filterDoctorInfo(BasicInfoResp.FansInfo fansInfo, BasicInfoResp.FansRealInfo realInfo) {
        // The new Doctor is built from the fans number alone; every other field comes from the two
        // copies below.
        Doctor doctor = new Doctor(fansInfo.getFansNo());
        filterDoctorInfo(doctor, fansInfo);
        filterDoctorInfo(doctor, realInfo);
        return doctor;
    }

    public static void filterDoctorInfo(Doctor doctor, BasicInfoResp.FansInfo fansInfo) {
        // The account face goes to nickAvatar and the verified face goes to avatar, so the two
        // pictures stay apart.
        doctor.setNickName(fansInfo.getNickName());
        doctor.setNickAvatar(fansInfo.getFansFace());
    }

    public static void filterDoctorInfo(Doctor doctor, BasicInfoResp.FansRealInfo realInfo) {
        // With no verified info, the fields below keep whatever values they had.
        if (realInfo == null) {
            return;
        }
        doctor.setName(realInfo.getName());
        doctor.setAvatar(realInfo.getFansFace());
        doctor.setGender(realInfo.getGender());
        // area is stored as the address, and title as the job.
        doctor.setAddress(realInfo.getArea());
        doctor.setHospital(realInfo.getHospital());
        doctor.setJob(realInfo.getTitle());
        doctor.setApproved(realInfo.getApproved());
    }

    public static void filterPatientInfo(Patient patient, BasicInfoResp.FansInfo fansInfo) {
        patient.setNickName(fansInfo.getNickName());
    }

    public static void filterPatientInfo(Patient patient, BasicInfoResp.FansRealInfo realInfo) {
        // Patients take only the name from the verified info.
        if (realInfo != null) {
            patient.setName(realInfo.getName());
        }
    }
}
