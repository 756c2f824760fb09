package com.torberio.fontsdk.bean;

/**
 * Why a font could not be turned into a Typeface.
 */
public class FailureInfo {
    public final int code;
    public final String msg;

    public FailureInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
