/*
 * Passes a child component's login-state check up to its hosting activity, which must implement
 * UserStateWatcher.
 */
package com.evvimex.zishuo.base;

import com.selnelio.ui.base.ViewComponent;

class ChildUserStateDelegate extends UserStateDelegate {
    ChildUserStateDelegate(ViewComponent component) {
        super(component);
    }

    @Override
    public void checkLoginState(boolean force) {
        ((UserStateWatcher) mComponent.getTheActivity()).checkLoginState(force);
    }
}
