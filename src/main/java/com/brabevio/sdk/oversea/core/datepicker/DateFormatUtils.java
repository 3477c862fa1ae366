package com.brabevio.sdk.oversea.core.datepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Dates as the account centre shows them: "yyyy-MM-dd", with " HH:mm" when the time is shown. */
public class DateFormatUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";

    private static SimpleDateFormat format(boolean showTime) {
        return new SimpleDateFormat(showTime ? DATE_TIME_PATTERN : DATE_PATTERN, Locale.US);
    }

    public static String formatTimestamp(long timestamp, boolean showTime) {
        return format(showTime).format(timestamp);
    }

    /** The text's time in milliseconds, or -1 when it is not a date of that pattern. */
    public static long parseDate(String date, boolean showTime) {
        try {
            return format(showTime).parse(date).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
