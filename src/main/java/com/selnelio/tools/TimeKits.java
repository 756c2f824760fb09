/*
 * Formats and parses times and durations. Durations are rendered by formatting an epoch-based Date
 * in GMT+0, so the time of day equals the elapsed time. Calendar dates and clock times use the
 * device zone unless a fixed offset is given. Minute and second counts go through DecimalFormat
 * with a truncation step. Each call builds its own formatter, so no formatter is shared between
 * calls.
 */
package com.selnelio.tools;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

final public class TimeKits {
    /**
     * Millisecond units, with each derived from the one before it. DAY is 86,400,000.
     */
    public static final long SECOND = 1000L;
    public static final long MINUTE = 60 * SECOND;
    public static final long HOUR = 60 * MINUTE;
    public static final long DAY = 24 * HOUR;

    private TimeKits() {
    }

    public static String time2Duration(final long duration, final int decimalBits) {
        // Hours appear only from one hour upward. For example, 59,999 ms uses mm:ss and 3,600,000
        // ms uses HH:mm:ss.
        return time2Duration(duration, duration >= HOUR, duration >= MINUTE, decimalBits);
    }

    public static String time2Duration(final long duration, final boolean showHour) {
        return time2Duration(duration, showHour, 2);
    }

    public static String time2Duration(final long duration, final boolean showHour, final int decimalBits) {
        StringBuilder format = new StringBuilder();
        // HH is hour of day, so durations of a day or more wrap. For example, 25 hours (90,000,000
        // ms) prints as 01:00:00.
        format.append(showHour ? "HH:mm:ss" : "mm:ss");

        // decimalBits of 0 or less adds no fraction. Otherwise one dot is added, then one S per
        // bit. The count of S is only a minimum digit count, so 3,723,456 ms with 2 bits gives
        // 01:02:03.456.
        for (int i = 0; i < decimalBits; i++) {
            if (i == 0) {
                format.append(".");
            }
            format.append("S");
        }

        DateFormat df = new SimpleDateFormat(format.toString(), Locale.ROOT);
        // Formatting in GMT+0 keeps the device offset from shifting the duration. Epoch 0 must
        // read as 00:00.
        df.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return df.format(new Date(duration));
    }

    public static String time2Duration(final long duration, final boolean showHour,
                                       final boolean showMin, final int decimalBits) {
        StringBuilder format = new StringBuilder();
        format.append(showHour ? "HH:mm:ss" : "mm:ss");

        for (int i = 0; i < decimalBits; i++) {
            if (i == 0) {
                format.append(".");
            }
            format.append("S");
        }

        DateFormat df = new SimpleDateFormat(format.toString(), Locale.ROOT);
        df.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return df.format(new Date(duration));
    }

    /**
     * @param year
     * @param monthOfYear 注意：月份是从0开始的
     * @param dayOfMonth
     * @return
     */
    public static long convert2time(int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance(Locale.ROOT);
        // set(year, month, day) leaves the hour, minute and second taken from the current time.
        // Only the millisecond is zeroed, so two calls with equal arguments can differ.
        calendar.set(year, monthOfYear, dayOfMonth);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }

    /**
     * @param tsp
     * @param separator
     * @return 年、月、日以分隔符连接
     */
    public static String getDate(long tsp, String separator) {
        return getDate(tsp, true, separator);
    }

    public static String getDate(long tsp, boolean useYear, String separator) {
        // Uses the device time zone. Locale.ROOT only fixes the calendar system.
        Calendar calendar = Calendar.getInstance(Locale.ROOT);
        calendar.setTimeInMillis(tsp);

        // The month is shifted from zero-based, and nothing is zero-padded. Month index 2, day 5,
        // useYear false and separator "/" gives 3/5.
        return (useYear ? calendar.get(Calendar.YEAR) + separator : "") +
                (calendar.get(Calendar.MONTH) + 1) +
                separator +
                calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static String getHHmm(long tsp, String separator) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(tsp);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Pads each part to two digits on the 24-hour clock. For example, 9:05 with ":" gives
        // 09:05.
        return (hour < 10 ? "0" : "") + hour +
                separator +
                (minute < 10 ? "0" : "") + minute;
    }

