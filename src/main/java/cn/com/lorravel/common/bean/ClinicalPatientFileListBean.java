/*
 * Pairs one patient summary with the list of that patient's file entries. The two nested types,
 * PatientBean and PatientsBean, are unrelated, and only PatientBean inherits: it takes RId,
 * PatNumber, PatName, age, size and other fields from ClinicalPatientListBean.PatientsBean. Each
 * nested type has its own Wanchengdu, DijiciQF and RecordTime, read through getters that return
 * the fields as they are.
 */
package cn.com.lorravel.common.bean;

import java.util.List;

/**
 * One clinical-trial patient (its latest entry) and all its file entries (queryPatFileByPatNumber).
 */
public class ClinicalPatientFileListBean {
    public PatientBean patient;
    public List<PatientsBean> patients;

    public PatientBean getPatient() {
        return patient;
    }

    public List<PatientsBean> getPatients() {
        return patients;
    }

    /** One file entry: Wanchengdu 1 = complete, FilePercent its completion as text. */
    public static class PatientsBean {
        public String RId;
        public String Dijici;
        public int DijiciQF;
        public String RecordTime;
        /**
         * FilePercent stays text, so any arithmetic on completion needs Wanchengdu or a parse of
         * its own.
         */
        public String FilePercent;
        public int Wanchengdu;

        public String getRId() {
            return RId;
        }

        public String getDijici() {
            return Dijici;
        }

        public int getDijiciQF() {
            return DijiciQF;
        }

        public String getRecordTime() {
            return RecordTime;
        }

        public String getFilePercent() {
            return FilePercent;
        }

        public int getWanchengdu() {
            return Wanchengdu;
        }
    }

    /** The patient, with its latest entry; Wanchengdu 1 = every entry complete. */
    public static class PatientBean extends ClinicalPatientListBean.PatientsBean {
        /**
         * RecordTime, DijiciQF and Wanchengdu repeat the names used in PatientsBean above but
         * belong to this class only, and nothing links the two.
         */
        public String RecordTime;
        public int DijiciQF;
        public String Dijiciobj;
        public String Tips;
        public int Wanchengdu;

        public String getRecordTime() {
            return RecordTime;
        }

        public int getDijiciQF() {
            return DijiciQF;
        }

        public String getDijiciobj() {
            return Dijiciobj;
        }

        public String getTips() {
            return Tips;
        }

        public int getWanchengdu() {
            return Wanchengdu;
        }
    }
}
