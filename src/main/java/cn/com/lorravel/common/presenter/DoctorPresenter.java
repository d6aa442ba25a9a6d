package cn.com.lorravel.common.presenter;

/**
 * The doctor's own profile and the doctors that cooperate with an expert; each answers under the
 * given request code.
 */
public interface DoctorPresenter {
    /**
     * Answers with the dao.bean Doctor; with save, the reply is also stored as the local doctor row.
     */
    void doctorQuerySelf(int what, String userId, boolean save);

    /**
     * Saves one field of the signed-in doctor (key: Name, Gender, Area, Hospital, Title, TeachingTitle).
     */
    void updateDoctorInfo(int what, String key, String value);

    void queryAlreadyCooperationDoctors(int what, int number, int page, String fansNo);
}
