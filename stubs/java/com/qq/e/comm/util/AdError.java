// Stand-in for the GDT (Tencent ads) SDK's AdError: the SDK is not served here, so no ad ever fills.
package com.qq.e.comm.util;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** The SDK's "no ad to return" answer, which every stand-in request ends in. */
    public static AdError noAd() {
        return new AdError(5004, "no ad");
    }
}
