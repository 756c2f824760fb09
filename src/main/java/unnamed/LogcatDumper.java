/*
 * Starts capturing logcat output to a dated file in logDir, and does so only in the app's main
 * process. It runs ps, parses the listing to find logcat processes owned by this app's user, kills
 * them and destroys the ps process. It then runs the collector, which clears the log buffer,
 * starts a new logcat filtered by tag and level, and pipes it to logDir/yyyy-MM-dd.log on a
 * LogPipeThread. If logcat cannot start or the pipe reports failure, logging falls back to
 * Logger2.bindCollector. If running ps throws, the collector runs at once without killing
 * anything.
 */
package unnamed;

import android.app.Application;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selnelio.tools.log.LogLevel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 日志输出帮助类
 */
public final class LogcatDumper {

    public static final Logger2 LOGGER = new Logger2(LogcatDumper.class.getSimpleName());

    /**
     * ps 输出的进程信息
     */
    public static final class ProcessInfo {
        /**
         * Each field holds a raw ps column as text. pid is compared as a string, not parsed,
         * except when killing.
         */
        public String userName;
        public String pid;
        public String ppid;
        public String processName;

        @Override
        public String toString() {
            return StringHelper.newBuilder("user=")
                    .append(userName)
                    .append(" pid=")
                    .append(pid)
                    .append(" ppid=")
                    .append(ppid)
                    .append(" name=")
                    .append(processName)
                    .toString();
        }
    }

    /**
     * An empty or null tag becomes "*", so the filter spec reads "*:" plus level.tag and covers
     * all tags at that level.
     */
    public static void dumpLogcat(@NonNull final Application application,
                                  final String tag,
                                  final LogLevel level,
                                  final String logDir) {
        if (!ProcessUtils.isMainProcess(application)) {
            return;
        }

        //如果有异常，都会走到这个方法，我们需要自启动日志采集
        final Runnable collector = () -> {
            //logcat -c
            CommandExecutor.exec(new CommandLineBuilder("logcat").addParam("c", null));
            //logcat
            Process logcatProcess = CommandExecutor.exec(new CommandLineBuilder("logcat")
                    .addParam("v", "time")
                    .addParam("", (TextUtils.isEmpty(tag) ? "*" : tag) + ":" + level.tag)
            );

            // One file per calendar day in the default locale, named yyyy-MM-dd.log, so several
            // runs on the same day target the same file.
            final String dumpFilePath = StringHelper.newBuilder(logDir)
                    .append(File.separator)
                    .append(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime()))
                    .append(".log")
                    .toString();

            // The directory is created before the pipe thread writes to the file.
            FileUtils.makeDirs(logDir);
            if (logcatProcess != null) {
                new LogPipeThread(logcatProcess, dumpFilePath, result -> {
                    LOGGER.error("onConsoleBuffer finished result---->" + result);

                    // A false result means piping failed, so the same file is handed to the
                    // in-process collector instead.
                    if (!result) {
                        Logger2.bindCollector(application, level, dumpFilePath);
                    }
                }).start();
            } else {
                //开始java环境收集日志
                Logger2.bindCollector(application, level, dumpFilePath);
            }
        };

        //先杀掉logcat进程
        final String curProcessName = ProcessUtils.getProcessName(application);
        // Filled by the reader and read inside its completion runnable, so parsing depends on the
        // reader having stored every line before it runs that runnable.
        final List<String> resultOut = new ArrayList<>();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("ps");
            final Process finalProcess = process;

            //读取缓存进去
            ProcessOutputReader outputReader = new ProcessOutputReader(
                    process.getInputStream(),
                    resultOut,
                    () -> {
                        List<ProcessInfo> processInfoStrings = new ArrayList<>();
                        //跳过ps的表头
                        for (int i = 1; i < resultOut.size(); i++) {
                            //分割,去除空的信息
                            String[] segments = resultOut.get(i).split(" ");
                            List<String> clear = new ArrayList<>();
                            for (String s : segments) {
                                if (!TextUtils.isEmpty(s)) {
                                    clear.add(s);
                                }
                            }

                            // Splitting on single spaces and dropping the empty pieces splits on
                            // runs of spaces. Only rows with exactly 9 columns are used, taking
                            // column 0 as user, 1 as pid, 2 as ppid and 8 as name; rows with any
                            // other count, such as names containing spaces, are ignored.
                            if (clear.size() == 9) {
                                //合格
                                ProcessInfo info = new ProcessInfo();
                                info.userName = clear.get(0);
                                info.pid = clear.get(1);
                                info.ppid = clear.get(2);
                                info.processName = clear.get(8);
                                processInfoStrings.add(info);
                            }
                        }

                        String myUserName = null;
                        final String myPid = String.valueOf(android.os.Process.myPid());
                        for (ProcessInfo info : processInfoStrings) {
                            if (info.pid.equals(myPid)) {
                                // If no row matches this process's pid, myUserName stays null and
                                // the equals check below never matches, so nothing is killed.
                                myUserName = info.userName;
                            }
                        }

                        for (ProcessInfo info : processInfoStrings) {
                            // Only logcat processes owned by the same user as this app are killed,
                            // so the new capture does not run beside an old one.
                            if (info.processName.toLowerCase().equals("logcat") && info.userName.equals(myUserName)) {
                                //杀logcat进程
                                android.os.Process.killProcess(Integer.parseInt(info.pid));
                            }
                        }

                        try {
                            finalProcess.destroy();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The collector runs from inside the reader's completion runnable, after
                        // the old logcat processes have been killed.
                        collector.run();
                    });
            outputReader.start();
        } catch (Exception e) {
            e.printStackTrace();

            if (process != null) {
                try {
                    process.destroy();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // If ps could not be run or read, the collector runs directly on the calling thread.
            collector.run();
        }
    }

}
