// Stand-in for the Meizu push channel SDK's DebugLogger: writes to the Android log.
package com.meizu.cloud.pushinternal;

import android.util.Log;

public class DebugLogger {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