    /**
     * 根据文本时间获取时间戳
     * eg:<br/>
     * yyyy-MM-dd HH:mm:ss.SSS'Z'(ISO 8601 or RFC3339)是世界上最常用的标准的UTC格式，
     * 其它格式如下：<br/>
     * yyyy-MM-dd'T'?HH:mm:ss.SSS'+0000'<br/>
     * EEE, d MMM yyyy HH:mm:ss Z(RFC822)<br/>
     * EEE, dd MMM dd MMM yyyy HH:mm:ss zzz(RFC1123)<br/>
     * EEE, dd MMM dd MMM yyyy HH:mm:ss z(RFC850)<br/>
     * <br/>
     * 其中zzz是GMT±[hh]:[mm]，z是±[hh][mm]<br/>
     * <br/>
     * 符合JSON标准(ECMA-262)的ISO 8601扩展格式时间格式:.SSS'Z'<br/>
     * 符合RFC接口的日期格式:Z<br/>
     * <br/>
     *
     * @param dateTime
     * @param pattern
     * @return ms
     */
    public static long tspConvert(String dateTime, String pattern, int gmtZone) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.ROOT);

        // Only zero or positive whole-hour offsets can be chosen. For example, 8 becomes GMT+8. A
        // negative value keeps the device zone.
        if (gmtZone >= 0) {
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+" + gmtZone));
        }

        Date date = null;
        try {
            date = formatter.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A parse failure returns 0, which cannot be told apart from the epoch itself.
        return date != null ? date.getTime() : 0;
    }

    /**
     * 时间戳转时间文本
     *
     * @param tsp     时间戳ms
     * @param pattern {@link #tspConvert(String, String, int)}
     * @return
     */
    public static String tspConvert(long tsp, String pattern, int gmtZone) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.ROOT);
        if (gmtZone >= 0) {
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+" + gmtZone));
        }

        // Formats the millisecond count as a Number. Any exception yields an empty string.
        String result = "";
        try {
            result = formatter.format(tsp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 返回时间的分钟数，基于时长
     *
     * @param time          时间
     * @param fractionLimit 小数位限制
     * @param zeroFill      是否补零
     * @return
     */
    public static String time2Min(long time, int fractionLimit, boolean zeroFill) {
        if (fractionLimit < 0) {
            fractionLimit = 0;
        }
        String format = "##0.";
        // Without zeroFill, one extra digit is requested so it can be cut off below. For example,
        // fractionLimit 1 builds ##0.0 with zeroFill and ##0.00 without.
        for (int i = 0; i < (zeroFill ? fractionLimit : fractionLimit + 1); i++) {
            format += "0";
        }

        DecimalFormat df = new DecimalFormat(format);
        df.setDecimalSeparatorAlwaysShown(false);
        // DecimalFormat rounds half-even. With zeroFill and fractionLimit 0, 90,000 ms (1.5 min)
        // formats as 2.
        String result = df.format(time / 1000.f / 60.f);

        if (!zeroFill) {
            if (fractionLimit > 0) {
                // Dropping the extra digit truncates, so 1.96 with limit 1 becomes 1.96 and then
                // 1.9, not 2.0.
                result = result.substring(0, result.length() - 1);
            } else {
                // The pattern always shows at least one fraction digit here, so the separator
                // exists. It is looked up from the format's own symbols so that locales using a
                // comma also work. 1.5 becomes 1.
                result = result.substring(0, result.indexOf(df.getDecimalFormatSymbols().getDecimalSeparator()));
            }
        }

        return result;
    }

    /**
     * 返回时间的秒数，基于时长
     *
     * @param time          时间
     * @param fractionLimit 小数位限制
     * @param zeroFill      是否补零
     * @return
     */
    public static String time2Second(long time, int fractionLimit, boolean zeroFill) {
        if (fractionLimit < 0) {
            fractionLimit = 0;
        }
        String format = "##0.";
        for (int i = 0; i < (zeroFill ? fractionLimit : fractionLimit + 1); i++) {
            format += "0";
        }

        DecimalFormat df = new DecimalFormat(format);
        df.setDecimalSeparatorAlwaysShown(false);
        // Same steps as time2Min, divided only by 1000. For example, 1,500 ms with limit 0 and no
        // zeroFill gives 1.
        String result = df.format(time / 1000.f);

        if (!zeroFill) {
            if (fractionLimit > 0) {
                result = result.substring(0, result.length() - 1);
            } else {
                result = result.substring(0, result.indexOf(df.getDecimalFormatSymbols().getDecimalSeparator()));
            }
        }

        return result;
    }

    /**
     * 时间戳转换为时间文本
     *
     * @param time    时间戳ms
     * @param pattern 目标格式{@link #tspConvert(String, String, int)}
     * @return
     */
    public static String time2GMT(long time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ROOT);
        // No zone is set, so the text is in the device time zone.
        return sdf.format(new Date(time));
    }

    /**
     * 当前时间客户端GMT时间
     *
     * @return
     */
    public static String getNowGMT() {
        // Fixed to GMT+8 whatever the device zone is. getNowTime below does the same.
        return tspConvert(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss", 8);
    }

    /**
     * 当前系统时间 HH:mm:ss
     *
     * @return
     */
    public static String getNowTime() {
        return tspConvert(System.currentTimeMillis(), "HH:mm:ss", 8);
    }

    public static String formatCurrTime(final String format) {
        // Uses the device locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(System.currentTimeMillis());
    }

    public static String formateDuration(final String format, final long duration) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        // GMT+0 makes the formatted time of day equal the duration, as in time2Duration.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return formatter.format(new Date(duration));
    }

    public static long daysAgo(int day) {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar day arithmetic keeps the time of day, so across a daylight-saving change the
        // result is not exactly day * DAY earlier.
        calendar.add(Calendar.DAY_OF_MONTH, -day);
        return calendar.getTime().getTime();
    }

    public static boolean isInYear(long tsp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(tsp);
        Calendar now = Calendar.getInstance();

        // Both calendars use the device time zone, so a time near midnight on New Year can fall in
        // different years in different zones.
        return (calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR));
    }

    public static boolean isToday(long tsp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(tsp);
        Calendar now = Calendar.getInstance();

        return (calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
                calendar.get(Calendar.MONTH) == now.get(Calendar.MONTH) &&
                calendar.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH));

    }
}
