/*
 * Application base that makes ActLauncher the main activity class and calls setFeatures(5) right
 * after the base setInstance; the setup phases only call their base versions and onAsyncInit does
 * nothing.
 */
package com.evvimex.zishuo.base;

import com.selnelio.ui.base.ActivityBase;
import com.selnelio.ui.base.ApplicationBase;
import com.evvimex.zishuo.ui.main.ActLauncher;

public abstract class LocalApplication extends ApplicationBase {

    @Override
    public Class<? extends ActivityBase> getMainActivityClass() {
        return ActLauncher.class;
    }

    @Override
    public void onAsyncInit() {

    }

    @Override
    public void setInstance() {
        super.setInstance();
        setFeatures(5);
    }

    @Override
    public void asyncSetup(boolean inMainProcess) throws Exception {
        super.asyncSetup(inMainProcess);
    }

    @Override
    public void syncSetup(boolean inMainProcess) throws Exception {
        super.syncSetup(inMainProcess);
    }

    @Override
    public void deferredSetup(boolean inMainProcess) throws Exception {
        super.deferredSetup(inMainProcess);
    }

    @Override
    public boolean onUncaughtError(Thread thread, Throwable ex) {
        // Returns false for every error, so none is reported as handled here.
        return false;
    }
}
