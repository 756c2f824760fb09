/*
 * Check for the share click: check returns the holder's checkPrivacy answer for the runner it was
 * built with, so each instance belongs to one click.
 */
package com.evvimex.zishuo.ui.main;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class SharePrivacyCheck extends ActionTarget {
    public final ShareClickBinding binding;
    public final ActionRunner runner;

    public SharePrivacyCheck(ShareClickBinding binding, String name,
                             ActionRunner runner) {
        super(name);
        this.binding = binding;
        this.runner = runner;
    }

    @Override
    public boolean check() {
        return this.binding.holder.checkPrivacy(this.runner);
    }
}
