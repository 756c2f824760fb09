/*
 * Bound logging service. Binding picks a log file path, opens a LogWriter on it, writes out the
 * text queued in the static buffer, and returns an AIDL binder whose postLog writes each message
 * through. Unbinding clears the buffer and stops the service unless the intent carries alive=true.
 * Destruction tells the writer to exit and then kills the service's process.
 */
package com.selnelio.tools.log;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import com.selnelio.tools.StorageMgr;

public final class LogCollector extends Service {
    /**
     * Shared across the process; whatever it holds at bind time is written first, then cleared.
     */
    public static final StringBuilder buffer = new StringBuilder();

    public String logFilePath;
    public LogWriter logWriter;
    public LogBinder binder = new LogBinder();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        logFilePath = intent.getStringExtra(Logcat.LOG_FILE_KEY);
        if (TextUtils.isEmpty(logFilePath)) {
            // Without a path extra, the log goes to temp/package name/yyyy-MM-dd.log, so every
            // binding on the same day names the same file.
            logFilePath = StorageMgr.getTemp().getAbsolutePath()
                    + File.separator
                    + getPackageName()
                    + File.separator
                    + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime())
                    + ".log";
        }

        logWriter = new LogWriter(logFilePath);
        logWriter.write(buffer.toString());

        buffer.delete(0, buffer.length());
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logWriter.exit();
        // Ends the whole process, not just the service, right after the writer is told to exit.
        Process.killProcess(Process.myPid());
    }

    @Override
    public boolean onUnbind(Intent intent) {
        buffer.delete(0, buffer.length());
        if (!intent.getBooleanExtra("alive", false)) {
            stopSelf();
        }
        return super.onUnbind(intent);
    }

    public class LogBinder extends ILogAidlInterface.Stub {
        @Override
        public void postLog(String log) throws RemoteException {
            if (logWriter != null) {
                logWriter.write(log);
            }
        }

        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

        }

        @Override
        public void suspend(boolean suspend) throws RemoteException {
            // Only true is acted on; suspend(false) does nothing.
            if (null != logWriter) {
                if (suspend) {
                    logWriter.suspend();
                }
            }
        }
    }

}
