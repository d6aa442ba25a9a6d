/*
 * Supplies a patient-file form with its content for the second trial project: the field rows and
 * picture groups it shows, the key that holds the phone number, and the calls that load and save
 * the file. load fetches a stored record by id and save posts the filled bean, each reporting
 * through answer with LOADED or SAVED. newBean starts a blank record.
 */
package cn.com.lorravel.common.activity;

import cn.com.lorravel.common.bean.QFPatFileBean;

/**
 * 患者档案 of the second trial project (ProjectInfo.QINGFENG): the file saveQFPatFile sends, with
 * the entry's number ("EXTRA_CLINCIAL_SORT_INT", 1 for a new patient) as RecordTimes, and its five picture groups
 * (知情同意书 holds one: the next group's parts follow its image1).
 */
public class QingFengPatFileActivity extends PatFileFormActivity {

    /**
     * Each row pairs a bean key with its label; a third entry, such as 男|女 or 是|否, lists the
     * choices separated by '|'.
     */
    @Override
    protected String[][] fields() {
        return new String[][]{{"PatName", "姓名"}, {"MedicalNumber", "病历号"}, {"PatPhone", "手机号码"}, {"IdCard", "身份证号"},
                {"Sex", "性别", "男|女"}, {"PregnantOrNot", "是否怀孕", "是|否"}, {"Birthday", "出生日期"}, {"BloodPressure", "血压"},
                {"Weight", "体重(kg)"}, {"Height", "身高(cm)"}, {"BMI", "BMI"}, {"Diagnosis", "诊断"}, {"DiagnosisMethod", "诊断方法"},
                {"DiagnosisHistory", "病史"}, {"ClinicalStages", "临床分期"}, {"ChildPughPoint", "Child-Pugh评分"},
                {"ChildPughContent", "Child-Pugh分级"}, {"DiagnosisTime", "诊断时间"}, {"Hepatitis_BInfection", "乙肝感染情况"},
                {"Co_infection", "合并感染"}, {"Co_infectionContent", "合并感染情况"}, {"DrinkOrNot", "是否饮酒", "是|否"},
                {"DrinkingUnit", "饮酒量"}, {"StopDrinking", "戒酒情况"}, {"StopDrinkingTime", "戒酒时间"}, {"DrugAllergy", "药物过敏"},
                {"DrugAllergyName", "过敏药物"}, {"OTherDisease", "其他疾病"}, {"OTherDiseaseName", "其他疾病名称"},
                {"OTherDiseaseDrugName", "其他疾病用药"}, {"AntiviralOrNot", "是否抗病毒治疗", "是|否"}, {"AntiviralDrugName", "抗病毒药物"},
                {"AntiviralTime", "抗病毒治疗时间"}, {"ResistantOrNot", "是否耐药", "是|否"}, {"ResistantName", "耐药药物"},
                {"HepatoprotectiveDrugOrNot", "是否使用保肝药", "是|否"}, {"HepatoprotectiveDrug", "保肝药物"},
                {"HepatoprotectiveDrugTime", "保肝药使用时间"}, {"EntecavirFollow", "恩替卡韦随访"}, {"EntecavirMeasurement", "恩替卡韦剂量"},
                {"EntecavirTime", "恩替卡韦服用时间"}, {"FollowDrugOrNot", "是否随访用药", "是|否"}, {"FollowDrugName", "随访用药"},
                {"FollowDrugMeasurement", "随访用药剂量"}, {"FollowDrugTime", "随访用药时间"}, {"PatBloodOrNot", "是否留取血样", "是|否"},
                {"NextTime", "下次录入时间"}, {"NaiyaoweidianOrNot", "是否检测耐药位点", "是|否"}, {"NaiyaoweidianOne", "耐药位点一"},
                {"NaiyaoweidianTwo", "耐药位点二"}, {"NaiyaoweidianThree", "耐药位点三"}, {"NaiyaoweidianFour", "耐药位点四"},
                {"NaiyaoweidianFive", "耐药位点五"}};
    }

    @Override
    protected String[][] pictureGroups() {
        // Rows are a bean key and a label; only the consent group carries the third entry "1".
        return new String[][]{{"imgListChufang", "处方"}, {"imgListTongyishu", "知情同意书", "1"}, {"imgListJianchadan1", "检查单一"},
                {"imgListJianchadan2", "检查单二"}, {"imgListJianchadan3", "检查单三"}};
    }

    @Override
    protected String phoneKey() {
        return "PatPhone";
    }

    @Override
    protected void load(String rId) {
        req.queryQFPatFile(rId, answer(LOADED));
    }

    @Override
    protected Object newBean() {
        QFPatFileBean bean = new QFPatFileBean();
        // RecordTimes holds the entry's number as text: an extra of 3 gives "3", and an intent
        // without the extra gives "1".
        bean.RecordTimes = "" + getIntent().getIntExtra("EXTRA_CLINCIAL_SORT_INT", 1);
        return bean;
    }

    @Override
    protected void save(Object bean, int type) {
        // The cast expects the bean that newBean creates; type goes to saveQFPatFile unchanged.
        req.saveQFPatFile((QFPatFileBean) bean, type, answer(SAVED));
    }
}
