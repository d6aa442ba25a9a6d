package cn.com.lorravel.common.bean;

import java.util.List;

/**
 * The answers a project's patient file offers for its confirmation (确诊) (queryConfirm).
 */
public class ClinicalPatientFileConfirmBean {
    public List<String> Confirms;
}
