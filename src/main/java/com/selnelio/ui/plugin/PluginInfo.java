/*
 * Holds what is known about one loaded plugin package: its parsed PackageInfo, the path of the
 * copied archive, its declared activities and services, and the shell class that hosts its
 * activities. PluginManager builds it from the parsed archive, then installs the class loader,
 * asset manager and resources through setNewEnvironment. loadClass and the package-private getters
 * depend on that call having run. Lookups resolve manifest names that start with a dot against the
 * package name before comparing.
 */
package com.selnelio.ui.plugin;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.selnelio.tools.log.Logcat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PluginInfo {

    private static Logcat logcat = Logcat.obtain(PluginInfo.class);
    private final String packageName;
    private final String filePath;
    private final PackageInfo packageInfo;
    private final ActivityInfo launchActivity;
    /**
     * Filled from packageInfo in the constructor; it is empty, never null, when the archive
     * declares none.
     */
    private List<ActivityInfo> activities = new ArrayList<>();
    private List<ServiceInfo> services = new ArrayList<>();

    private Resources resources;
    /**
     * Null until setNewEnvironment runs; loadClass and getClassLoader assume it has been set.
     */
    private ClassLoader classLoader;
    private AssetManager assetManager;
    /**
     * Fully qualified name of the ShellActivityBase subclass that getShellActivity loads for
     * plugin activities.
     */
    private String shellClassName;

    private String soDir;

    PluginInfo(PackageInfo packageInfo, String filePath, String shellClassName) {
        this.packageName = packageInfo.packageName;
        this.filePath = filePath;
        this.packageInfo = packageInfo;
        this.shellClassName = shellClassName;
        if(null != packageInfo.activities) {
            activities.addAll(Arrays.asList(packageInfo.activities));
        }

        if(null != packageInfo.services) {
            services.addAll(Arrays.asList(packageInfo.services));
        }

        // The first declared activity is the launch activity. A package with no activities has
        // none, so launchActivity is null.
        launchActivity = activities.isEmpty() ? null : activities.get(0);
    }

    public String getPackageName() {
        return packageName;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public String getFilePath() {
        return filePath;
    }

    void setNewEnvironment(ClassLoader classLoader, AssetManager assetManager, Resources resources) {
        this.classLoader = classLoader;
        this.assetManager = assetManager;
        this.resources = resources;
    }

    public String getLaunchActivity() {
        if(null == launchActivity) {
            return null;
        } else if(launchActivity.name.startsWith(".")) {
            return packageName + launchActivity.name;
        } else {
            return launchActivity.name;
        }
    }

    /**
     * Returns the resolved class name of the first declared activity whose full name equals
     * activityName, or whose last segment, dot included, does. For package com.a and entry
     * .ui.Main, both com.a.ui.Main and .Main match. Returns an empty string, not null, when
     * nothing matches.
     */
    public String findActivityByName(String activityName) {
        for(ActivityInfo activity : activities) {
            String className = getActivityClassName(activity);
            if(className.equals(activityName)) {
                return className;
            } else if(className.substring(className.lastIndexOf(".")).equals(activityName)) {
                return className;
            }
        }
        return "";
    }

    /**
     * Uses the same matching as findActivityByName, over the declared services.
     */
    public String findServiceByName(String serviceName) {
        for(ServiceInfo service : services) {
            String className = getServiceClassName(service);
            if(className.equals(serviceName)) {
                return className;
            } else if(className.substring(className.lastIndexOf(".")).equals(serviceName)) {
                return className;
            }
        }
        return "";
    }

    /**
     * Logs and returns null for an unknown class, so callers check for null instead of catching an
     * exception.
     */
    public Class<?> loadClass(String className) {
        try {
            return classLoader.loadClass(className);
        } catch (ClassNotFoundException e) {
            logcat.exception(e);
            return null;
        }
    }

    /**
     * A plugin class that does not extend PluginActivityBase gets null, which
     * startActivityForResult reports as a wrong component type. Class.forName resolves the shell
     * name through the loader that defined PluginInfo, not through the plugin's loader.
     */
    public Class<? extends ShellActivityBase> getShellActivity(Class<?> pluginActivity) {
        if(PluginActivityBase.class.isAssignableFrom(pluginActivity)){
            try {
                return Class.forName(shellClassName)
                    .asSubclass(ShellActivityBase.class);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    Resources getResources() {
        return resources;
    }

    AssetManager getAssetManager() {
        return assetManager;
    }

    ClassLoader getClassLoader() {
        return classLoader;
    }

    /**
     * An unknown class falls back to the launch activity's info, null without activities.
     */
    public ActivityInfo getActivityInfo(String pluginClass)
    {
        for (ActivityInfo activityinfo : activities) {
            if(getActivityClassName(activityinfo).equals(pluginClass))
                return activityinfo;
        }
        return launchActivity;
    }

    /**
     * A manifest name like .Main becomes com.a.Main for package com.a; names that are already
     * qualified pass through unchanged.
     */
    private String getActivityClassName(ActivityInfo activityInfo) {
        return activityInfo.name.startsWith(".") ? packageName + activityInfo.name : activityInfo.name;
    }

    private String getServiceClassName(ServiceInfo serviceInfo) {
        return serviceInfo.name.startsWith(".") ? packageName + serviceInfo.name : serviceInfo.name;
    }
}
