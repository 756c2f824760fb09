/*
 * Task the avatar click runner executes: call forwards to the holder's jumpUc and returns null,
 * since there is no result.
 */
package com.evvimex.zishuo.ui.main;

import unnamed.NamedAction;

public class AvatarClickTask extends NamedAction {
    public final AvatarClickBinding binding;

    public AvatarClickTask(AvatarClickBinding binding, String name) {
        super(name);
        this.binding = binding;
    }

    @Override
    public Object call() {
        this.binding.holder.jumpUc();
        return null;
    }
}
