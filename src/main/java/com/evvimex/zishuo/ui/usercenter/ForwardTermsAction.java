/*
 * Wraps ActAccountDisable.forwardTerms as the named action that an ActionRunner executes; call
 * returns null.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

/**
 * Action that calls {@link ActAccountDisable#forwardTerms()}.
 */
public class ForwardTermsAction extends NamedAction {

    public final ForwardTermsListener listener;

    public ForwardTermsAction(ForwardTermsListener listener, String defined) {
        super(defined);
        this.listener = listener;
    }

    @Override
    public Object call() {
        listener.activity.forwardTerms();
        return null;
    }
}
