package cn.com.lorravel.common.presenter;

/**
 * Patient requests; no member is called yet.
 */
public interface PatientPresenter {
}
