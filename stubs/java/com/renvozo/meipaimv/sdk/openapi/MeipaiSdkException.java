// Stand-in for the MeiPai share SDK's exception.
package com.renvozo.meipaimv.sdk.openapi;

public class MeipaiSdkException extends Exception {
    public MeipaiSdkException(String message) {
        super(message);
    }
}
