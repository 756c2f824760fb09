/*
 * Holds one plugin package's PackageInfo, with its activities and services copied into lists and
 * the first activity taken as the entry point. The class loader, resources and asset manager are
 * public fields set after construction; the getters and loadClass only read them, so the class
 * loader must be assigned before loadClass is called.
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

public final class PluginPackage2 {
    
    public static Logger2 logger = new Logger2(PluginPackage2.class.getSimpleName());
    public final PackageInfo packageInfo;
    public final ActivityInfo mainActivity;
    /**
     * Both lists start empty, so a package that declares no services or activities yields empty
     * lists rather than null.
     */
    public List<ServiceInfo> services = new ArrayList<>();
    public List<ActivityInfo> activities = new ArrayList<>();
    
    public final String packageName;
    
    public ClassLoader classLoader;
    public Resources resources;
    public AssetManager assetManager;
    
    public PluginPackage2(@NonNull PackageInfo packageInfo, String entryPoint, String pluginPath) {
        this.packageName = packageInfo.packageName;
        this.packageInfo = packageInfo;
        if (packageInfo.activities != null) {
            activities.addAll(Arrays.asList(packageInfo.activities));
        }
        if (packageInfo.services != null) {
            services.addAll(Arrays.asList(packageInfo.services));
        }
        
        // The first declared activity is the entry. A package with no activities has no
        // entry, so mainActivity is null.
        mainActivity = activities.isEmpty() ? null : activities.get(0);
    }
    
    public AssetManager getAssetManager() {
        return assetManager;
    }
    
    public Class<?> loadClass(@NonNull String className) {
        Class<?> loadedClass = null;
        try {
            loadedClass = classLoader.loadClass(className);
        } catch (ClassNotFoundException e) {
            // A missing class is logged and the method returns null, so the result is null for an
            // unknown name.
            logger.debugTrace(e);
        }
        return loadedClass;
    }
    
    public PackageInfo getPackageInfo() {
        return packageInfo;
    }
    
    public ClassLoader getClassLoader() {
        return classLoader;
    }
    
    public String getPackageName() {
        return packageName;
    }
    
    public Resources getResources() {
        return resources;
    }
    
    // Names starting with "." are relative to the package name.
    public ActivityInfo findActivity(String className) {
        // Scans in declaration order and returns the first match; in package p.q, the entry
        // ".Main" matches "p.q.Main".
        for (ActivityInfo activityInfo : activities) {
            String name = activityInfo.name;
            if (name.startsWith(".")) {
                name = packageName + name;
            }
            if (name.equals(className)) {
                return activityInfo;
            }
        }
        // An unknown name falls back to the entry activity, which is null when the package has no
        // activities.
        return mainActivity;
    }
}
