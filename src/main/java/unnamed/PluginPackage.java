/*
 * Holds what one plugin APK declares, taken from its PackageInfo: the id it was registered under,
 * plus copies of its activity and service lists. The lists start empty and stay empty when
 * PackageInfo carries no such arrays, so callers can iterate them without null checks.
 */
package unnamed;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 插件Apk相关信息
 *
 */
public final class PluginPackage {

    static {
        // Creates a Logger2 once when the class is initialized; no reference to it is kept.
        new Logger2(PluginPackage.class.getSimpleName());
    }

    public final String pluginId;
    public List<ActivityInfo> activities = new ArrayList<>();
    public List<ServiceInfo> services = new ArrayList<>();

    public PluginPackage(@NonNull PackageInfo packageInfo, String pluginId, String pluginApkPath) {
        String pkgName = packageInfo.packageName;
        this.pluginId = pluginId;

        // PackageInfo leaves activities and services null when they weren't requested or none
        // exist, so each array is copied only when present.
        if (null != packageInfo.activities) {
            activities.addAll(Arrays.asList(packageInfo.activities));
        }

        if (null != packageInfo.services) {
            services.addAll(Arrays.asList(packageInfo.services));
        }
    }

    public void load(@NonNull ClassLoader hostClassLoader,
                     @NonNull AssetManager hostAssetManager, @NonNull Resources hostResources) {

    }

    public String getPluginId() {
        return pluginId;
    }
}
