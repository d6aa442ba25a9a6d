/*
 * Static helpers used across the app: formatting of durations, percentages, distances and dates,
 * file work such as image compression, recursive deletion and APK install intents, device and
 * screen queries, navigation, and invite sharing. Navigation works by posting a JumpEvent that
 * wraps an Intent on the default EventBus. The jump and invite helpers read the current user and
 * invite text from Account, so those values should be set first. The clinic helpers convert
 * between the codes 0, 1 and 2, TableTimeItem.TextType values and display labels. The only shared
 * mutable state is the lazily created DecimalFormat df.
 */
package cn.com.lorravel.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.application.LiverApplication;
import cn.com.lorravel.common.bean.TableTimeItem;
import cn.com.lorravel.common.constant.StringConstant;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.bean.JumpEvent;
import cn.com.lorravel.common.utils.imagecompress.Luban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.mob.MobSDK;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

public class CommonUtils {
    /**
     * Created on the first call to getPercent and reused after that.
     */
    public static DecimalFormat df = null;
    public static String getMin(int sec){
        // Under a minute the seconds are printed alone, so 45 gives "45″". Otherwise 125 splits
        // into 2 and 5 and gives "2′5″", with the seconds not zero-padded.
        if (sec < 60){
            return sec + "″";
        }else {
            int i = sec / 60;
            int j = sec % 60;
            return i + "′" + j + "″";
        }


    }

