package cn.com.lorravel.common.presenter;

/**
 * The chat: its sign-in and the recent conversations; each answers under the given request code.
 */
public interface IMPresenter {
    void autoLogin();

    void loadAllRecentRecord(int what, int num, int pageNum);

    void deleteConversation(int what, String userId, boolean isGroup, boolean deleteMessages);
}
