package com.torberio.fontsdk.callback;

/**
 * Result of a font service request. onErr gets the service's error code, or -1 for a local failure.
 */
public interface IHttpCallBack<T> {
    void onSuccess(T t);

    void onErr(int id, String msg);
}
