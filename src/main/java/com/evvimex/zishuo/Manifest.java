/*
 * Holds the app's custom permission names as string constants, nested so they read as
 * Manifest.permission.NAME.
 */
package com.evvimex.zishuo;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.evvimex.zishuo.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.evvimex.zishuo.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.evvimex.zishuo.permission.MIPUSH_RECEIVE";
    }
}
