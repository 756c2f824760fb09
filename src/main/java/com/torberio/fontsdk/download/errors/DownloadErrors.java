/*
 * Maps download error codes 401 to 406 to fixed English messages, and returns "UnKnow" for every
 * other code.
 */
package com.torberio.fontsdk.download.errors;

public class DownloadErrors {
    /**
     * Each listed code has exactly one message. For example, 403 yields the file-length failure
     * text, while 200, 0 or any negative code falls to the default "UnKnow".
     */
    public static String valueOf(int code) {
        String error;

        switch (code) {
            case 401:
                error = "download failed, connect out time";
                break;
            case 402:
                error = "download failed, connect failed";
                break;
            case 403:
                error = "download failed, cannot get file length";
                break;
            case 404:
                error = "download failed, processing failed";
                break;
            case 405:
                error = "download failed, end task exception";
                break;
            case 406:
                error = "download failed, IllegalArgumentException";
                break;
            default:
                error = "UnKnow";
        }
        return error;
    }

}
