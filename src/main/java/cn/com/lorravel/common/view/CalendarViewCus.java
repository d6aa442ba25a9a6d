/*
 * Wraps this picker in an AlertDialog that is made on the first getDialog call and reused after
 * that. The positive button builds a day-start timestamp from the picker's fields and passes it to
 * the listener, if one is set.
 */
package cn.com.lorravel.common.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * A date picker shown in a dialog; "确定" hands the chosen day (its start, as a millisecond
 * timestamp) to the listener.
 */
public class CalendarViewCus extends DatePicker {
    private onDateChangeListener listener;
    private Dialog dialog;

    public interface onDateChangeListener {
        void onDateChanged(long timestamp);
    }

    public CalendarViewCus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDateChangeListener(onDateChangeListener listener) {
        this.listener = listener;
    }

    public Dialog getDialog() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getContext()).setView(this).setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            Calendar day = Calendar.getInstance();
                            // clear() drops the current time of day, so the timestamp is midnight
                            // of the chosen day in the default time zone.
                            day.clear();
                            // Both DatePicker and Calendar count months from 0, so the month
                            // passes through unchanged.
                            day.set(getYear(), getMonth(), getDayOfMonth());
                            if (listener != null) {
                                listener.onDateChanged(day.getTimeInMillis());
                            }
                        }
                    }).create();
        }
        return dialog;
    }
}
