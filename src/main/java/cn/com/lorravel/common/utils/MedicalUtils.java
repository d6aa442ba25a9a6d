package cn.com.lorravel.common.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Names of the consultation types, the "not filled in" placeholders of case rows, picture lists
 * and the time left to act on a case.
 */
public class MedicalUtils {
    private static final String[] CONSULT = {"", "病历咨询", "电话咨询", "门诊加号", "会诊", "转诊"};
    private static final String[] CLINIC = {"", "咨询", "咨询", "门诊", "会诊", "转诊"};
    /** How long a doctor has for each step of a case, counted from the step's start. */
    private static final long STEP_TIME = 24 * 3600 * 1000L;

    /** The comma-joined URLs as an array, without empty entries ("u1,u2," gives two). */
    public static String[] splitStrToArr(String str) {
        List<String> list = new ArrayList<>();
        if (str != null) {
            for (String s : str.split(",")) {
                if (!TextUtils.isEmpty(s.trim())) {
                    list.add(s.trim());
                }
            }
        }
        return list.toArray(new String[0]);
    }

    public static String getConsultType(int consType) {
        return consType > 0 && consType < CONSULT.length ? CONSULT[consType] : "";
    }

    public static String getClinicType(int consType) {
        return consType > 0 && consType < CLINIC.length ? CLINIC[consType] : "";
    }

    /** The text, or "未填写" when there is none. */
    public static void setTextDefaultUnfilled(TextView tv, String text) {
        tv.setText(TextUtils.isEmpty(text) ? "未填写" : text);
    }

    /** A row with a second line: the text goes below; with none the row says "未填写". */
    public static void setTextDefaultUnfilled(TextView middle, TextView next, String text) {
        unfilled(middle, next, text, "未填写");
    }

    /** As setTextDefaultUnfilled, for a field that must be filled in. */
    public static void setTextDefaultUnfilled1(TextView tv, String text) {
        tv.setText(TextUtils.isEmpty(text) ? "未填写（必填）" : text);
    }

    public static void setTextDefaultUnfilled1(TextView middle, TextView next, String text) {
        unfilled(middle, next, text, "未填写（必填）");
    }

    private static void unfilled(TextView middle, TextView next, String text, String placeholder) {
        boolean empty = TextUtils.isEmpty(text);
        middle.setText(empty ? placeholder : "");
        next.setText(empty ? "" : text);
        next.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /** The time left of a step started at start, as "H小时M分钟"; "0小时0分钟" once it is over. */
    public static String timeCompare(long start, long now) {
        long minutes = Math.max(0, start + STEP_TIME - now) / 60000;
        return minutes / 60 + "小时" + minutes % 60 + "分钟";
    }
}
