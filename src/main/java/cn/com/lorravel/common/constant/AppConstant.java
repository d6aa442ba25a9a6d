package cn.com.lorravel.common.constant;

import cn.com.lorravel.common.dao.bean.Doctor;
import cn.com.lorravel.common.net.protocol.BasicInfoResp;

/**
 * The signed-in user's reply from the server, kept for the screens while the app runs.
 */
public class AppConstant {
    /**
     * The most pictures one record or file can hold.
     */
    public static final int ADD_PIC_MAX = 9;

    private static BasicInfoResp user;
    private static Doctor doctorInfo;
    private static int doctorType;
    private static boolean isLinChuang;

    public static BasicInfoResp getUser() {
        return user;
    }

    public static void setUser(BasicInfoResp user) {
        AppConstant.user = user;
    }

    public static void setDoctorInfo(Doctor doctorInfo) {
        AppConstant.doctorInfo = doctorInfo;
    }

    public static int getDoctorType() {
        return doctorType;
    }

    public static void setDoctorType(int doctorType) {
        AppConstant.doctorType = doctorType;
    }

    public static boolean isIsLinChuang() {
        return isLinChuang;
    }

    public static void setIsLinChuang(boolean isLinChuang) {
        AppConstant.isLinChuang = isLinChuang;
    }

    /**
     * A release build: login codes are checked.
     */
    public static boolean isDebug() {
        return false;
    }
}
