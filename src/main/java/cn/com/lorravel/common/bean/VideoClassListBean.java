package cn.com.lorravel.common.bean;

import java.util.List;

/**
 * Video classes: meetings of a year, or experts, themes and diseases.
 */
public class VideoClassListBean {
    private List<VideoClass> Classes;

    public List<VideoClass> getClasses() {
        return Classes;
    }

    public static class VideoClass {
        public String ClassId;
        public String ClassName;
        public String DoctorHead;
        public String HospitalName;
        public String CreateTime;
        public String Address;
        public int VideoCount;
        public int ViewCount;
    }
}
