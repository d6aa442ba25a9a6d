package cn.com.lorravel.common.interactor;

/**
 * Builds the app's menus; each list reaches the listener under the caller's what.
 */
public interface MainDetailsViewInteractor {
    void loadFunctionItem(int what);

    void loadSearchItem(int what);

    void loadDoctorItem(int what);

    void loadMyItem(int what);

    void loadDetailsView(int what);

    void loadInviteDoctorItem(int what);
}
