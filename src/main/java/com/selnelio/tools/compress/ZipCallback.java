/*
 * Callback with a required completion report and an optional per-file progress hook that does
 * nothing by default.
 */
package com.selnelio.tools.compress;

public abstract class ZipCallback {
    public abstract void onComplete(String zipFilePath, boolean successful, String msg);

    public void onProcess(String fileName, float ratio) {
    }
}
