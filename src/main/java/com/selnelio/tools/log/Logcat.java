/*
 * Wraps android.util.Log with a per-instance tag, a static level shared by all instances, and
 * optional forwarding of emitted messages to a LogCollector service through a static
 * LogConnection. Instances come from the obtain factories, which take the tag from a class simple
 * name, an object (optionally with its hash code) or a plain string. Each logging call builds a
 * message from a caller-line prefix, the description and the tails, writes it to logcat, and posts
 * it to the connection once bind has set one. A small stopwatch (begin, end, cost) reports elapsed
 * time through the error channel.
 */
package com.selnelio.tools.log;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.selnelio.tools.SystemKits;
import com.selnelio.tools.text.TextKits;

@SuppressWarnings("unused")
public final class Logcat {

    /**
     * Compile-time master switch; every logging method checks it together with the per-instance
     * enable flag.
     */
    private static final boolean SWITCH = true;

    public String getTag() {
        return tag;
    }

    private long costBegin;

    private long cost;

    /**
     * Shared by all instances and rewritten by every constructor, so the most recently created
     * Logcat sets the level for all of them: DEBUG in debug builds, ERROR otherwise.
     */
    private static LogLevel LEVEL = LogLevel.DEBUG;

    /**
     * Internal logger that bind uses to report the bindService result.
     */
    private static final Logcat LOGCAT = obtain(Logcat.class);

    private static final int MSG_LEN = 1024 * 1024 * 1024 - 1;

    private static final boolean PRETTY = false;

    /**
     * Passed with MSG_LEN and an ellipsis to TextKits.subString each time a message is written.
     */
    private static final int TAIL_LEN = 300;

    private String tag = "?";

    private boolean enable = SWITCH;

    /**
     * The connection is stored statically before binding, so log calls made after this point
     * forward to it. The level given here goes to the connection, not to LEVEL. The bindService
     * result is logged at error level, so it also shows in release builds, where LEVEL is ERROR.
     */
    static void bind(Context context, LogLevel level, String logFile) {
        connection = new LogConnection(context, level);

        Intent intent = new Intent(context, LogCollector.class);
        intent.setAction("com.selnelio.tools.log");
        intent.putExtra(LOG_FILE_KEY, logFile);
        boolean service = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        LOGCAT.e("bindService()------>" + service);
    }

    static final String LOG_FILE_KEY = "com.selnelio.log.file";

    private static LogConnection connection;

    /**
     * Does nothing if bind never ran; otherwise the connection is suspended before it is unbound
     * from the given context.
     */
    static void unbind(Context context) {
        if (null != connection) {
            connection.suspend(false);
            context.unbindService(connection);
        }
    }

    private Logcat(String tag) {
        LEVEL = SystemKits.isDebug() ? LogLevel.DEBUG : LogLevel.ERROR;
        this.tag = tag;
    }

    public static Logcat obtain(Object object) {
        return new Logcat(object.getClass().getSimpleName());
    }

    /**
     * Appends the hash code so that two instances of one class get distinct tags, for example
     * "Foo@1234".
     */
    public static Logcat obtainWithHash(Object object) {
        return new Logcat(object.getClass().getSimpleName() + "@" + object.hashCode());
    }

    public static Logcat obtain(Class<?> clazz) {
        return new Logcat(clazz.getSimpleName());
    }

    public static Logcat obtain(String tag) {
        return new Logcat(tag);
    }

    /**
     * Disables only this instance; other instances and the shared level are unaffected, and
     * nothing in this class sets enable back to true.
     */
    public void slience() {
        enable = false;
    }

    /**
     * A null or empty description becomes "null message". Each tail is appended after "; ", so
     * description "load" with tails "a" and "b" gives "load; a; b" after the prefix. Only the raw
     * description is forwarded to the connection.
     */
    public void i(String description, String... tails) {
        if ((SWITCH && enable) && LogLevel.INFO.level >= LEVEL.level) {
            StringBuilder msg = new StringBuilder(getLogPrefix());
            msg.append(TextUtils.isEmpty(description) ? "null message" : description);
            for (String tail : tails) {
                msg.append("; ")
                        .append(tail);
            }
            Log.i(tag, TextKits.subString(msg.toString(), MSG_LEN, "...", TAIL_LEN));

            if (null != connection) {
                connection.postLog(tag, LogLevel.INFO, description);
            }
        }
    }

