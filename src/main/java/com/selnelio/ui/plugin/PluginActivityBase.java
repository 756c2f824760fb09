/*
 * An activity base that can run on its own or be hosted inside a shell activity. Once bindShell
 * stores a shell, activity starts, view lookup, loading dialogs and toasts are handed to the
 * shell. Without a shell, activity starts and toasts go through static ApplicationBase helpers and
 * the loading calls return null. appendFinish and setFlagsAndColors are applied both here and on
 * the shell. The remaining lifecycle overrides only call super, and view setup and layout are left
 * empty for subclasses.
 */
package com.selnelio.ui.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.selnelio.ui.base.ActivityBase;
import com.selnelio.ui.base.ApplicationBase;

import com.selnelio.ui.base.ViewComponent;
import unnamed.DialogEvent;
import unnamed.PluginCallback;
import unnamed.PluginPackage2;

public abstract class PluginActivityBase extends ActivityBase implements PluginCallback {

    /**
     * Null until bindShell runs; every delegating method checks it on each call, so routing
     * switches to the shell as soon as it is set.
     */
    public ShellActivityBase shell;

    /**
     * Returns the shell while one is bound, otherwise this activity.
     */
    public final ActivityBase getBaseActivity() {
        return shell != null ? shell : this;
    }

    @Override
    public void bindShell(ShellActivityBase shell, PluginPackage2 host) {
        // Only the shell is kept; the host package argument is not stored.
        this.shell = shell;
    }

    @Override
    public void appendFinish(@Nullable Class<? extends ViewComponent> activityClass) {
        super.appendFinish(activityClass);
        // Recorded here first, then repeated on the shell so both keep the same finish request.
        if (null != shell) shell.appendFinish(activityClass);
    }

    @Override
    public void preCreate(@Nullable Bundle savedInstanceState) {
        super.preCreate(savedInstanceState);
    }

    @Override
    public void preLoad(Bundle savedInstanceState) {
        super.preLoad(savedInstanceState);
    }

    @Override
    public void dispatchStop() {
        super.dispatchStop();
    }

    @Override
    public boolean dispatchActivity(@NonNull Intent intent, int requestCode, @Nullable Bundle bundle) {
        // Returns whatever the shell or ApplicationBase reports, so a bound plugin never starts
        // activities from its own context.
        return shell != null
                ? shell.dispatchActivity(intent, requestCode, bundle)
                : ApplicationBase.dispatchActivity(this, intent, requestCode, bundle);
    }

    @Override
    public void dispatchPause() {
        super.dispatchPause();
    }

    @NonNull
    @Override
    public View getView() {
        // While bound, callers get the shell's view rather than this activity's own.
        return shell != null ? shell.getView() : super.getView();
    }

    @Override
    public DialogEvent hideLoading() {
        // Returns null without a shell, so callers of this, showLoading and showForceLoading must
        // accept a null DialogEvent.
        return shell != null ? shell.hideLoading() : null;
    }

    @Override
    public void dispatchPostResume() {
        super.dispatchPostResume();
    }

    @Override
    public void dispatchFinishing() {
        super.dispatchFinishing();
    }

    @Override
    public void dispatchDestroy() {
        super.dispatchDestroy();
    }

    @Override
    public void dispatchRelease() {
        super.dispatchRelease();
    }

    @Override
    public void finalizeDestroy() {
        super.finalizeDestroy();
    }

    @Override
    public void dispatchStart() {
        super.dispatchStart();
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocus(boolean focused) {
    }

    @Override
    public DialogEvent showForceLoading(String text) {
        return shell != null ? shell.showForceLoading(text) : null;
    }

    @Override
    public DialogEvent showLoading(String text) {
        return shell != null ? shell.showLoading(text) : null;
    }

    @Override
    public void showToast(String text) {
        if (shell != null) shell.showToast(text);
        else ApplicationBase.showToast(text);
    }

    @Override
    public void setFlagsAndColors(int statusColor, int navigationColor, int... viewIds) {
        super.setFlagsAndColors(statusColor, navigationColor, viewIds);
        // The same colors and view ids go to both activities, so the flags apply whether or not a
        // shell is bound.
        if (null != shell) shell.setFlagsAndColors(statusColor, navigationColor, viewIds);
    }

    @Override
    public void dispatchResume() {
        super.dispatchResume();
    }

    @Override
    public boolean requestFinish(boolean useAnimate) {
        return super.requestFinish(useAnimate);
    }

    @Override
    public void applyIntentExtras(Intent intent) {
        super.applyIntentExtras(intent);
    }

    @Override
    public void dispatchCreate(@Nullable Bundle savedInstanceState) {
        super.dispatchCreate(savedInstanceState);
    }

    @Override
    public void dispatchRestart() {
        super.dispatchRestart();
    }

    @Override
    public void dispatchPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.dispatchPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        super.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setupView(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutRes() {
        return 0;
    }

}
