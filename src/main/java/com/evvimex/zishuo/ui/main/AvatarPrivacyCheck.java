/*
 * Check the avatar click runner consults: check returns the holder's checkPrivacy answer for the
 * runner given at construction, so each instance belongs to one click.
 */
package com.evvimex.zishuo.ui.main;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class AvatarPrivacyCheck extends ActionTarget {
    public final AvatarClickBinding binding;
    public final ActionRunner runner;

    public AvatarPrivacyCheck(AvatarClickBinding binding, String name,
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
