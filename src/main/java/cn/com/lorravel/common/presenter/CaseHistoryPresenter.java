package cn.com.lorravel.common.presenter;

/**
 * Reading a case record and the doctor's answers to the patient; each answers under the given
 * request code.
 */
public interface CaseHistoryPresenter {
    /** link: the record id, or "recordId&patientId" to have the patient's own pictures too. */
    void queryCaseHistory(int what, String link);

    void acceptConsult(int what, String userId, String consNumber, String answer, String voiceUrl, String voiceLength);

    void processConsult(int what, String userId, String consNumber, String type, String content);

    void pumpAnswerConsult(int what, String userId, String consNumber, String answer, String voicePath, String voiceLength);

    void patientSupplyCons(int what, String userId, String consNumber);

    void queryDoctorConsPrice(int what, String userId, String doctorId, String expertId, String patientId, String consType,
                              String clinicType);
}
