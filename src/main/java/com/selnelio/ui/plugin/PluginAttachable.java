/*
 * Receives a newly built plugin instance together with the PluginInfo whose class loader and
 * resources it came from.
 */
package com.selnelio.ui.plugin;

public interface PluginAttachable {
    void attachPlugin(IPlugin plugin, PluginInfo info);
}
