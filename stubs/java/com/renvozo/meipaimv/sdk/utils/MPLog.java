// Stand-in for the MeiPai share SDK's log helper: writes to the Android log.
package com.renvozo.meipaimv.sdk.utils;

import android.util.Log;

public class MPLog {
    public static void e(String message) {
        Log.e("MPLog", String.valueOf(message));
    }
}
