/*
 * Carries one page of a doctor's patients, the total number and the doctor, and the getters only
 * return the fields. Its two nested types are reused elsewhere:
 * ClinicalPatientFileListBean.PatientBean extends PatientsBean and
 * ClinicalAdminViewDocBean.DoctorsBean extends DoctorBean, so a field added or renamed here
 * changes those replies too.
 */
package cn.com.lorravel.common.bean;

import java.util.List;

/**
 * A page of a doctor's patients in a clinical-trial project, with that doctor (queryMyPatFile).
 */
public class ClinicalPatientListBean {
    /**
     * Read on its own and never derived from patients here, so it can differ from the list's size.
     */
    public int totalNumber;
    public DoctorBean doctor;
    public List<PatientsBean> patients;

    public List<PatientsBean> getPatients() {
        return patients;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public DoctorBean getDoctor() {
        return doctor;
    }

    /**
     * Every measure is a string: age, birthday, the two weight fields and the two height fields
     * stay unparsed, and both spellings of weight and height are kept side by side.
     */
    public static class PatientsBean {
        public String RId;
        public String PatNumber;
        public String PatName;
        public String PatientHead;
        public String Age;
        public String Birthday;
        public String BodyWeight;
        public String Weight;
        public String High;
        public String Height;
        public String FilePercent;
        public String CreateTime;
        public String NextTime;

        public String getRId() {
            return RId;
        }

        public String getPatNumber() {
            return PatNumber;
        }

        public String getPatName() {
            return PatName;
        }

        public String getPatientHead() {
            return PatientHead;
        }

        public String getAge() {
            return Age;
        }

        public String getBirthday() {
            return Birthday;
        }

        public String getBodyWeight() {
            return BodyWeight;
        }

        public String getWeight() {
            return Weight;
        }

        public String getHigh() {
            return High;
        }

        public String getHeight() {
            return Height;
        }

        public String getFilePercent() {
            return FilePercent;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public String getNextTime() {
            return NextTime;
        }
    }

    /**
     * LinCount is the only int here; the name, head, hospital and title stay strings.
     */
    public static class DoctorBean {
        public String Name;
        public String DoctorHead;
        public String HospitalName;
        public String Title;
        public int LinCount;

        public String getName() {
            return Name;
        }

        public String getDoctorHead() {
            return DoctorHead;
        }

        public String getHospitalName() {
            return HospitalName;
        }

        public String getTitle() {
            return Title;
        }

        public int getLinCount() {
            return LinCount;
        }
    }
}
