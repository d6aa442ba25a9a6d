/*
 * Holds the user record that LoginReq's login and securityCode calls parse from the reply.
 * FansInfo carries the account number, nickname and face picture, and FansRealInfo carries the
 * profile. Gson fills the private fields by reflection, so the getters are the only way to read
 * them and no setters are needed. A key missing from the reply leaves its field null, or 0 for the
 * int fields. The field names stand as the reply's keys; with Gson's default naming, renaming a
 * field stops it from being filled.
 */
package cn.com.lorravel.common.net.protocol;

import cn.com.lorravel.common.bean.ClinicalTrialDataListBean;

import java.util.List;

/**
 * The signed-in user as the server sends it on login.
 */
public class BasicInfoResp {
    /**
     * Each field shares its type's name; in the expressions below, FansInfo means this field, not
     * the nested class.
     */
    private FansInfo FansInfo;
    private FansRealInfo FansRealInfo;

    public FansInfo getFansInfo() {
        return FansInfo;
    }

    public FansRealInfo getFansRealInfo() {
        return FansRealInfo;
    }

    @Override
    public String toString() {
        // Only the account number is printed, never the profile fields; a reply without FansInfo
        // prints FansNo=null. The outer class may read the nested class's private FansNo directly.
        return "BasicInfoResp{FansNo=" + (FansInfo == null ? null : FansInfo.FansNo) + "}";
    }

    public static class FansInfo {
        private String FansNo;
        private String NickName;
        private String FansFace;

        public String getFansNo() {
            return FansNo;
        }

        public String getNickName() {
            return NickName;
        }

        public String getFansFace() {
            return FansFace;
        }
    }

    public static class FansRealInfo {
        private String Id;
        private String Name;
        private String FansFace;
        private String Head;
        private int IsMember;
        private int CardLevel;
        private int DoctorType;
        private int Approved;
        private String Gender;
        private String Hospital;
        private String Title;
        private String Area;
        /**
         * The element type comes from ClinicalTrialDataListBean, so a change to that bean changes
         * how this key is parsed.
         */
        private List<ClinicalTrialDataListBean.ClinicalTrialDataBean> IsLinChuangInfo;

        public String getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public String getFansFace() {
            return FansFace;
        }

        public String getHead() {
            return Head;
        }

        public int getIsMember() {
            return IsMember;
        }

        public int getCardLevel() {
            return CardLevel;
        }

        public int getDoctorType() {
            return DoctorType;
        }

        public int getApproved() {
            return Approved;
        }

        public String getGender() {
            return Gender;
        }

        public String getHospital() {
            return Hospital;
        }

        public String getTitle() {
            return Title;
        }

        public String getArea() {
            return Area;
        }

        public List<ClinicalTrialDataListBean.ClinicalTrialDataBean> getIsLinChuangInfo() {
            return IsLinChuangInfo;
        }
    }
}
