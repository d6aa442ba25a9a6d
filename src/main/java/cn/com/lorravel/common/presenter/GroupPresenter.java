package cn.com.lorravel.common.presenter;

/**
 * The doctor's chat groups; each answers under the given request code.
 */
public interface GroupPresenter {
    void loadAllGroup(int what, int num, int pageNum);

    void removeGroup(int what, String groupId);
}
