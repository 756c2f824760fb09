package com.evvimex.zishuo.base;

import butterknife.internal.ClickSession;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Desc: 条件限制
 */
public interface Conditionalization {

    /**
     * Each value equals its check method's name and is the string passed to onConditionGranted.
     */
    String Network    = "checkNetwork";
    String LoggedIn   = "checkLoggedIn";
    String Vip        = "checkVip";
    String Review        = "checkReview";
    String FieldValid = "checkInput";
    String Status     = "checkStatus";
    String Ready      = "checkReady";
    String ClickLight = "checkLightClick";
    String Identify = "checkIdentify";

    /**
     * Source-only marker, discarded at compile time and not readable by reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface Condition {
    }

    boolean checkNetwork(ClickSession session);

    boolean checkLoggedIn(ClickSession session);

    boolean checkVip(ClickSession session);

    boolean checkReview(ClickSession session);

    boolean checkInput(ClickSession session);

    boolean checkStatus(ClickSession session);

    boolean checkReady(ClickSession session);

    boolean checkLightClick(ClickSession session);

    boolean checkIdentify(ClickSession session);

    void registerCallback(ConditionCallback conditionCallback);

    interface ConditionCallback {
        /**
         * Receives the condition name and the originating session, which may be null.
         */
        void onConditionGranted(String condition, ClickSession session);
    }
}
