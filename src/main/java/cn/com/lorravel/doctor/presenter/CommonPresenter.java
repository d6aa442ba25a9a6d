package cn.com.lorravel.doctor.presenter;

/**
 * The doctor app's own requests and local lists; each answers under the given request code.
 */
public interface CommonPresenter {
    /**
     * Answers with a MyClinicBean: a page of the fans that came to the doctor's clinic.
     */
    void queryMyClinicTransList(int what, String userId, int beginIndex);

    /**
     * Answers with the List of ClinicsEntity: one introduction per doctor level (3, 2, 1).
     */
    void loadClinicsIntroduction(int what);

    /**
     * Answers with a List of String: how a level (3, 2, 1) builds its team.
     */
    void loadGradingDoctor(int what, int level);

    /**
     * Answers with a List of String: how a level invites (inviteType 1) or applies (2).
     */
    void loadGradingInvite(int what, int level, int inviteType);
}
