// Stand-in for the Umeng push SDK's PushAgent: keeps the handlers the app sets (the push service
// hands messages to them), registration and aliases fail because there is no push server.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

public class PushAgent {
    private static PushAgent instance;

    private final TagManager tagManager = new TagManager();
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setPushCheck(boolean check) {
    }

    public void setNotificationOnForeground(boolean show) {
    }

    public void setPushIntentServiceClass(Class<?> clazz) {
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.clickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", "push service not available");
    }

    public void onAppStart() {
    }

    /** No device token: registration never succeeds here. */
    public String getRegistrationId() {
        return "";
    }

    public void addAlias(String alias, String type, UPushAliasCallback callback) {
        callback.onMessage(false, "push service not available");
    }

    public void deleteAlias(String alias, String type, UPushAliasCallback callback) {
        callback.onMessage(false, "push service not available");
    }

    public TagManager getTagManager() {
        return tagManager;
    }
}
