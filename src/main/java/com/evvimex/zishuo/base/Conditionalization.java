/*
 * Declares the precondition checks an action can require, plus string constants that name each
 * check by its method name. ConditionCallback reports which of these names was granted.
 */
package com.evvimex.zishuo.base;

import unnamed.ActionRunner;
import unnamed.ConditionChecker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Desc: 条件限制
 */
public interface Conditionalization extends ConditionChecker {

    /**
     * Each value is the exact name of a check method; FieldValid names checkInput and ClickLight
     * names checkLightClick, so the constant names and method names do not always match.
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
     * Source retention means the compiler discards this marker, so it only tags condition-name
     * usages for readers and source tools.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface Condition {
    }

    boolean checkNetwork(ActionRunner session);

    boolean checkLoggedIn(ActionRunner session);

    boolean checkVip(ActionRunner session);

    boolean checkReview(ActionRunner session);

    boolean checkInput(ActionRunner session);

    boolean checkStatus(ActionRunner session);

    boolean checkReady(ActionRunner session);

    boolean checkLightClick(ActionRunner session);

    boolean checkIdentify(ActionRunner session);

    void registerCallback(ConditionCallback conditionCallback);

    /**
     * Receives one of the name constants above and the session whose check was satisfied; the
     * session may be null.
     */
    interface ConditionCallback {
        void onConditionGranted(String condition, ActionRunner session);
    }
}
