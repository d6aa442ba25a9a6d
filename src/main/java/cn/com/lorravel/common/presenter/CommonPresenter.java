package cn.com.lorravel.common.presenter;

/**
 * Requests shared by many screens; each answers under the given request code.
 */
public interface CommonPresenter {
    void doctorUpdateLinCons(int what, String classId, String fee, String open, String charge);

    void queryOffLinePatientRecord(int what, long offlineId);

    void importInviteCode(int what, String code);

    void queryMyRecord(int what, int beginIndex);

    void getTouTiaoList(int what, int beginIndex);

    void getHistoryActList(int what, int beginIndex);
}
