/*
 * Writes error messages to the Android log under the FontSdk tag, turning null into "null".
 */
package com.torberio.fontsdk.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "FontSdk";

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
