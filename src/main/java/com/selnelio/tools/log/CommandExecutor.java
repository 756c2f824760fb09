/*
 * Starts commands as separate processes and hands a process's output to a FileWriterTask.
 */
package com.selnelio.tools.log;

import java.io.IOException;

/**
 * 命令行执行器
 */
final class CommandExecutor {

	private static final Logcat LOGCAT = Logcat.obtain(CommandExecutor.class);

	/**
	 * Returns null when exec throws IOException, so callers must check. Runtime.exec splits the
	 * rendered line on whitespace, so a value containing spaces becomes several arguments.
	 */
	public static Process submit(Command command) {
		Process process = null;
		try {
			LOGCAT.e(command.toString());
			process = Runtime.getRuntime().exec(command.toString());
		} catch (IOException e) {
			LOGCAT.exception(e);
		}
		return process;
	}

	static void writeConsoleBuffer(Process process, String file, FileWriterTask.WriteCallback callback) {
		final FileWriterTask task = new FileWriterTask(process, file, callback);
		task.start();
	}
}
