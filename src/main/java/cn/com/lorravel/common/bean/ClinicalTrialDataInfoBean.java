/*
 * Wraps a single ClinicTrialDataInfoSubBean under info. The sub-bean holds the project's banner
 * and name, doctor and patient counts, the user's LinApproved, MyType and PatNumber, and three
 * text sections, each WordN next to its own ImageBean list WordAttsN. The getters return the
 * fields unchanged.
 */
package cn.com.lorravel.common.bean;

import java.util.List;

/**
 * One clinical-trial project's intro and the user's place in it (queryLinChuangInfo).
 */
public class ClinicalTrialDataInfoBean {
    public ClinicTrialDataInfoSubBean info;

    public ClinicTrialDataInfoSubBean getInfo() {
        return info;
    }

    public static class ClinicTrialDataInfoSubBean {
        public int LinApproved;
        public int MyType;
        public String PatNumber;
        public String Banner;
        /**
         * DocCount and PatCount are ints held as sent; nothing here derives them from a list.
         */
        public int DocCount;
        public int PatCount;
        public String ClassName;
        public String Word1;
        public String Word2;
        public String Word3;
        /**
         * Three separate lists, numbered like Word1 to Word3, rather than one list indexed by
         * section.
         */
        public List<ImageBean> WordAtts1;
        public List<ImageBean> WordAtts2;
        public List<ImageBean> WordAtts3;

        public int getLinApproved() {
            return LinApproved;
        }

        public int getMyType() {
            return MyType;
        }

        public String getPatNumber() {
            return PatNumber;
        }

        public String getBanner() {
            return Banner;
        }

        public int getDocCount() {
            return DocCount;
        }

        public int getPatCount() {
            return PatCount;
        }

        public String getClassName() {
            return ClassName;
        }

        public String getWord1() {
            return Word1;
        }

        public String getWord2() {
            return Word2;
        }

        public String getWord3() {
            return Word3;
        }

        public List<ImageBean> getWordAtts1() {
            return WordAtts1;
        }

        public List<ImageBean> getWordAtts2() {
            return WordAtts2;
        }

        public List<ImageBean> getWordAtts3() {
            return WordAtts3;
        }
    }
}
