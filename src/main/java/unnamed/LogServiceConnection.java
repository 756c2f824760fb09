/*
 * Sends formatted log lines to a bound remote log service and serves as the ServiceConnection for
 * it. writeLog filters each message by the level given at construction, then either sends it at
 * once or buffers it. onServiceConnected flushes the buffer in one appendLog call.
 * onServiceDisconnected drops the service handle, so later lines are buffered again until the next
 * connect.
 */
package unnamed;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.selnelio.tools.log.LogFormat;
import com.selnelio.tools.log.LogLevel;

public final class LogServiceConnection implements ServiceConnection {

    public final Application application;
    public final Logger2 logger = new Logger2(LogServiceConnection.class.getSimpleName());
    public final StringBuilder pendingLogs = new StringBuilder();
    public ILogService logService;

    public final LogLevel logLevel;

    public LogServiceConnection(@NonNull Context context, LogLevel logLevel) {
        this.application = (Application) context.getApplicationContext();
        this.logLevel = logLevel;
    }

    public void writeLog(@NonNull String tag, LogLevel level, String msg) {
        try {
            // Only messages whose level ordinal is at or above the configured one pass: with the
            // configured level at ordinal 2, a message at ordinal 1 returns here and one at
            // ordinal 3 is written.
            if (logLevel.ordinal() > level.ordinal()) {
                return;
            }

            // While no service is bound, the message is kept in pendingLogs, one line each, until
            // connect.
            if (logService != null) {
                logService.appendLog(LogFormat.getDefault(application, tag, level) + msg);
            } else {
                pendingLogs.append(pendingLogs.length() > 0 ? "\n" : "").append(LogFormat.getDefault(application, tag, level)).append(msg);
            }
        } catch (RemoteException e) {
            // A failed remote call loses the message, because it is not put into the buffer.
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        logger.error("Log Service connected");
        logService = ILogService.Stub.asInterface(service);
        if (logService != null && pendingLogs.length() > 0) {
            try {
                logService.appendLog(pendingLogs.toString());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // The buffer is cleared even when the flush threw, so buffered lines are sent at most
            // once.
            pendingLogs.delete(0, pendingLogs.length());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        logger.error("Log Service disconnected");
        logService = null;
    }
}
