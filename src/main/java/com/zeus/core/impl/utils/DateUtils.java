package com.zeus.core.impl.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Server-synced time in ms. This app has no time server, so it is 0 and callers use the
     * device clock.
     */
    public static long getStandardTime() {
        return 0;
    }

    public static String getDateStringOfYearMonthDay(long time) {
        // A new formatter on each call, as SimpleDateFormat is not thread-safe. The day boundary
        // follows the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }
}
