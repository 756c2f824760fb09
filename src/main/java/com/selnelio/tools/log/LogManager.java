/*
 * Controls a logcat child process that mirrors the app's log into a daily file. start runs only in
 * the main process. It first kills logcat processes owned by the same user, then clears the log
 * buffer, launches a filtered logcat and hands its output to a file writer. If logcat cannot
 * start, or writing reports failure, it falls back to Logcat.bind with the same file. close kills
 * logcat and calls Logcat.unbind.
 */
package com.selnelio.tools.log;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.selnelio.tools.SystemKits;
import com.selnelio.tools.file.FileKits;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 日志
 */

public final class LogManager {

	private static final Logcat logcat = Logcat.obtain(LogManager.class);

	/**
	 * 开始日志
	 *
	 * @param context Context
	 * @param tag     Tag，为空表示不过滤
	 * @param level   日志级别
	 * @param dir     目录
	 */
	public static void start(Application context, String tag,
	                         LogLevel level, final String dir) {

		if (!SystemKits.isMainProcess(context)) {
			return;
		}

		// 先结束已在运行的logcat进程
		killLogcat(context, new Runnable() {

			@Override
			public void run() {
				clean();

				// 命令行执行logcat
				final Command command = Command.create("logcat")
						.addOption("v", "time")
						.addOption("", (TextUtils.isEmpty(tag) ? "*" : tag) + ":" + level.tag);

				// The command renders as "logcat -v time <filter>". The filter is "*:<level tag>"
				// when tag is empty and "<tag>:<level tag>" otherwise. submit returns null if the
				// process could not start.
				final Process process = CommandExecutor.submit(command);

				// 写入日志文件
				final String logFile = dir + File.separator + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
						.format(Calendar.getInstance().getTime()) + ".log";

				// There is one file per calendar day in the default locale, named
				// dir/yyyy-MM-dd.log, so a second start on the same day targets the same file. Its
				// directory is prepared before writing starts.
				FileKits.prepareDirs(dir);

				if (process != null) {
					CommandExecutor.writeConsoleBuffer(process, logFile, new FileWriterTask.WriteCallback() {
						@Override
						public void onFinished(boolean result) {
							logcat.e("onConsoleBuffer finished result---->" + result);
							// A false result from the writer switches to the binding path.
							if (!result) {
								Logcat.bind(context, level, logFile);
							}
						}
					});
				} else {
					Logcat.bind(context, level, logFile);
				}
			}
		});
	}


	/**
	 * Asks logcat to clear its buffer by running "logcat -c"; the process is not waited for.
	 */
	private static void clean() {
		// 清空日志缓存
		CommandExecutor.submit(Command.create("logcat").addOption("c", null));
	}


	/**
	 * 关闭日志
	 *
	 * @param context Context
	 */
	public static void close(Context context) {
		// The kill runs asynchronously, while unbind below runs at once, so unbinding does not
		// wait for logcat to end.
		killLogcat(context, new Runnable() {

			@Override
			public void run() {
			}
		});
		Logcat.unbind(context);
	}


	/**
	 * Lists processes with ps, reads the output on a ConsoleLines thread, and kills matching
	 * logcat processes from that thread before running the continuation there. If starting ps
	 * throws, the continuation runs directly on the calling thread instead.
	 */
	private static void killLogcat(Context context, final Runnable runnable) {
		Process process = null;

		final String name = SystemKits.getProcessName(context);
		final List<String> lines = new ArrayList<>();

		try {
			process = Runtime.getRuntime().exec("ps");

			final Process psProcess = process;

			new ConsoleLines(process.getInputStream(), lines, new Runnable() {

				@Override
				public void run() {
					List<ProcessInfo> procInfoList = new ArrayList<ProcessInfo>();
					ProcessInfo procInfo;
					String[] columns;

					// Row 0 is the ps header and is skipped. A row is kept only if it splits into
					// exactly 9 non-empty columns, read as user, pid and ppid at indexes 0 to 2
					// and name at index 8; rows with fewer or more columns are skipped.
					for (int i = 1; i < lines.size(); i++) {
						columns = lines.get(i).split(" ");
						List<String> items = new ArrayList<>();
						for (String str : columns) {
							if (!TextUtils.isEmpty(str)) {
								items.add(str);
							}
						}

						if (items.size() == 9) {
							procInfo = new ProcessInfo();
							procInfo.user = items.get(0);
							procInfo.pid = items.get(1);
							procInfo.ppid = items.get(2);
							procInfo.name = items.get(8);
							procInfoList.add(procInfo);
						}
					}

					final String myPid = String.valueOf(android.os.Process.myPid());
					String myUser = null;
					for (ProcessInfo item : procInfoList) {
						// If this process's pid is not found, myUser stays null, and the equals
						// check below then kills nothing.
						if (item.pid.equals(myPid)) {
							myUser = item.user;
						}
					}

					for (ProcessInfo item : procInfoList) {
						// The name match ignores case but must cover the whole name.
						if (item.name.toLowerCase().equals("logcat")) {
							// 只能结束当前应用下的logcat进程
							if (item.user.equals(myUser)) {
								android.os.Process.killProcess(Integer.parseInt(item.pid));
							}
						}
					}
					// 销毁进程
					try {
						psProcess.destroy();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 执行后续操作
					runnable.run();
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
			// 销毁进程
			if (process != null) {
				try {
					process.destroy();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			// 执行后续操作
			runnable.run();
		}
	}

	/**
	 * One parsed ps row; ppid is filled but not read by killLogcat.
	 */
	static final class ProcessInfo {
		String user;
		String pid;
		String ppid;
		String name;

		@Override
		public String toString() {
			return "user=" + user + " pid=" + pid + " ppid=" + ppid + " name=" + name;
		}
	}
}
