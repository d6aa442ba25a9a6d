/*
 * Fixed Chinese invitation texts kept as constants, one for doctors and one for patients.
 */
package cn.com.lorravel.common.constant;

public class StringConstant {
    public static final String sDoctorInviteHint = "我在用肝病医生，和患者、同行交流更方便，快来加入吧！";
    public static final String sPatientInviteHint = "我在用肝病患者端，找专家问诊更方便，快来加入吧！";
}
