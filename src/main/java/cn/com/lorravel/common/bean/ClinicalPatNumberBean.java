package cn.com.lorravel.common.bean;

/**
 * The number a new patient of a clinical-trial project gets (queryPatNumber).
 */
public class ClinicalPatNumberBean {
    public String PatNumber;
}
