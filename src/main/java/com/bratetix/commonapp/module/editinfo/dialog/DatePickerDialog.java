/*
 * An AlertDialog wrapping a DatePicker whose default bounds are captured at construction, so later
 * modes can restore them. Confirming reads the picker once and hands the same date to up to three
 * independent listeners; each is optional and only those set are called. The mode setters only
 * move the picker's min and max dates.
 */
package com.bratetix.commonapp.module.editinfo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker dialog shared by the forms. "确定" hands the picked date to each listener set:
 * (year, 1-based month, day), the text "yyyy-MM-dd" with the date's ms, and the age in whole years
 * on that date; "取消" calls OnDateDialogListener.onCancel. Past dates only by default
 * (birthday); setAllowFuture(true) opens the future; end-time mode allows today onwards only.
 */
public class DatePickerDialog extends AlertDialog {

    public interface OnDateDialogListener {
        void onChooseDate(int year, int month, int dayOfMonth);

        void onCancel();
    }

    public interface TextPickListener {
        void onTextSelected(long datetime, String text);
    }

    public interface OnAgeListener {
        void onChooseAge(String age);
    }

    private final DatePicker picker;
    private final long defaultMinDate;
    private final long defaultMaxDate;
    private OnDateDialogListener dateListener;
    private TextPickListener textListener;
    private OnAgeListener ageListener;

    public DatePickerDialog(Context context) {
        super(context);
        picker = new DatePicker(context);
        // Captured before any change, so setAllowFuture(true) and leaving end-time mode can
        // restore the original limits.
        defaultMinDate = picker.getMinDate();
        defaultMaxDate = picker.getMaxDate();
        setView(picker);
        setButton(BUTTON_POSITIVE, "确定", (dialog, which) -> onConfirm());
        setButton(BUTTON_NEGATIVE, "取消", (dialog, which) -> {
            if (dateListener != null) {
                dateListener.onCancel();
            }
        });
        // Birthday default: the max date is the current moment, so tomorrow cannot be picked.
        setAllowFuture(false);
    }

    public void setAllowFuture(boolean allowFuture) {
        picker.setMaxDate(allowFuture ? defaultMaxDate : System.currentTimeMillis());
    }

    public void setEndTimeMode(boolean endTimeMode) {
        setAllowFuture(endTimeMode);
        // End-time mode starts at today's midnight rather than now, so today itself stays
        // selectable. Turning the mode off restores the old minimum and caps the max at now again.
        picker.setMinDate(endTimeMode ? todayStart() : defaultMinDate);
    }

    public void setListener(OnDateDialogListener listener) {
        dateListener = listener;
    }

    /**
     * An alias of setListener(OnDateDialogListener): both fill the same field, so the last call
     * wins.
     */
    public void setOnDateListener(OnDateDialogListener listener) {
        setListener(listener);
    }

    public void setListener(TextPickListener listener) {
        textListener = listener;
    }

    public void setOnAgeListener(OnAgeListener listener) {
        ageListener = listener;
    }

    /** Starts the picker on the date of the given ms; 0 or less (no date) leaves it as it is. */
    public void setDate(long datetime) {
        if (datetime > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(datetime);
            picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    private void onConfirm() {
        int year = picker.getYear();
        // DatePicker months are 0-based and listeners get 1-based ones, so March arrives as 3.
        int month = picker.getMonth() + 1;
        int day = picker.getDayOfMonth();
        if (dateListener != null) {
            dateListener.onChooseDate(year, month, day);
        }
        if (textListener != null) {
            Calendar picked = Calendar.getInstance();
            // clear() drops the current time-of-day, so the ms value is midnight of the picked day
            // in the default time zone.
            picked.clear();
            picked.set(year, month - 1, day);
            textListener.onTextSelected(picked.getTimeInMillis(), String.format(Locale.US, "%d-%02d-%02d", year, month, day));
        }
        if (ageListener != null) {
            Calendar now = Calendar.getInstance();
            // One year is taken off until this year's birthday is reached. Born on month 6, day 15
            // of year Y and checked on month 6, day 14 of year Y+24 gives 24 - 1 = 23; from day 15
            // on it gives 24.
            int age = now.get(Calendar.YEAR) - year;
            if (now.get(Calendar.MONTH) + 1 < month || (now.get(Calendar.MONTH) + 1 == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
                age--;
            }
            ageListener.onChooseAge(String.valueOf(age));
        }
    }

    private static long todayStart() {
        // Calendar.getInstance is the current moment in the default zone; zeroing the time fields
        // gives the start of today.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
