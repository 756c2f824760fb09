// Stand-in for the Huawei push channel SDK's HMSLog: writes to the Android log.
package com.huawei.hms.support.log;

import android.util.Log;

public class HMSLog {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
