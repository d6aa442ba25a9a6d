/*
 * Push receiver for the doctor app. It adds JPush's notification-received action to the filter,
 * and onNotifyReceive does nothing with what arrives.
 */
package cn.com.lorravel.doctor.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.com.lorravel.common.receiver.NotifySupportReceiver;
import cn.jpush.android.api.JPushInterface;

/**
 * The doctor app's push receiver: registers itself for push notices when created.
 */
public class NotifyReceiver extends NotifySupportReceiver {

    public NotifyReceiver(Context context) {
        super(context);
    }

    @Override
    protected void onNotifyReceive(Context context, Intent intent) {
    }

    @Override
    protected void registerAction(IntentFilter filter) {
        filter.addAction(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
    }
}
