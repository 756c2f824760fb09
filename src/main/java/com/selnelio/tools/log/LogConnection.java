/*
 * Client side of the log service binding. Each accepted message gets a LogFormat prefix and is
 * posted over ILogAidlInterface while bound, or kept in a newline-joined buffer while unbound.
 * onServiceConnected sends the whole buffer as one postLog call. onServiceDisconnected drops the
 * interface, so later messages are buffered again.
 */
package com.selnelio.tools.log;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * 服务连接
 */
@SuppressWarnings("ALL")
final class LogConnection implements ServiceConnection {

	private final Application context;
	private final LogLevel logLevel;
	private ILogAidlInterface logAidl;

	private final Logcat logcat = Logcat.obtain(this);

	private final StringBuilder buffer = new StringBuilder();

	LogConnection(Context context, LogLevel level) {
		this.context = (Application) context.getApplicationContext();
		logLevel = level;
	}

	/**
	 * Sends only when level is at or above the configured level by enum order. While not bound,
	 * the message is kept in the buffer, one line each, until connect.
	 */
	void postLog(String tag, LogLevel level, String msg) {
		// With a configured level of ordinal 2, a message at ordinal 1 is dropped, while messages
		// at ordinal 2 or 3 pass.
		if (logLevel.ordinal() <= level.ordinal()) {
			try {
				if (logAidl != null) {
					logAidl.postLog(LogFormat.getDefault(context, tag, level) + msg);
				} else {
					// The prefix is built now, so a buffered line carries the time it was posted,
					// not the time it is sent.
					buffer.append(buffer.length() > 0 ? "\n" : "").append(LogFormat.getDefault(context, tag, level)).append(msg);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Forwarded only while bound; suspend calls made before connecting are not kept.
	 */
	void suspend(boolean suspend) {
		try {
			if (logAidl != null) {
				logAidl.suspend(suspend);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		logcat.e("Log Service connected");
		logAidl = LogCollector.LogBinder.asInterface(service);

		// 发送缓存的日志后清空缓存
		if (logAidl != null && buffer.length() > 0) {
			try {
				logAidl.postLog(buffer.toString());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			// The buffer is cleared even when sending failed, so those lines are lost rather than
			// sent twice.
			buffer.delete(0, buffer.length());
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		logcat.e("Log Service disconnected");
		logAidl = null;
	}
}
