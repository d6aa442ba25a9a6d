package cn.com.lorravel.common.bean;

/**
 * A server reply; its fields come with the screens that read it.
 */
public class ClinicalPhoneValidateBean {
}
