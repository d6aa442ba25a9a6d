package cn.com.lorravel.common.presenter;

/**
 * The invite options and the users online; each answers under the given request code.
 */
public interface ContactPresenter {
    void loadInvite(int what, int num, int pageNum, int type);

    void loadOnline(int what, int num, int pageNum, String userId);
}
