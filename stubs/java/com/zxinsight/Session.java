// Stand-in for the MagicWindow deep-link SDK's session tracking: every call is accepted and nothing is sent.
package com.zxinsight;

import android.content.Context;

public class Session {
    public static void setAutoSession(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onResume(Context context, String page) {
    }

    public static void onPause(Context context) {
    }

    public static void onPause(Context context, String page) {
    }

    public static void onKillProcess() {
    }
}
