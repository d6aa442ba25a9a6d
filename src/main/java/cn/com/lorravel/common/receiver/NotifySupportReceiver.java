/*
 * Base broadcast receiver that checks push notifications for an advisory marker and then hands
 * every broadcast to a subclass. A subclass fills the shared intent filter through registerAction
 * while the base constructor runs. The context constructor then registers the receiver with that
 * filter at priority 3 and marks the chat SDK as initialised. onReceive posts an AdvisoryEvent,
 * sets a stored flag when a notification's alert contains the marker, and then calls
 * onNotifyReceive.
 */
package cn.com.lorravel.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.com.lorravel.common.application.LiverApplication;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.bean.AdvisoryEvent;
import cn.com.lo.utils.PreferenceUtil;
import cn.jpush.android.api.JPushInterface;

import com.easemob.chat.EMChat;

import de.greenrobot.event.EventBus;

public abstract class NotifySupportReceiver extends BroadcastReceiver {

  private static final String TAG = NotifySupportReceiver.class.getSimpleName();
  private Context mContext;
  protected final IntentFilter mIntentFilter = new IntentFilter();

  private LiverApplication mApplication;

  public NotifySupportReceiver() {
    super();
    mIntentFilter.setPriority(3);
    // This runs inside the base constructor, before any subclass field initialisers, so an
    // override sees its own fields still unset.
    registerAction(mIntentFilter);
  }

  public NotifySupportReceiver(Context context) {
    this();
    mContext = context;
    mApplication = (LiverApplication) mContext.getApplicationContext();
    mContext.registerReceiver(this, mIntentFilter);
    EMChat.getInstance().setAppInited();
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
      // Expects the intent to carry extras with an alert string. Any other action skips this check
      // entirely.
      if (intent.getExtras().getString(JPushInterface.EXTRA_ALERT).contains("咨询:")) {
        AdvisoryEvent advisoryEvent = new AdvisoryEvent();
        EventBus.getDefault().post(advisoryEvent);
        PreferenceUtil.putBool(UserConstant.EXTRA_ADVISORY_NOTIFY, true);
      }
    }
    // Reached for every action that the filter admits, whether or not the advisory branch ran.
    onNotifyReceive(context, intent);
  }

  protected abstract void onNotifyReceive(Context context, Intent intent);

  protected abstract void registerAction(IntentFilter filter);

}
