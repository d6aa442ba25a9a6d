package cn.com.lorravel.doctor.presenter;

import cn.com.lorravel.common.bean.CaseHistoryInfoBean;
import cn.com.lorravel.doctor.bean.CaseEntity;

/**
 * The steps doctors and experts take on consultations and referrals, and the revisit suggestion;
 * each answers under the given request code.
 */
public interface CasePresenter {
    void acceptConsultation(int what, String userId, String consNumber);

    void rejectConsultationOrOutpatient(int what, String userId, String consNumber, String reason);

    void changeMedicalConsultation(int what, CaseEntity entity);

    void doctorSendCaseToExpert(int what, String userId, String consNumber);

    void expertSuggest(int what, String userId, String consNumber, String content, String voiceUrl, String voiceLength,
                       String lableIds);

    void doctorRecons(int what, String userId, String time, String reconsSuggest, String voiceUrl, String voiceLength,
                      String consNumber, String lableIds, String reconsStatus, boolean send);

    void saveCaseHistory(int what, CaseHistoryInfoBean bean);
}
