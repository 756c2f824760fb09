/*
 * Holds what is known about one loaded plugin archive: its package name, file path and parsed
 * PackageInfo, copies of its activity and service declarations, and the class loader, AssetManager
 * and Resources built for it. The constructor fills in the package data. setNewEnvironment must be
 * called afterwards, because loadClass and the getters for the loader, assets and resources have
 * nothing to work with until then.
 */
package com.selnelio.tools.vm;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.selnelio.tools.log.Logcat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class LibraryInfo {
    private static Logcat logcat = Logcat.obtain(LibraryInfo.class);

    private final String packageName;
    private final String filePath;
    private final PackageInfo packageInfo;
    /**
     * Both lists start empty and stay empty when the PackageInfo carries no array of that kind.
     */
    private List<ActivityInfo> activities = new ArrayList<>();
    private List<ServiceInfo> services = new ArrayList<>();
    private String soDir;
    private ClassLoader classLoader;
    private Resources resources;
    private AssetManager assetManager;

    LibraryInfo(final PackageInfo packageInfo, String filePath, String soDir) {
        this.packageName = packageInfo.packageName;
        this.filePath = filePath;
        this.soDir = soDir;
        this.packageInfo = packageInfo;
        // 获取插件中Activity组件
        if (packageInfo.activities != null) {
            activities.addAll(Arrays.asList(packageInfo.activities));
        }
        // 获取插件中Service组件
        if (packageInfo.services != null) {
            services.addAll(Arrays.asList(packageInfo.services));
        }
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

    /**
     * Delegates to the loader set by setNewEnvironment, so calling this first throws
     * NullPointerException. A class the loader cannot find gives null after its stack trace is
     * printed.
     */
    public Class<?> loadClass(String className, boolean resolver) {
        try {
            return classLoader.loadClass(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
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
}
