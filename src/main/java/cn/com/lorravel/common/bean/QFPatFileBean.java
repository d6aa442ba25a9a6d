/*
 * A flat holder of a second-project file: every answer is a public String field, yes/no answers
 * included, next to five ImageList picture groups. The nested QFPatFileServerBean extends it with
 * no fields of its own, so the file sent and the file received share exactly these fields, and a
 * field added here appears in both.
 */
package cn.com.lorravel.common.bean;

/**
 * A patient file of the second trial project as sent to the server.
 */
public class QFPatFileBean {
    public String RId;
    public String ClassId;
    public String DoctorId;
    public String PatNumber;
    public String PatName;
    public String MedicalNumber;
    public String PatPhone;
    public String IdCard;
    public String Sex;
    public String PregnantOrNot;
    public String Birthday;
    public String BloodPressure;
    public String Weight;
    public String Height;
    /**
     * BMI is held as its own string beside Weight and Height; nothing here computes it from them.
     */
    public String BMI;
    public String Diagnosis;
    public String DiagnosisMethod;
    public String DiagnosisHistory;
    public String ClinicalStages;
    public String ChildPughPoint;
    public String ChildPughContent;
    public String DiagnosisTime;
    public String Hepatitis_BInfection;
    public String Co_infection;
    public String Co_infectionContent;
    public String DrinkOrNot;
    public String StopDrinking;
    public String StopDrinkingTime;
    public String DrugAllergy;
    public String DrugAllergyName;
    public String OTherDisease;
    public String OTherDiseaseName;
    public String OTherDiseaseDrugName;
    public String AntiviralOrNot;
    public String AntiviralDrugName;
    public String AntiviralTime;
    public String ResistantOrNot;
    public String ResistantName;
    public String HepatoprotectiveDrugOrNot;
    public String HepatoprotectiveDrug;
    public String HepatoprotectiveDrugTime;
    public String EntecavirFollow;
    public String EntecavirMeasurement;
    public String EntecavirTime;
    public String FollowDrugOrNot;
    public String FollowDrugName;
    public String FollowDrugMeasurement;
    public String FollowDrugTime;
    public String PatBloodOrNot;
    public String NextTime;
    /**
     * NaiyaoweidianOrNot stands beside five numbered fields, One to Five, each a separate string
     * rather than a list.
     */
    public String NaiyaoweidianOrNot;
    public String NaiyaoweidianOne;
    public String NaiyaoweidianTwo;
    public String NaiyaoweidianThree;
    public String NaiyaoweidianFour;
    public String NaiyaoweidianFive;
    public String DrinkingUnit;
    public String RecordTimes;
    /**
     * The picture groups reuse ClinicalFileInfoRequestBean.ImageList, whose single isOriginal flag
     * covers every picture in a group; the three Jianchadan groups are numbered fields, not a
     * list.
     */
    public ClinicalFileInfoRequestBean.ImageList imgListChufang;
    public ClinicalFileInfoRequestBean.ImageList imgListTongyishu;
    public ClinicalFileInfoRequestBean.ImageList imgListJianchadan1;
    public ClinicalFileInfoRequestBean.ImageList imgListJianchadan2;
    public ClinicalFileInfoRequestBean.ImageList imgListJianchadan3;

    /**
     * A saved file as the server sends it back: the fields it was saved with.
     */
    public static class QFPatFileServerBean extends QFPatFileBean {
    }
}
