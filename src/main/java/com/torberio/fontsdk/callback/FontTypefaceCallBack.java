/*
 * Result of Font.getTypeface: the saved path and its Typeface, or a FailureInfo with -1 for a
 * missing file and -2 for an unloadable one.
 */
package com.torberio.fontsdk.callback;

import android.graphics.Typeface;

import com.torberio.fontsdk.bean.FailureInfo;

public interface FontTypefaceCallBack {
    void onSuccess(String path, Typeface typeface);

    void onFailure(FailureInfo failureInfo);
}
