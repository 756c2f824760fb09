/*
 * Pairs each android.util.Log priority, VERBOSE through ERROR, with a one-letter tag.
 */
package com.selnelio.tools.log;

import android.util.Log;

public enum LogLevel {

    VERBOSE(Log.VERBOSE, "V"),

    DEBUG(Log.DEBUG, "D"),

    INFO(Log.INFO, "I"),

    WARN(Log.WARN, "W"),

    ERROR(Log.ERROR, "E");

    public final int level;
    public final String tag;

    LogLevel(int level, String tag) {
        this.level = level;
        this.tag = tag;
    }
}
