/*
 * Carries one city's hospitals as code and name pairs, filled from the reply's key hospitals.
 */
package cn.com.lorravel.common.net.protocol;

import java.util.List;

/**
 * A city's hospitals (queryHospitalList).
 */
public class HospitalListResp {
    public List<Hospital> hospitals;

    public static class Hospital {
        public String HospitalCode;
        public String HospitalName;
    }
}
