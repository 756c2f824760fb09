/*
 * Builds the prefix placed before each log message, of the form "<time> <pid>-<tid>/<process name>
 * <level tag>/<class name>: ", with the time formatted by TimeKits using TIME_PATTERN.
 */
package com.selnelio.tools.log;

import android.app.Application;

import com.selnelio.tools.SystemKits;
import com.selnelio.tools.TimeKits;

/**
 * 标准日志输出格式
 */
public final class LogFormat {
	private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";
	private static final String BLANK = " ";

	public static String getDefault(Application context, String className, LogLevel level) {
		final StringBuilder builder = new StringBuilder();

		// The time and thread id are read on each call, so the prefix reflects the moment and
		// thread of formatting.
		builder.append(TimeKits.time2GMT(System.currentTimeMillis(), TIME_PATTERN))
				.append(BLANK)
				.append(android.os.Process.myPid()).append("-").append(android.os.Process.myTid())
				.append("/").append(SystemKits.getProcessName(context))
				.append(BLANK)
				.append(level.tag).append("/").append(className)
				.append(": ");

		return builder.toString();
	}
}
