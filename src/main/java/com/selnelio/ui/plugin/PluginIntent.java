/*
 * An Intent subtype that mirrors each Intent constructor and carries a plugin component name in
 * the "plugin_component" string extra. ShellActivityBase wraps its launch intent in this type, so
 * the extra can be read from getIntent. The setClass, setClassName, setComponent and
 * setExtrasClassLoader overrides only call super.
 */
package com.selnelio.ui.plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class PluginIntent extends Intent {

    public PluginIntent() {
        super();
    }

    public PluginIntent(String action) {
        super(action);
    }

    public PluginIntent(String action, Uri uri) {
        super(action, uri);
    }

    public PluginIntent(Context packageContext, Class<?> cls) {
        super(packageContext, cls);
    }

    public PluginIntent(String action, Uri uri, Context packageContext, Class<?> cls) {
        super(action, uri, packageContext, cls);
    }

    /**
     * Copies the action, data, component and extras of the given intent, so the plugin component
     * extra survives the wrap.
     */
    public PluginIntent(Intent o) {
        super(o);
        getPluginComponent();
    }

    public String getPluginComponent() {
        // Returns null when the extra is absent or is not stored as a String.
        return getStringExtra("plugin_component");
    }

    @NonNull
    @Override
    public Intent setClass(@NonNull Context packageContext, @NonNull Class<?> cls) {
        return super.setClass(packageContext, cls);
    }

    @NonNull
    @Override
    public Intent setClassName(@NonNull Context packageContext, @NonNull String className) {
        return super.setClassName(packageContext, className);
    }

    @NonNull
    @Override
    public Intent setClassName(@NonNull String packageName, @NonNull String className) {
        return super.setClassName(packageName, className);
    }

    @NonNull
    @Override
    public Intent setComponent(@Nullable ComponentName component) {
        return super.setComponent(component);
    }

    @Override
    public void setExtrasClassLoader(@Nullable ClassLoader loader) {
        super.setExtrasClassLoader(loader);
    }
}
