/*
 * Date helpers that use the default time zone and locale: a strictly rising millisecond counter,
 * start of day, formatting and parsing with a pattern, and dates offset from now.
 */
package lib.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    private static long lastMS;

    /** Current ms, one more than the last answer when the clock repeats, so names built from it differ. */
    public static synchronized long getCurrentMS() {
        // Example: two calls within millisecond 1000 return 1000 and then 1001; if the clock goes
        // back, values keep rising from the last one returned.
        lastMS = Math.max(System.currentTimeMillis(), lastMS + 1);
        return lastMS;
    }

    /** Start of today (local time) in ms. */
    public static long getCurrentDayMS() {
        Calendar c = Calendar.getInstance();
        // Clears the time of day on a fresh Calendar, which keeps today's date.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static String getCurrentDate(String pattern) {
        return formatDate(new Date(), pattern);
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Parses date text to ms; 0 when it does not match the pattern. */
    public static long formatDate(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (Exception e) {
            // Both a text that does not match and a null date end here and give 0 instead of an
            // exception.
            return 0;
        }
    }

    public static Date getDateOffCurrent(int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.add(field, amount);
        return c.getTime();
    }
}
