package cn.com.lorravel.doctor.presenter;

/**
 * The doctor's own data; each request answers under the given request code.
 */
public interface DoctorInfoPresenter {
    void queryDoctorMonthIncomeDetail(int what, String fansNo, String time, int beginIndex, int count);
}
