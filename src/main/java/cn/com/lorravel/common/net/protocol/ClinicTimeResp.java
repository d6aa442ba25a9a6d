package cn.com.lorravel.common.net.protocol;

import cn.com.lorravel.common.bean.OutpatientEntity;

/**
 * Reply of queryDoctorClinicTime: the doctor's timetable of this week and the next.
 */
public class ClinicTimeResp extends OutpatientEntity {
}
