/*
 * Sets up the doctor app's application object on top of LiverApplication. onCreate creates a
 * NotifyReceiver bound to this application. exit releases that receiver before handing shutdown to
 * BaseAppManager. getJumpTarget maps numeric jump types to this app's activity classes.
 */
package cn.com.lorravel.doctor.application;

import cn.com.lorravel.common.activity.ConsultationDoctorSelectActivity;
import cn.com.lorravel.common.activity.DoctorInfoActivity;
import cn.com.lorravel.common.activity.ProjectConsultationActivity;
import cn.com.lorravel.common.activity.UserInfoActivity;
import cn.com.lorravel.common.activity.VIPMyTeamActivity;
import cn.com.lorravel.common.application.LiverApplication;
import cn.com.lorravel.common.utils.BaseAppManager;
import cn.com.lorravel.community.activity.MainCommunityActivity;
import cn.com.lorravel.doctor.activity.AddHospitalActivity;
import cn.com.lorravel.doctor.activity.DoctorAuthenticateActivity;
import cn.com.lorravel.doctor.activity.LoginActivity;
import cn.com.lorravel.doctor.activity.MyClinicActivity;
import cn.com.lorravel.doctor.receiver.NotifyReceiver;

public class DoctorApplication extends LiverApplication {

    /**
     * Holds the receiver from onCreate until exit; null means it has already been unregistered.
     */
    private NotifyReceiver mNotifyReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        mNotifyReceiver = new NotifyReceiver(this);
    }

    @Override
    public void exit() {
        // On Android, unregistering a receiver that is not registered throws
        // IllegalArgumentException. The null check, together with clearing the field, lets exit
        // run more than once without a crash.
        if (mNotifyReceiver != null) {
            unregisterReceiver(mNotifyReceiver);
            mNotifyReceiver = null;
        }
        BaseAppManager.getInstance().exit(this);
    }

    /**
     * The screens that CommonUtils' jump types name in the doctor app.
     */
    @Override
    protected Class<?> getJumpTarget(int type) {
        // Types 2 and 4 both open DoctorInfoActivity. Any type not listed, such as 3, returns
        // null, so callers must handle a missing target.
        switch (type) {
            case 1:
                return UserInfoActivity.class;
            case 2:
            case 4:
                return DoctorInfoActivity.class;
            case 8:
                return LoginActivity.class;
            case 15:
                return AddHospitalActivity.class;
            case 18:
                return ProjectConsultationActivity.class;
            case 19:
                return ConsultationDoctorSelectActivity.class;
            case 20:
                return MyClinicActivity.class;
            case 22:
                return DoctorAuthenticateActivity.class;
            case 27:
                return MainCommunityActivity.class;
            case 28:
                return VIPMyTeamActivity.class;
            default:
                return null;
        }
    }
}
