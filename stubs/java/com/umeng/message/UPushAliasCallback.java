// Stand-in for the Umeng push SDK's alias callback.
package com.umeng.message;

public interface UPushAliasCallback {
    void onMessage(boolean isSuccess, String message);
}
