/*
 * Fills PatFileFormActivity's hooks for this project: the field list, four picture groups and the
 * request calls. begin is overridden so the confirm answers load first. queryConfirm answers under
 * CONFIRM, and loadFinish adds those answers to the Confirm choice, then runs the base begin,
 * which fetches the patient number or the entry. The buttons therefore exist before a loaded entry
 * checks the matching Confirm answer.
 */
package cn.com.lorravel.common.activity;

import cn.com.lorravel.common.bean.ClinicalFileInfoRequestBean;
import cn.com.lorravel.common.bean.ClinicalPatientFileConfirmBean;

/**
 * 患者档案 of the first trial project (ProjectInfo.LUOSHI): the file savePatFile sends, with its
 * picture groups; the answers of 确诊 come from queryConfirm before the form loads.
 */
public class ClinicalCreatePatientFileActivity extends PatFileFormActivity {
    /**
     * Kept apart from the base codes 1–4 so its reply is not mistaken for theirs.
     */
    private static final int CONFIRM = 5;

    @Override
    protected String[][] fields() {
        return new String[][]{{"PatName", "姓名"}, {"MobilePhone", "手机号码"}, {"IdCard", "身份证号"}, {"Sex", "性别", "男|女"},
                {"Age", "年龄"}, {"High", "身高(cm)"}, {"BodyWeight", "体重(kg)"}, {"Pregnant", "是否怀孕", "是|否"},
                {"Confirm", "确诊", null}, {"NewDiagnosisSup", "新诊断补充"}, {"Infection", "感染情况"}, {"InfectTime", "感染时间"},
                {"InfectWay", "感染方式"}, {"TreatmentPro", "治疗方案"}, {"TreatmentHistory", "治疗史"}, {"ConditionAdd", "病情补充"},
                {"NewConditionDes", "新病情描述"}, {"tingyaoOrNot", "是否停药", "是|否"}, {"tingyaoReason", "停药原因"},
                {"NextTime", "下次录入时间"}};
    }

    @Override
    protected String[][] pictureGroups() {
        return new String[][]{{"imgListTongyishu", "知情同意书"}, {"imgListXueye", "血液检查"}, {"imgListChufang", "处方"},
                {"imgListHuayan", "化验单"}};
    }

    @Override
    protected String phoneKey() {
        return "MobilePhone";
    }

    @Override
    protected void begin() {
        req.queryConfirm(classId, answer(CONFIRM));
    }

    @Override
    protected void load(String rId) {
        req.queryPatFile(rId, answer(LOADED));
    }

    @Override
    protected Object newBean() {
        return new ClinicalFileInfoRequestBean();
    }

    @Override
    protected void save(Object bean, int type) {
        req.savePatFile((ClinicalFileInfoRequestBean) bean, type, answer(SAVED));
    }

    @Override
    public void loadFinish(int what, Object result) {
        // The base handles codes 1–4; for CONFIRM it matches none of its branches and only this
        // class acts.
        super.loadFinish(what, result);
        if (what == CONFIRM) {
            addChoices("Confirm", ((ClinicalPatientFileConfirmBean) result).Confirms.toArray(new String[0]));
            // Only now does the base flow start: the number request in CREATE, or the entry load
            // in the other modes.
            super.begin();
        }
    }
}