    public void w(String description, String... tails) {
        if ((SWITCH && enable) && LogLevel.INFO.level >= LEVEL.ordinal()) {
            StringBuilder msg = new StringBuilder(getLogPrefix());
            msg.append(TextUtils.isEmpty(description) ? "null message" : description);
            for (String tail : tails) {
                msg.append("; ")
                        .append(tail);
            }
            Log.w(tag, TextKits.subString(msg.toString(), MSG_LEN, "...", TAIL_LEN));

            if (null != connection) {
                connection.postLog(tag, LogLevel.WARN, description);
            }
        }
    }

    public void d(String description, String... tails) {
        if ((SWITCH && enable) && LogLevel.INFO.level >= LEVEL.ordinal()) {
            StringBuilder msg = new StringBuilder(getLogPrefix());
            msg.append(TextUtils.isEmpty(description) ? "null message" : description);
            for (String tail : tails) {
                msg.append("; ")
                        .append(tail);
            }
            Log.d(tag, TextKits.subString(msg.toString(), MSG_LEN, "...", TAIL_LEN));

            if (null != connection) {
                connection.postLog(tag, LogLevel.DEBUG, description);
            }
        }
    }

    /**
     * Unlike i, w and d, this forwards the full built text to the connection, including the prefix
     * and the tails.
     */
    public void e(String description, String... tails) {
        if ((SWITCH && enable) && LogLevel.ERROR.level >= LEVEL.level) {
            StringBuilder msg = new StringBuilder(getLogPrefix());
            msg.append(TextUtils.isEmpty(description) ? "null message" : description);
            for (String tail : tails) {
                msg.append("; ")
                        .append(tail);
            }
            Log.e(tag, TextKits.subString(msg.toString(), MSG_LEN, "...", TAIL_LEN));

            if (null != connection) {
                connection.postLog(tag, LogLevel.ERROR, msg.toString());
            }
        }
    }

    /**
     * Log.getStackTraceString returns an empty string for null, so null is checked explicitly. A
     * non-null throwable with an empty trace falls back to its localized message. The prefix shows
     * a line inside this method, because getLogPrefix looks two frames above e.
     */
    public void exception(Throwable throwable) {
        String message = Log.getStackTraceString(throwable);
        if (null == throwable) message = "null message";
        else if (TextUtils.isEmpty(message)) message = throwable.getLocalizedMessage();
        e(message);
    }

    /**
     * Same message rules as exception, sent through d.
     */
    public void exceptionD(Throwable throwable) {
        String message = Log.getStackTraceString(throwable);
        if (null == throwable) message = "null message";
        else if (TextUtils.isEmpty(message)) message = throwable.getLocalizedMessage();
        d(message);
    }

    /**
     * Same message rules as exception, sent through w.
     */
    public void exceptionW(Throwable throwable) {
        String message = Log.getStackTraceString(throwable);
        if (null == throwable) message = "null message";
        else if (TextUtils.isEmpty(message)) message = throwable.getLocalizedMessage();
        w(message);
    }

    public Logcat begin() {
        costBegin = System.nanoTime();
        return this;
    }

    /**
     * Measures nanoseconds since the last begin(); calling end again without a new begin extends
     * the interval from the same start.
     */
    public Logcat end() {
        cost = System.nanoTime() - costBegin;
        return this;
    }

    /**
     * Converts nanoseconds to milliseconds: 2,500,000 ns gives 2.5.
     */
    public float getCost() {
        return cost / 1000000F;
    }

    /**
     * Calls end() first, so the value covers the span from begin() up to this call.
     */
    public void printCost(String text) {
        e(text + ": " + end().getCost() + "ms");
    }

    /**
     * If the runnable throws, end() is skipped and cost keeps its previous value.
     */
    public Logcat cost(Runnable runnable) {
        begin();
        runnable.run();
        end();
        return this;
    }

    /**
     * Applies only in debug builds. Frame 2 is the code that called i, w, d or e directly. Release
     * builds get an empty prefix and skip the stack capture.
     */
    private static String getLogPrefix() {
        if (SystemKits.isDebug()) {
            // We need to skip two stack traces to get the real one.
            final StackTraceElement[] elements = new Throwable().getStackTrace();
            return "line: " + elements[2].getLineNumber() + "-->";
        }
        return "";
    }
}
