/*
 * Hosts a plugin's lifecycle inside a real activity. bindPlugin stores the plugin callback and its
 * package. After that, each lifecycle dispatch runs this activity's own handling through super
 * first, then forwards the same call to the plugin. Layout and view setup come only from the
 * plugin, and assets, class loader and resources come from the plugin package. The plugin must be
 * bound before preCreate if it is to receive the earliest calls, because forwarding only checks
 * the field at the time of each call. getIntent always hands back a PluginIntent.
 */
package com.selnelio.ui.plugin;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selnelio.ui.base.ActivityBase;

import unnamed.PluginCallback;
import unnamed.PluginPackage2;
import unnamed.ShellDelegate;
import unnamed.ShellHost;

public abstract class ShellActivityBase extends ActivityBase implements ShellHost {

    /**
     * Null until bindPlugin; each forwarding method tests it, so with nothing bound the shell runs
     * only its own lifecycle.
     */
    public PluginCallback plugin;
    /**
     * When non-null, its asset manager, class loader and resources replace the activity's own in
     * the overrides below.
     */
    public PluginPackage2 pluginHost;
    /**
     * Created with this activity at construction, before any plugin can be bound.
     */
    public final ShellDelegate delegate = new ShellDelegate(this);

    /**
     * Calling it again replaces both the plugin and its package; later dispatches reach only the
     * newest plugin.
     */
    public void bindPlugin(@NonNull PluginCallback plugin, @NonNull PluginPackage2 host) {
        this.plugin = plugin;
        this.pluginHost = host;
    }

    @Override
    public void preCreate(@Nullable Bundle savedInstanceState) {
        super.preCreate(savedInstanceState);
        if (null != plugin) plugin.preCreate(savedInstanceState);
    }

    @Override
    public void preLoad(Bundle savedInstanceState) {
        super.preLoad(savedInstanceState);
        // The delegate is prepared, first without and then with the saved state, before the
        // plugin's preLoad, so the plugin sees it ready.
        delegate.prepare();
        delegate.prepare(savedInstanceState);
        if (null != plugin) plugin.preLoad(savedInstanceState);
    }

    @Override
    public void dispatchStop() {
        super.dispatchStop();
        if (null != plugin) plugin.dispatchStop();
    }

    @Override
    public final void setupView(Bundle savedInstanceState) {
        // Final and without a super call: view setup comes only from the plugin, and with none
        // bound nothing is set up here.
        if (null != plugin) plugin.setupPluginView(savedInstanceState);
    }

    @Override
    public final int getLayoutRes() {
        // Final; returns 0 when no plugin is bound.
        if (null != plugin) return plugin.getLayoutRes();
        return 0;
    }

    @Override
    public void dispatchPause() {
        super.dispatchPause();
        if (null != plugin) plugin.dispatchPause();
    }

    // Plugin resources take over once a plugin package is bound
    @Override
    public AssetManager getAssets() {
        return pluginHost != null ? pluginHost.getAssetManager() : super.getAssets();
    }

    @Override
    public ClassLoader getClassLoader() {
        return pluginHost != null ? pluginHost.getClassLoader() : super.getClassLoader();
    }

    @Override
    public Resources getResources() {
        return pluginHost != null ? pluginHost.getResources() : super.getResources();
    }

    @Override
    public Resources.Theme getTheme() {
        // The theme is not taken from the plugin package; it comes from super unchanged.
        return super.getTheme();
    }

    @Override
    public void dispatchPostResume() {
        super.dispatchPostResume();
        if (null != plugin) plugin.dispatchPostResume();
    }

    @Override
    public void dispatchFinishing() {
        super.dispatchFinishing();
        if (null != plugin) plugin.dispatchFinishing();
    }

    @Override
    public void dispatchDestroy() {
        super.dispatchDestroy();
        if (null != plugin) plugin.dispatchDestroy();
    }

    @Override
    public void dispatchRelease() {
        super.dispatchRelease();
        if (null != plugin) plugin.dispatchRelease();
    }

    @Override
    public void finalizeDestroy() {
        super.finalizeDestroy();
        if (null != plugin) plugin.finalizeDestroy();
    }

    @Override
    public void dispatchStart() {
        super.dispatchStart();
        if (null != plugin) plugin.dispatchStart();
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (null != plugin) plugin.onPostCreate(savedInstanceState);
    }

    @Override
    public final PluginIntent getIntent() {
        // On the first call a plain launch intent is wrapped and stored with setIntent, so later
        // calls pass the instanceof check and return that same object without copying again.
        Intent intent = super.getIntent();
        if (!(intent instanceof PluginIntent)) {
            intent = new PluginIntent(intent);
            setIntent(intent);
        }
        return ((PluginIntent) intent);
    }

    @Override
    public void applyIntentExtras(Intent intent) {
        super.applyIntentExtras(intent);
        if (null != plugin) plugin.applyIntentExtras(intent);
    }

    @Override
    public void onWindowFocus(boolean focused) {
        // No super call, so focus changes reach only the plugin and are dropped when none is
        // bound.
        if (null != plugin) plugin.onWindowFocus(focused);
    }

    @Override
    public void dispatchCreate(@Nullable Bundle savedInstanceState) {
        super.dispatchCreate(savedInstanceState);
        if (null != plugin) plugin.dispatchCreate(savedInstanceState);
    }

    @Override
    public void dispatchResume() {
        super.dispatchResume();
        if (null != plugin) plugin.dispatchResume();
    }

    @Override
    public void dispatchRestart() {
        super.dispatchRestart();
        if (null != plugin) plugin.dispatchRestart();
    }

    @Override
    public boolean requestFinish(boolean useAnimate) {
        // super runs first so its side effects always happen; the result is true with no plugin,
        // or when canFinish or super says so. With a plugin, canFinish false and super false, it
        // returns false.
        boolean result = super.requestFinish(useAnimate);
        return null == plugin || plugin.canFinish() || result;
    }

    @Override
    public void dispatchPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.dispatchPermissionsResult(requestCode, permissions, grantResults);
        if (null != plugin) plugin.dispatchPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        super.dispatchActivityResult(requestCode, resultCode, data);
        if (null != plugin) plugin.dispatchActivityResult(requestCode, resultCode, data);
    }
}
