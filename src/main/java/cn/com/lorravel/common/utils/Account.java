/*
 * Keeps the signed-in user in static fields and reads or writes the related settings in
 * preferences. The stored mobile number is the login key: isLogin tests it, and loadUser looks up
 * the first User row with that mobile and copies its user id, name and nick name into the fields.
 * When no mobile is stored, loadUser clears those fields instead. init builds a content observer
 * that calls reloadInfo whenever the watched cursor reports a change, and clearUser removes the
 * mobile and reloads. The remaining fields are held in memory only, except the invite code, which
 * is also written to preferences under a key that includes the package name.
 */
package cn.com.lorravel.common.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.text.TextUtils;

import cn.com.lorravel.common.bean.ClinicalTrialDataListBean;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.dao.UserDao;
import cn.com.lorravel.common.dao.bean.User;
import cn.com.lo.utils.LoLog;
import cn.com.lo.utils.PreferenceUtil;

import de.greenrobot.dao.AbstractDao;

import java.util.List;

/**
 * Static holder for the signed-in user. init must run first, because loadUser and setInviteCode use
 * mContext and userDao.
 */
public class Account {
  private static final String TAG = Account.class.getSimpleName();

  private static Context mContext;
  private static AbstractDao userDao;

  private static ContentObserver mUserObserver;

  /**
   * Starts as "" and may later be set to null, which getUserId turns back into "".
   */
  private static String userId = "";
  private static String name;
  private static String nickName;
  private static String serviceId;
  private static String selectedLinChuangId;
  private static List<ClinicalTrialDataListBean.ClinicalTrialDataBean> IsLinChuangInfo;
  private static String inviteDiscourse;

  public static int getCardLevel() {
    return cardLevel;
  }

  public static void setCardLevel(int cardLevel) {
    Account.cardLevel = cardLevel;
  }

  /**
   * Defaults to 0 until setCardLevel is called, and it is never persisted.
   */
  private static int cardLevel;

  public static boolean isVip() {
    return isVip;
  }

  private static boolean isVip = false;

  public static String getFansFace() {
    return fansFace;
  }

  public static void setFansFace(String fansFace) {
    Account.fansFace = fansFace;
  }

  private static String fansFace;

  public static String getSelectedLinChuangId() {
    return selectedLinChuangId;
  }

  public static void setSelectedLinChuangId(String selectedLinChuangId) {
    Account.selectedLinChuangId = selectedLinChuangId;
  }

  public static List<ClinicalTrialDataListBean.ClinicalTrialDataBean> getIsLinChuangInfo() {
    return IsLinChuangInfo;
  }

  public static void setIsLinChuangInfo(
      List<ClinicalTrialDataListBean.ClinicalTrialDataBean> linChuangInfo) {
    IsLinChuangInfo = linChuangInfo;
  }

  public static void setVip(int vip) {
    // Only the value 1 counts as VIP. For example, setVip(1) gives true, while 0 or 2 give false.
    Account.isVip = vip == 1;
  }

  public static String getServiceId() {
    return serviceId;
  }

  public static void setServiceId(String serviceId) {
    Account.serviceId = serviceId;
  }

