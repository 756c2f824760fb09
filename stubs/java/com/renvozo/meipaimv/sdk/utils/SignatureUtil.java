// Stand-in for the MeiPai share SDK's signature helper: the sharing app is never present here, so no
// signature is ever accepted (every check refuses).
package com.renvozo.meipaimv.sdk.utils;

import android.content.Context;
import android.content.pm.Signature;

public class SignatureUtil {
    public static boolean validateAppSignature(Context context, Signature[] signatures, boolean check) {
        return false;
    }

    public static boolean checkSignature(Context context, String packageName, String expected) {
        return false;
    }

    public static String getCurAppSignature(Context context) {
        return "";
    }
}
