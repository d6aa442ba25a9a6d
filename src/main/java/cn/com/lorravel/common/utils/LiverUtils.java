/*
 * Tells the doctor and patient builds apart by package name and reads the stored doctor and user
 * rows, with defaults for missing rows. It also converts between lists and comma-joined strings.
 */
package cn.com.lorravel.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.com.lorravel.common.dao.bean.Doctor;
import cn.com.lorravel.common.dao.bean.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LiverUtils {

    public static boolean isDoctorPackage(Context context) {
        // This is a substring match, so any package name containing "doctor" counts.
        return context.getPackageName().contains("doctor");
    }

    public static boolean isPatientPackage(Context context) {
        return context.getPackageName().contains("patient");
    }

    /**
     * The stored approval of the doctor: 0 unapproved, 1 approved, 2 being checked; 0 when unknown.
     */
    public static int getDoctorApproved(Context context, String userId) {
        Doctor doctor = DBUtils.getSession(context).getDoctorDao().load(userId);
        // A missing row and an approval never set both read as 0.
        return doctor == null || doctor.getApproved() == null ? 0 : doctor.getApproved();
    }

    /**
     * The stored user, or an empty one.
     */
    public static User getUser(Context context, String userId) {
        User user = DBUtils.getSession(context).getUserDao().load(userId);
        // The new User is not saved, so callers get an object to read from instead of null.
        return user == null ? new User(userId) : user;
    }

    public static void setUserAvatar(Context context, String userId, ImageView imageView) {
        // Goes through getUser, so a user who is not stored still yields a User to read the avatar
        // from.
        ImageUtil.display(getUser(context, userId).getNickAvatar(), imageView);
    }

    public static String transAppendComma(List<String> list) {
        // ["a","b"] gives "a,b", and null gives "".
        return list == null ? "" : TextUtils.join(",", list);
    }

    public static List<String> splitCommaToList(String s) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(s)) {
            // String.split drops trailing empty entries but keeps inner ones, so "a,,b," gives a,
            // "" and b.
            list.addAll(Arrays.asList(s.split(",")));
        }
        // This is always a new ArrayList that the caller may change; it is empty for null or "".
        return list;
    }
}