  public static void init(Context context) {
    mContext = context.getApplicationContext();
    userDao = DBUtils.getDao(mContext, User.class);
    // With a null Handler, onChange is not posted to a looper, so reloadInfo runs on whatever
    // thread delivers the change.
    mUserObserver = new ContentObserver(null) {
      @Override
      public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        reloadInfo();
        LoLog.d(TAG, "change user data");
      }
    };
    if (isLogin()) {
      // Runs only when signed in, since loadUser returns null without a mobile. The observer hangs
      // on that cursor, so it fires only while the cursor stays open.
      loadUser().registerContentObserver(mUserObserver);
      // The invite code is restored only for a signed-in user. Otherwise it keeps its initial "".
      inviteCode = PreferenceUtil.getString(
          UserConstant.EXTRA_INVITE_CODE + mContext.getPackageName(), "");
    }
  }

  private static Cursor loadUser() {
    // This empty-mobile branch is what logout relies on to wipe the cached identity.
    if (TextUtils.isEmpty(getMobile())) {
      setUserId(null);
      setName(null);
      setNickName(null);
      return null;
    }
    // limit(1) keeps only the first row whose mobile matches.
    Cursor cursor = userDao.queryBuilder()
        .where(UserDao.Properties.Mobile.eq(getMobile()))
        .limit(1)
        .buildCursor()
        .query();
    // If no row matches, moveToFirst is false and the fields keep whatever values they held
    // before.
    if (cursor != null && cursor.moveToFirst()) {
      setUserId(cursor.getString(cursor.getColumnIndex(UserDao.Properties.UserId.columnName)));
      setName(cursor.getString(cursor.getColumnIndex(UserDao.Properties.Name.columnName)));
      setNickName(cursor.getString(cursor.getColumnIndex(UserDao.Properties.NickName.columnName)));
    }
    // The caller owns the returned cursor, and it may be null.
    return cursor;
  }

  public static void reloadInfo() {
    // Skipped before init, while userDao is still null. Only init keeps its cursor open, for the
    // observer; the one read here is closed.
    if (mContext != null) {
      Cursor cursor = loadUser();
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  public static boolean isLogin() {
    return !TextUtils.isEmpty(getMobile());
  }

  public static void clearUser() {
    // Clearing the mobile makes isLogin false. reloadInfo then takes the empty-mobile branch and
    // clears the name fields, but only after init has run; before that, only the user id is reset.
    PreferenceUtil.putString(UserConstant.EXTRA_MOBILE, null);
    setUserId(null);
    reloadInfo();
  }

  public static String getMobile() {
    return PreferenceUtil.getString(UserConstant.EXTRA_MOBILE, null);
  }

  public static String getUserId() {
    // Null and empty are both normalised to "", so callers can compare without a null check.
    if (TextUtils.isEmpty(userId)) {
      userId = "";
    }
    return userId;
  }

  public static void setUserId(String id) {
    userId = id;
  }

  public static String getName() {
    return name;
  }

  public static void setName(String name) {
    Account.name = name;
  }

  public static String getNickName() {
    return nickName;
  }

  public static void setNickName(String nickName) {
    Account.nickName = nickName;
  }

  public static String getInviteCode() {
    return inviteCode;
  }

  public static void setInviteCode(String inviteCode) {
    Account.inviteCode = inviteCode;
    // Uses mContext, so it must not run before init. The package name in the key keeps the value
    // separate for each installed package.
    PreferenceUtil.putString(UserConstant.EXTRA_INVITE_CODE + mContext.getPackageName(),
        inviteCode);
  }

  public static String inviteCode = "";

  public static boolean isMsgNotify() {
    // These three settings read as true until they are explicitly set to false.
    return PreferenceUtil.getBool(UserConstant.EXTRA_MSG_NOTIFY, true);
  }

  public static void setMsgNotify(boolean notify) {
    PreferenceUtil.putBool(UserConstant.EXTRA_MSG_NOTIFY, notify);
  }

  public static boolean isMsgSound() {
    return PreferenceUtil.getBool(UserConstant.EXTRA_MSG_SOUND, true);
  }

  public static void setMsgSound(boolean sound) {
    PreferenceUtil.putBool(UserConstant.EXTRA_MSG_SOUND, sound);
  }

  public static boolean isMsgVibrate() {
    return PreferenceUtil.getBool(UserConstant.EXTRA_MSG_VIBRATE, true);
  }

  public static void setMsgVibrate(boolean vibrate) {
    PreferenceUtil.putBool(UserConstant.EXTRA_MSG_VIBRATE, vibrate);
  }

  public static boolean isApproved() {
    // The three approval checks compare the same status from LiverUtils against 1, 0 and 2. Any
    // other value makes all three false.
    return LiverUtils.getDoctorApproved(mContext, getUserId()) == 1;
  }

  public static boolean isUnApproved() {
    return LiverUtils.getDoctorApproved(mContext, getUserId()) == 0;
  }

  public static boolean isAuthenticating() {
    return LiverUtils.getDoctorApproved(mContext, getUserId()) == 2;
  }

  /**
   * This field only shares its name with isApproved(). That method queries LiverUtils on every
   * call and never reads this field, which setApproved alone writes.
   */
  public static boolean isApproved = true;

  public static void setApproved(boolean approved) {
    isApproved = approved;
  }

  public static String getInviteDiscourse() {
    return inviteDiscourse;
  }

  public static void setInviteDiscourse(String inviteDiscourse) {
    Account.inviteDiscourse = inviteDiscourse;
  }
}
