// Stand-in for the MeiPai share SDK's error callback.
package com.renvozo.meipaimv.sdk.openapi;

public interface IErrrorCallback {
    void errorCall(String message);
}
