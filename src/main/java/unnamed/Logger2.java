/*
 * Writes tagged messages to logcat and, after bindCollector has stored the shared service
 * connection, also passes them to that connection. error, warn, info and debug each build their
 * text from callerLine, the message and any extra strings joined with "; ", then send a shortened
 * copy to logcat and the full text to the service. The static level and logService are shared by
 * every instance, and each constructor call resets level from BuildConfig.DEBUG. start, stop and
 * measure keep a per-instance timer that elapsedMillis and logElapsed report.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.selnelio.tools.log.LogCollector;
import com.selnelio.tools.log.LogLevel;

/**
 * 文件输出日志
 */

public final class Logger2 {

    /**
     * Shared by all instances; the level checks in the output methods gate logging on it.
     */
    public static LogLevel level = LogLevel.DEBUG;
    public static LogServiceConnection logService;
    /**
     * Created at class load, so its constructor has already set level; bindCollector logs the bind
     * result through it.
     */
    public static final Logger2 instance = new Logger2(Logger2.class.getSimpleName());

    /**
     * startNanos holds System.nanoTime from the last start; elapsedNanos is filled only by stop.
     */
    public long startNanos;
    public long elapsedNanos;

    public String tag = "?";
    public boolean enabled = true;

    public Logger2(String tag) {
        level = BuildConfig.DEBUG ? LogLevel.DEBUG : LogLevel.ERROR;
        this.tag = tag;
    }

    public static Logger2 forObject(@NonNull Object object) {
        // The tag is the simple class name plus the hash code, for example "Foo@12345", so
        // separate objects of one class log under different tags.
        return new Logger2(object.getClass().getSimpleName() + "@" + object.hashCode());
    }

    public static void bindCollector(@NonNull Context context, @NonNull LogLevel level, String logFilePath) {
        // Stored before binding, so later log calls pass messages to it even if bindService
        // returns false.
        Logger2.logService = new LogServiceConnection(context, level);
        Intent intent = new Intent(context, LogCollector.class);
        intent.setAction("com.selnelio.tools.log");
        // The service receives the target log file path through this extra.
        intent.putExtra("com.selnelio.log.file", logFilePath);
        boolean bonded = context.bindService(intent, logService, Context.BIND_AUTO_CREATE);
        instance.error("bindService()------>" + bonded);
    }

    public Logger2 start() {
        startNanos = System.nanoTime();
        return this;
    }

    public Logger2 stop() {
        elapsedNanos = System.nanoTime() - startNanos;
        return this;
    }

    public float elapsedMillis() {
        // Converts nanoseconds to milliseconds: 2,500,000 ns gives 2.5.
        return elapsedNanos / 1000000f;
    }

    public void logElapsed(String prefix) {
        // Calls stop first, so the figure covers the span since the last start; the line is logged
        // at error level.
        error(StringHelper.newBuilderTwo(prefix, ": ").append(stop().elapsedMillis()).append("ms").toString());
    }

    public Logger2 measure(@NonNull Runnable work) {
        start();
        work.run();
        return stop();
    }

    public void error(String message, String... extra) {
        if (enabled && LogLevel.INFO.level >= level.ordinal()) {
            StringBuilder builder = new StringBuilder(callerLine());
            // A null or empty message becomes "null message", so the line still has text after the
            // prefix.
            builder.append(TextUtils.isEmpty(message) ? "null message" : message);
            for (String scrap : extra) {
                builder.append("; ").append(scrap);
            }
            // Only the logcat copy is shortened; the service below receives the untouched builder
            // text.
            message = TextHelper.replaceMiddle(builder.toString(), 1 << 30, "...", 300);
            Log.e(tag, message);
            if (logService != null) {
                logService.writeLog(tag, LogLevel.ERROR, builder.toString());
            }
        }
    }

    /**
     * Passes the given tag and message straight through, without the caller prefix, the
     * empty-message check or shortening.
     */
    public void errorWithTag(String tag, String message) {
        if (enabled && LogLevel.INFO.level >= level.ordinal()) {
            Log.e(tag, message);
            if (logService != null) {
                logService.writeLog(tag, LogLevel.ERROR, message);
            }
        }
    }

    public void errorTrace(Throwable t) {
        String message = Log.getStackTraceString(t);
        // Log.getStackTraceString gives an empty string for null, so null is named explicitly; a
        // non-null throwable with empty trace text falls back to its localized message.
        if (null == t) {
            message = "null message";
        } else if (TextUtils.isEmpty(message)) {
            message = t.getLocalizedMessage();
        }
        error(message);
    }

    public void warn(String message, String... extra) {
        if (enabled && LogLevel.INFO.level >= level.ordinal()) {
            StringBuilder builder = new StringBuilder(callerLine());
            builder.append(TextUtils.isEmpty(message) ? "null message" : message);
            for (String scrap : extra) {
                builder.append("; ").append(scrap);
            }
            message = TextHelper.replaceMiddle(builder.toString(), 1<< 30, "...", 300);
            Log.w(tag, message);
            if (logService != null) {
                logService.writeLog(tag, LogLevel.WARN, builder.toString());
            }
        }
    }

    public void warnTrace(Throwable t) {
        String message = Log.getStackTraceString(t);
        if (null == t) {
            message = "null message";
        } else if (TextUtils.isEmpty(message)) {
            message = t.getLocalizedMessage();
        }
        warn(message);
    }

    public void info(String message, String... extra) {
        if (enabled && LogLevel.INFO.level >= level.level) {
            StringBuilder builder = new StringBuilder(callerLine());
            builder.append(TextUtils.isEmpty(message) ? "null message" : message);
            for (String scrap : extra) {
                builder.append("; ").append(scrap);
            }
            message = TextHelper.replaceMiddle(builder.toString(), 1 << 30, "...", 300);
            Log.i(tag, message);
            if (logService != null) {
                logService.writeLog(tag, LogLevel.INFO, builder.toString());
            }
        }
    }

    public void debug(String message, String... extra) {
        if (enabled && LogLevel.INFO.level >= level.ordinal()) {
            StringBuilder builder = new StringBuilder(callerLine());
            builder.append(TextUtils.isEmpty(message) ? "null message" : message);
            for (String scrap : extra) {
                builder.append("; ").append(scrap);
            }
            message = TextHelper.replaceMiddle(builder.toString(), 1 << 30, "...", 300);
            Log.d(tag, message);
            if (logService != null) {
                logService.writeLog(tag, LogLevel.DEBUG, builder.toString());
            }
        }
    }

    public void debugTrace(Throwable t) {
        String message = Log.getStackTraceString(t);
        if (null == t) {
            message = "null message";
        } else if (TextUtils.isEmpty(message)) {
            message = t.getLocalizedMessage();
        }
        debug(message);
    }

    public static String callerLine() {
        if (BuildConfig.DEBUG) {
            // Index 0 is this method and 1 the logging method, so 2 is that method's caller; when
            // reached through errorTrace, the caller is errorTrace itself.
            StackTraceElement element = new Throwable().getStackTrace()[2];
            return StringHelper.newBuilder("line: ").append(element.getLineNumber()).append("-->").toString();
        }
        return "";
    }

    public void disable() {
        this.enabled = false;
    }

    public String getTag() {
        return tag;
    }
}
