/*
 * Base service that reports unbind, rebind and destroy events to a LifeCycleHelper built around
 * itself, and returns no binder by default. Each start intent can choose the restart policy: by
 * default the superclass result is returned, and an explicit extra switches it to
 * START_NOT_STICKY.
 */
package com.selnelio.ui.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;

import unnamed.LifeCycleHelper;
import unnamed.Logger2;

public abstract class ServiceBase extends Service {
    public final LifeCycleHelper<ServiceBase> lifeCycleHelper;

    public ServiceBase() {
        super();
        new Logger2(ServiceBase.class.getSimpleName());
        // Built in the constructor, so it exists before any lifecycle callback can notify it.
        lifeCycleHelper = new LifeCycleHelper<>(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        lifeCycleHelper.notifyUnbind();
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        lifeCycleHelper.notifyRebind();
        super.onRebind(intent);
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Notifies listeners after the platform's own destroy handling has run.
        lifeCycleHelper.notifyDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // service拉起策略，默认为START_STICKY
        boolean startSticker = intent == null || intent.getBooleanExtra("start_sticker", true);
        // A null intent or a missing "start_sticker" extra keeps the superclass result; only an
        // explicit false returns START_NOT_STICKY.
        int result = super.onStartCommand(intent, flags, startId);
        if (startSticker) {
            return result;
        }
        return START_NOT_STICKY;
    }
}