    public static String save(String path) {

        File file = new File(path);

        // The compressed copy goes into the album directory under the original name prefixed with
        // "small_".
        File copyto = new File(LiverApplication.instance.getAlbumDir(), "small_" + file.getName());

        String s = null;
        // Returns null if compression throws.
        try {
            s = Luban.with(LiverApplication.instance)
                    .load(new File(path)).get(copyto).getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return s;
    }


    /**
     * Files and empty directories are deleted directly. Otherwise each child is emptied and then
     * deleted, but the directory passed in is kept. A path that cannot be listed is left as it is.
     */
    public  static  void  deleteAll( File file ) {
        if (file.isFile() || (file.list() != null && file.list().length == 0)) {
            file.delete();
        } else {
            File[] files = file.listFiles();
            if (files == null) {
                return;
            }
            for (File f : files) {
                deleteAll(f);
                // After the recursion, f is either a file or an emptied directory, so this delete
                // can remove it. For a file, the recursive call has already deleted it and this
                // second call simply fails.
                f.delete();
            }
        }
    }



    /**
     * 用来安装apk文件的方法
     * @param context 传入上下文
     * @param apkFile 传入apk文件的文件路径
     */
    public static void installApk(Context context,File apkFile){
        Intent install = new Intent(Intent.ACTION_VIEW);
        Uri apkUri = null;
        if (Build.VERSION.SDK_INT >= 24){
            // 表示android 7.0或者以上的版本
            apkUri = FileProvider.getUriForFile(context,context.getPackageName()+".fileProvider",apkFile);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        }else {
            apkUri = Uri.fromFile(apkFile);
        }
        install.setDataAndType(apkUri,"application/vnd.android.package-archive");
        context.startActivity(install);

    }

    /**
     * @param i
     *            除数
     * @param count
     *            被除数
     * @return 百分比
     */
    public static String getPercent(int i, int count) {
        if (df == null) {
            df = new DecimalFormat("##.00%");
        }
        // Divides count by i, the reverse of what the parameter names suggest. For example, i=4
        // and count=1 give 0.25, formatted as "25.00%". An i of 0 yields an infinite or NaN ratio.
        return df.format((double) count / i);
    }

    public static String getFileName(String s) {
        if (s != null) {
            // With no slash, lastIndexOf returns -1 and the whole string is returned. Null gives
            // "".
            return s.substring(s.lastIndexOf("/") + 1);
        } else {
            return "";
        }
    }

    public static String getUserType(Context context) {
        return LiverUtils.isPatientPackage(context) ? "0" : "1";
    }

    //获取时间
    public static String getDay(String s) {
        // Returns the text after the last dash, or the whole string if there is none. Null throws.
        return s.substring(s.lastIndexOf("-") + 1);
    }

    public static long dateMin(String s, String e) {
        // "HH" is the 24-hour field and there is no year, so both values parse into the same
        // default year. The result is e minus s in seconds, for example 10:00 to 10:30 on the same
        // day gives 1800. It is negative if e is earlier, and 0 if either fails to parse.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        Date s_data = null;
        Date e_date = null;
        long seconds = 0L;
        try {
            s_data = simpleDateFormat.parse(s);
            e_date = simpleDateFormat.parse(e);
            seconds = e_date.getTime() - s_data.getTime();
            seconds = seconds / 1000;


        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return seconds;

    }

    public static String getKm(double sum) {
        //需要转化成km和m的形式传递过去进行显示啊
        // 将float类型的数据，格式转换成xx.xx的形式
        if (sum > 1000) {
            String km = String.format("%.2f", (float) sum / 1000);
            String text = km + "Km";

            return text;
        } else {
            String s = sum + "m";
            return s;
        }
    }

    /**
     * 获取设备信息
     *
     * @param context
     * @return
     */
    public static String getDeviceInfo(Context context) {
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);
            // Falls back from the telephony device id to the Wi-Fi MAC address, and then to
            // ANDROID_ID when both are empty.
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }
            if (TextUtils.isEmpty(device_id)) {
                device_id = android.provider.Settings.Secure.getString(
                        context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when any step throws, for example when permission to read the device id is
        // missing.
        return null;
    }

    /**
     * 获取含缩略图路径的imgUrl
     *
     * @param imgUrl 原生主路径
     * @return
     */
    public static String getSLZimgUrl(String imgUrl) {
        // Inserts "_slz" before the last dot, so "a/b.jpg" becomes "a/b_slz.jpg". A URL without a
        // dot makes substring throw StringIndexOutOfBoundsException.
        return imgUrl.substring(0, imgUrl.lastIndexOf(".")) + "_slz" + imgUrl.substring(imgUrl.lastIndexOf("."));
    }

    /**
     * 获取含缩略图路径的imgUrl
     *
     * @param imgUrl 原生主路径
     * @return
     */
    public static String getSLYimgUrl(String imgUrl) {
        // Same as getSLZimgUrl, but inserts "_slt" instead.
        return imgUrl.substring(0, imgUrl.lastIndexOf(".")) + "_slt" + imgUrl.substring(imgUrl.lastIndexOf("."));
    }

    public static String getStringDate(Date d) {
        SimpleDateFormat dd = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return dd.format(d);
    }

    public static String getStringDate2(Date d) {
        SimpleDateFormat dd = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        return dd.format(d);
    }

    public static String getStringDate(long d) {
        SimpleDateFormat dd = new SimpleDateFormat(
                "mm:ss");
        // Only the minute and second fields of the instant are printed, so 61000 ms gives "01:01"
        // in a zone with a whole-hour offset. A length of an hour or more wraps around.
        return dd.format(d);
    }

    public static String getStringDate3(Date d) {
        // "hh" is the 12-hour field, so a 13:05:00 time prints as "01:05:00".
        SimpleDateFormat dd = new SimpleDateFormat(
                "hh:mm:ss");
        return dd.format(d);
    }

    public static int getScreenWidth(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        return width;
    }

    public static int getScreenHeight(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        return height;
    }

    public static int getStatusBarHeight(Activity context) {
        int statusBarHeight = 0;
        try {
            // Reads the system dimension through reflection on the internal R class. Any failure
            // leaves the result at 0.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public static String GetPhoneNum(Context con) {

        TelephonyManager mTelephonyMgr;
        String tel;

        mTelephonyMgr = (TelephonyManager) con
                .getSystemService(Context.TELEPHONY_SERVICE);
        tel = mTelephonyMgr.getLine1Number();
        // Keeps only the last 11 characters, so a 14-character number loses its first 3.
        if (!TextUtils.isEmpty(tel) && tel.length() > 11) {
            tel = tel.substring(tel.length() - 11);
        }
        return tel;
    }

    /**
     * 当清空应用数据时，或第一次进入时，执行
     *
     * @param context
     * @return
     */
    public static boolean isFirstInstallOrClearData(Context context) {
        // Returns true only while the stored flag is true, and clears it on that call, so later
        // calls return false.
        boolean isFirst = SPUtils.getInstance().getBoolean(context, "isFirst");
        if (isFirst) {
            SPUtils.getInstance().commitBoolean(context, "isFirst", false);
            return true;
        }
        return false;
    }

    /**
     * 判断sd卡是否存在
     *
     * @return
     */
    public static boolean isSDCardExits() {
        String sdCardDir = Environment.getExternalStorageState();
        if (sdCardDir.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 根据字符串的mm:ss 生成ms
     */
    public static int getSecFromString(String str) {
        String minStr, secStr;
        int sec = 00;
        // "02:30" gives 2*60+30 = 150 seconds, returned as 150000 ms. A string with no colon makes
        // substring throw.
        minStr = str.substring(0, str.indexOf(":"));
        secStr = str.substring(str.indexOf(":") + 1);
        sec = Integer.parseInt(minStr) * 60 + Integer.parseInt(secStr);
        return sec * 1000;
    }

    /**
     * 随机生成6为验证码
     *
     * @return
     */

    public static String getRandS() {
        String s = "";
        Random r = new SecureRandom();
        // b marks digits already used, so the six digits are all different and the first may be 0.
        // The retry loop always ends, because only 6 of the 10 digits are ever taken.
        boolean[] b = new boolean[10];
        int n = 0;
        for (int i = 0; i < 6; i++) {
            while (true) {
                n = r.nextInt(10);//随机生成10以内的数
                if (!b[n]) {
                    b[n] = true;
                    break;
                }
            }
            s += n;
        }

        return s;

    }


    public static String RandomSuffix(String imgPath) {
        if (!TextUtils.isEmpty(imgPath)) {
            // Appends "?t=" and a random UUID, so each call returns a different string for the
            // same path. Null or empty input is returned unchanged.
            String imgname = imgPath + "?t=" + UUID.randomUUID().toString();
            return imgname;
        } else {
            return imgPath;
        }
    }

    /*获取strings中的字符串*/
    static String getStrng(Context mContext, int id) {
        return mContext.getResources().getString(id);
    }


    public static int[] GetResImageIds(Context mContext, int id) {
        // id must name an array resource. Entries that are not resource references come back as 0,
        // and the TypedArray is recycled before returning.
        TypedArray typedArray = mContext.getResources().obtainTypedArray(id);
        int length = typedArray.length();
        int[] iArray = new int[length];
        for (int i = 0; i < length; i++) {
            iArray[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        return iArray;
    }


    /**
     * 自己进入的时候默认为4
     * 普通的时候为 1
     * 专家的时候为 2
     */

    public static void JumpToActivity(Context mContext, String suid, int utype) {
        // A null suid throws here. Your own id maps to 4; utype 1 or any unknown value maps to 2;
        // utype 0 maps to 1.
        if (suid.equals(Account.getUserId())) {
            jumpEvent(suid, 4);

        } else if (utype == 1) {
            jumpEvent(suid, 2);
        } else if (utype == 0) {

            LiverUtils.isPatientPackage(mContext);
            jumpEvent(suid, 1);

        } else {
            jumpEvent(suid, 2);
        }
    }

    public static void JumpToActivity(Context mContext) {

        // Posts type 4 with an empty user id.
        jumpEvent("", 4);


    }

    public static void jumpEvent(String suid, int type) {
        JumpEvent event = new JumpEvent();
        // Receivers of the JumpEvent read the type and user id from these two extras.
        event.setIntent(new Intent().putExtra(UserConstant.EXTRA_TYPE, type).putExtra(
                UserConstant.EXTRA_USER_ID, suid)
        );
        EventBus.getDefault().post(event);
    }

    public static void JumpToActivity(Intent intent, int type) {
        JumpEvent event = new JumpEvent();
        // A null intent is replaced by a new one that carries only the type. Otherwise the
        // caller's intent is changed in place.
        if (intent == null) {
            intent = new Intent().putExtra(UserConstant.EXTRA_TYPE, type);
        } else {
            intent.putExtra(UserConstant.EXTRA_TYPE, type);
        }
        event.setIntent(intent);
        EventBus.getDefault().post(event);
    }

    public static String getClinc(TableTimeItem.TextType mTextType) {
        String s = "";
        // A null mTextType throws NullPointerException at the switch.
        switch (mTextType) {
            case NONE:
                s = "";
                break;
            case ORDINARY:
                s = "普通";
                break;
            case EXPERT:
                s = "专家";
                break;
            default:
                s = "";
                break;
        }
        return s;
    }

    public static TableTimeItem.TextType getTypeClinc(int Type) {
        TableTimeItem.TextType mType;
        // Any code outside 0 to 2 maps to NONE. Together with the overload below, this gives a
        // round trip for 0, 1 and 2.
        switch (Type) {
            case 0:
                mType = TableTimeItem.TextType.NONE;
                break;
            case 1:
                mType = TableTimeItem.TextType.ORDINARY;
                break;
            case 2:
                mType = TableTimeItem.TextType.EXPERT;
                break;
            default:
                //默认状态为无
                mType = TableTimeItem.TextType.NONE;
                break;
        }
        return mType;
    }

    public static int getTypeClinc(TableTimeItem.TextType mType) {
        int type;
        switch (mType) {
            case NONE:
                type = 0;
                break;
            case ORDINARY:
                type = 1;
                break;
            case EXPERT:
                type = 2;

                break;
            default:
                type = 0;
                break;
        }
        return type;
    }

    public static void initShareSDK(Context context) {
        MobSDK.init(context);
    }

    public static void ShareSpecifyPlatform(final Context context, String platformName) {
        CommonUtils.initShareSDK(context);
        // Switches off BypassApproval for the named platform before the platform object is
        // fetched.
        HashMap devInfo = new HashMap();
        devInfo.put("BypassApproval", false);
        ShareSDK.setPlatformDevInfo(platformName, devInfo);
        Platform platform = ShareSDK.getPlatform(platformName);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle("邀请");
        shareParams.setText(Account.getInviteDiscourse());
        // Shares plain text only, using the invite text held in Account. With a null listener, the
        // result of the share is not reported back.
        shareParams.setShareType(Platform.SHARE_TEXT);
        platform.setPlatformActionListener(null);
        platform.share(shareParams);
    }

    /**
     * 邀请页
     *
     * @param context
     * @param what
     */
    public static void inviteJump(Context context, int what) {
        // 863 and 864 each pick one platform name, and any other value does nothing.
        if (what == 863) {
            ShareSpecifyPlatform(context, "QQ");
        } else if (what == 864) {
            ShareSpecifyPlatform(context, "Wechat");
        }
    }

    public static String getDownloadURL(Context mContext) {
        // Chooses between the patient and doctor download addresses according to the package type.
        return LiverUtils.isPatientPackage(mContext) ? "http://download.example/mobile/patient/"
                : "http://download.example/mobile/doctor/";
    }

    /**
     * 生成邀请语
     *
     * @param mContext
     * @return
     */
    public static String getInviteHintString(Context mContext) {
        String mString = LiverUtils.isPatientPackage(mContext) ? StringConstant.sPatientInviteHint : StringConstant.sDoctorInviteHint;
        // When an invite code is set, it is appended with a label and padding spaces. Otherwise a
        // single space is appended.
        return mString + (TextUtils.isEmpty(Account.getInviteCode()) ? " " : "  邀请码：" + Account.getInviteCode() + "  ");
    }

    /**
     * 根据性别切换图标
     *
     * @param mGender
     * @return
     */

    public static int getSexResourceId(String mGender) {
        // Any value other than the exact string tested, including null, gives the second icon.
        return "男".equals(mGender) ? R.drawable.gender_man_icon_gary : R.drawable.gender_woman_icon_gary;
    }

    public static String getClinc(int type) {
        String s = "";
        // Matches getClinc(TextType) for codes 0, 1 and 2, and returns "" for any other code.
        switch (type) {

            case 0:
                s = "";
                break;
            case 1:
                s = "普通";
                break;
            case 2:
                s = "专家";
                break;

            default:
                break;
        }

        return s;

    }

    /**
     * 把getDay的周几转化过来
     *
     * @param week
     * @return
     */

    public static String getIndexWeek(int week) {
        String s = "";
        // 1 maps to Monday through 7 to Sunday, and any other value gives "".
        switch (week) {
            case 1:
                s = "周一";
                break;
            case 2:
                s = "周二";
                break;
            case 3:
                s = "周三";
                break;
            case 4:
                s = "周四";
                break;
            case 5:
                s = "周五";
                break;
            case 6:
                s = "周六";
                break;
            case 7:
                s = "周日";
                break;
        }

        return s;
    }
}
