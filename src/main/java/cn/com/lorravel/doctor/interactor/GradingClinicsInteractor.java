package cn.com.lorravel.doctor.interactor;

/**
 * The texts of the doctor levels (3 expert, 2 doctor, 1 grassroots doctor), answered at once.
 */
public interface GradingClinicsInteractor {
    void loadClinicsIntroduction(int what);

    void loadGradingDoctor(int what, int level);

    void loadGradingInvite(int what, int level, int inviteType);
}
