/*
 * Formats millisecond values as clock-style strings with SimpleDateFormat. The duration helpers
 * use GMT+0, so the value reads as elapsed time. formatInTimeZone applies a caller-chosen
 * whole-hour GMT offset.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class TimeFormat {

    public static String formatElapsed(long elapsed, boolean showHours, int decimal) {
        StringBuilder pattern = new StringBuilder(showHours ? "HH:mm:ss" : "mm:ss");
        for (int i = 0; i < decimal; i++) {
            // A dot goes before the first S only; decimal 0 adds neither.
            if (i == 0) pattern.append(".");
            pattern.append("S");
        }
        DateFormat sdf = new SimpleDateFormat(pattern.toString(), Locale.ROOT);
        // GMT+0 keeps the local zone from shifting the value, e.g. 65000 with "mm:ss" gives
        // "01:05".
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return sdf.format(new Date(elapsed));
    }

    public static String formatDurationAuto(long ms, int decimal) {
        boolean flag = ms >= 1000 * 60;
        // Hours appear from 3,600,000 ms on, e.g. 3,725,000 gives "01:02:05".
        boolean showHours = ms >= 1000 * 60 * 60;
        StringBuilder pattern = new StringBuilder(showHours ? "HH:mm:ss" : "mm:ss");
        for (int i = 0; i < decimal; i++) {
            if (i == 0) pattern.append(".");
            pattern.append("S");
        }
        DateFormat sdf = new SimpleDateFormat(pattern.toString(), Locale.ROOT);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return sdf.format(new Date(ms));
    }

    public static String formatInTimeZone(long elapsed, @NonNull String pattern, int timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ROOT);
        // A negative offset keeps the device's default zone; 8 gives "GMT+8".
        if (timeZone >= 0) {
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+" + timeZone));
        }
        String timeStr = "";
        // Only formatting failures are caught and yield ""; an invalid pattern throws from the
        // constructor above.
        try {
            timeStr = sdf.format(elapsed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStr;
    }
}
