/*
 * Creates and themes the plugin instance behind a shell activity. initContext must run before
 * onCreate, which loads the plugin class named by the shell's intent, attaches the plugin and the
 * shell to each other, sets the theme and calls onPerformCreate.
 */
package com.selnelio.ui.plugin;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.appcompat.R;

final class ShellPluginBinder {

    private final PluginManager manager = PluginManager.getInstance();
    private final ShellActivityBase shell;
    private PluginInfo pluginInfo;
    private PluginIntent intent;
    private IPlugin plugin;
    private Resources.Theme theme;

    ShellPluginBinder(ShellActivityBase shell) {
        this.shell = shell;
    }

    void initContext() {
        pluginInfo = manager.findPluginByPackage(shell.getPackageName());
    }

    void onCreate(Bundle saveIns) {
        intent  = shell.getIntent();
        intent.setExtrasClassLoader(pluginInfo.getClassLoader());
        try {
            plugin = (IPlugin) pluginInfo.loadClass(intent.getPluginComponent())
                    .getConstructor()
                    .newInstance();

            plugin.attachShell(shell, pluginInfo);
            shell.attachPlugin(plugin, pluginInfo);

            // The plugin never receives a null bundle; a fresh start gets an empty one.
            if(null == saveIns) {
                saveIns = new Bundle();
            }

            presetTheme();
            plugin.onPerformCreate(saveIns);
        } catch (Exception e) {
            throw new RuntimeException("Unable to create plugin " + intent.getPluginComponent(), e);
        }
    }

    private void presetTheme() {
        int root = pluginInfo.getPackageInfo().applicationInfo.theme;
        ActivityInfo activityInfo = pluginInfo.getActivityInfo(intent.getPluginComponent());
        // The activity's theme comes first, then the application's, then Theme_AppCompat. The
        // choice is written back into the shared ActivityInfo, so later launches skip this step.
        if(activityInfo.theme == 0) {
            activityInfo.theme = root == 0 ? R.style.Theme_AppCompat : root;
        }

        if(activityInfo.theme > 0) {
            shell.setTheme(activityInfo.theme);
        }

        // The stored theme copies the shell's theme onto plugin resources and then forces the
        // activity style over it.
        Resources.Theme parent = shell.getTheme();
        theme = pluginInfo.getResources().newTheme();
        theme.setTo(parent);

        try {
            theme.applyStyle(activityInfo.theme, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Resources.Theme getTheme() {
        return theme;
    }
}
