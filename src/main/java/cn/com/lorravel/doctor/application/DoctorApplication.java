package cn.com.lorravel.doctor.application;

import cn.com.lorravel.common.application.LiverApplication;
import cn.com.lorravel.common.utils.BaseAppManager;
import cn.com.lorravel.doctor.receiver.NotifyReceiver;

public class DoctorApplication extends LiverApplication {

    private NotifyReceiver mNotifyReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        mNotifyReceiver = new NotifyReceiver(this);
    }

    @Override
    public void exit() {
        // Clearing the field after unregistering makes a repeated exit() skip the unregister call.
        // The app manager's exit still runs every time.
        if (mNotifyReceiver != null) {
            unregisterReceiver(mNotifyReceiver);
            mNotifyReceiver = null;
        }
        BaseAppManager.getInstance().exit(this);
    }
}
