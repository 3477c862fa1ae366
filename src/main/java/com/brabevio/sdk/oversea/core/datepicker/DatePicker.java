package com.brabevio.sdk.oversea.core.datepicker;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

/**
 * Picks a date between two timestamps with the platform's date picker dialog and hands the
 * chosen day's timestamp to its listener.
 */
public class DatePicker {

    public interface OnDateSelectedListener {
        void onDateSelected(long timestamp);
    }

    private final Context context;
    private final OnDateSelectedListener listener;
    private final long beginTimestamp;
    private final long endTimestamp;
    private boolean cancelable = true;
    private boolean timeVisible = true;
    private boolean animationEnabled = true;

    public DatePicker(Context context, OnDateSelectedListener listener, long beginTimestamp, long endTimestamp) {
        this.context = context;
        this.listener = listener;
        this.beginTimestamp = beginTimestamp;
        this.endTimestamp = endTimestamp;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /** Whether show() reads its date with the time; the dialog itself picks the day. */
    public void setTimeVisible(boolean timeVisible) {
        this.timeVisible = timeVisible;
    }

    /** The platform picker's wheels have no loop setting: kept for callers, without effect. */
    public void setScrollLoop(boolean scrollLoop) {
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    /** Opens the picker on the given date (in DateFormatUtils' pattern), or on today. */
    public void show(String date) {
        long time = DateFormatUtils.parseDate(date, timeVisible);
        final Calendar calendar = Calendar.getInstance();
        if (time >= 0) {
            calendar.setTimeInMillis(time);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                listener.onDateSelected(calendar.getTimeInMillis());
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(beginTimestamp);
        dialog.getDatePicker().setMaxDate(endTimestamp);
        dialog.setCancelable(cancelable);
        if (!animationEnabled && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(0);
        }
        dialog.show();
    }
}
