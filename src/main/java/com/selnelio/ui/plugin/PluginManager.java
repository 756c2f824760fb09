/*
 * Loads plugin archives described by Library entries and launches their activities inside host
 * shell activities. On a background thread, loadPlugin copies each unloaded archive into the app's
 * private modules directory and parses it. It then builds a DexClassLoader and Resources over the
 * host AssetManager with the archive added, stores the PluginInfo by Library and marks the library
 * loaded. startActivityForResult resolves a PluginIntent's component to a plugin activity class
 * and starts that plugin's shell class, with the real class name in the plugin_component extra.
 */
package com.selnelio.ui.plugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.selnelio.tools.annotation.Module.Library;
import com.selnelio.tools.data.ValueCallback;
import com.selnelio.tools.file.FileKits;
import com.selnelio.tools.log.Logcat;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginManager {

    private static final Object LOCK = new Object();
    private static final String SO_SUB_DIR = "libs";//so库
    private static final String DEX_SUB_DIR = "dexs";//优化后的DEX目录
    private static final String MODULE_DIR = "modules";//模块根目录
    private static PluginManager mInstance;
    private Logcat logcat;
    private Map<Library, PluginInfo> mPlugins;

    public PluginManager() {
        logcat = Logcat.obtain(this);
        mPlugins = new ConcurrentHashMap<>();
    }

    public static synchronized PluginManager getInstance() {
        if (mInstance == null) {
            synchronized (LOCK) {
                mInstance = new PluginManager();
            }
        }
        return mInstance;
    }

    // 加载插件
    public boolean loadPlugin(Context context, Library[] libraries, final ValueCallback<Boolean> callback) {
        logcat.begin();
        // Returns true at once, without calling the callback, only when every library is already
        // loaded, which includes an empty array. Otherwise it starts loading and returns false,
        // and the callback reports the outcome later from the worker thread.
        boolean loaded = true;
        for(Library library : libraries) {
            loaded &= library.isLoaded();
        }

        if(loaded) {
            return true;
        }

        // The first library that cannot be opened, copied, parsed or given an AssetManager ends
        // the run with false. Libraries handled before it stay registered and loaded.
        new Thread(() -> {
            try {
                String appDir = context.getDir(MODULE_DIR, Context.MODE_PRIVATE).getAbsolutePath();
                AssetManager assetManager = context.getAssets();
                for (Library library : libraries) {
                    if(!library.isLoaded()) {
                        // A path with the asset: prefix is read from the host assets under the
                        // library's apk name. Otherwise the path must name an existing file. If
                        // neither applies, the stream stays null.
                        InputStream is = null;
                        if(library.path.startsWith("asset:")) {
                            is = assetManager.open(library.getApkName());
                        } else if(FileKits.isFilesExist(library.path)) {
                            is = new FileInputStream(library.path);
                        }

                        if(null == is) {
                            if (null != callback) {
                                callback.onComplete(false);
                            }
                            return;
                        }

                        // 复制到应用目录
                        if(!FileKits.syncCopy(is, appDir + File.separator + library.getApkName())) {
                            if (null != callback) {
                                callback.onComplete(false);
                            }
                            return;
                        }

                        // The copy, not the source, is parsed and later used as both the
                        // class-loader path and the asset path, so all three refer to one file
                        // under the modules directory.
                        PackageInfo packageInfo = parsePluginFile(context, appDir + File.separator + library.getApkName());
                        if(null == packageInfo) {
                            logcat.e("资源包解析失败");
                            if (null != callback) {
                                callback.onComplete(false);
                            }
                            return;
                        }

                        final PluginInfo pluginInfo = new PluginInfo(packageInfo, appDir + File.separator + library.getApkName(), library.shellClass);
                        final AssetManager newAssetManager = createAssetManager(context, pluginInfo);
                        if(null == newAssetManager) {
                            logcat.e("AssetManager创建失败");
                            if (null != callback) {
                                callback.onComplete(false);
                            }
                            return;
                        }
                        final Resources newResources = createResource(context, newAssetManager);
                        // The environment is installed before the map entry and load(), so any
                        // plugin found through a lookup already has its loader and resources.
                        pluginInfo.setNewEnvironment(createClassLoader(context, appDir, library), newAssetManager, newResources);
                        mPlugins.put(library, pluginInfo);
                        library.load();
                    }
                }
                if (null != callback) {
                    callback.onComplete(true);
                }
            } catch (Exception e) {
                logcat.exception(e);
                if (null != callback) {
                    callback.onComplete(false);
                }
            }
        }).start();

        // False here means that loading is pending, not that it failed.
        return false;
    }

    /**
     * Only activities and services are requested, which is all PluginInfo reads. The call returns
     * null when the archive cannot be parsed.
     */
    private PackageInfo parsePluginFile(Context context, String absolutePath) {
        return context.getPackageManager().getPackageArchiveInfo(absolutePath, PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
    }

    // 获得classloader
    private ClassLoader createClassLoader(Context context, String path, Library library) {
        // The plugin's classes load from the copied archive with the host's loader as parent.
        // Through parent delegation, host classes such as ShellActivityBase resolve to the same
        // Class objects on both sides.
        ClassLoader classLoader = new DexClassLoader(
                path + File.separator + library.getApkName(),
                path + File.separator + DEX_SUB_DIR,
                path + File.separator + SO_SUB_DIR,
                context.getClassLoader());
        return classLoader;
    }

    /**
     * Returns the host context's own AssetManager, not a separate instance, after adding the
     * plugin archive to it through the hidden addAssetPath method. Any reflection failure yields
     * null.
     */
    private AssetManager createAssetManager(Context context, PluginInfo info) {
        try {
            AssetManager assetManager = context.getAssets();

            // 将插件包路径加入宿主的AssetManager
            Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, info.getFilePath());

            return assetManager;
        } catch(Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Uses the host's current display metrics and configuration, so plugin resources resolve for
     * the same screen and locale.
     */
    private Resources createResource(Context context, AssetManager assetManager) {
        Resources newResources = new Resources(assetManager,
                context.getResources().getDisplayMetrics(),
                context.getResources().getConfiguration());
        return newResources;
    }

    // 获得插件
    public PluginInfo findPluginByPackage(String packageName) {
        // Linear scan. If two libraries share a package, whichever the map yields first wins.
        for(PluginInfo pluginInfo : mPlugins.values()) {
            if(pluginInfo.getPackageName().equals(packageName)) {
                return pluginInfo;
            }
        }
        return null;
    }

    public PluginInfo findPluginByLibrary(Library library) {
        return mPlugins.get(library);
    }

    public PluginInfo findPluginByName(String libName) {
        for(Library library : mPlugins.keySet()) {
            if(library.name.equalsIgnoreCase(libName))
                return findPluginByLibrary(library);
        }

        return null;
    }

    // 启动插件Activity
    public void startActivity(Context context, PluginIntent intent) {
        startActivity(context, intent, true);
    }

    public void startActivity(Context context, PluginIntent intent, boolean rootEntry) {
        startActivity(context, intent, null, rootEntry);
    }

    /**
     * With a request code of -1, the Activity path behaves like a plain start and no result is
     * delivered.
     */
    public void startActivity(Context context, PluginIntent intent, Bundle options, boolean rootEntry) {
        startActivityForResult(context, intent, -1, options, rootEntry);
    }

    public boolean startActivityForResult(Context context, PluginIntent intent, int requestCode, Bundle options, boolean rootEntry) {
        ComponentName componentName = intent.getComponent();
        if(componentName == null) {
            logcat.e("PluginIntent 没有指定组件名称");
            return false;
        }

        String componentID = componentName.getClassName();
        // A root entry may leave the class empty and fall back to the plugin's launch activity
        // below.
        if(!rootEntry && TextUtils.isEmpty(componentID)) {
            logcat.e("没有指定组件类");
            return false;
        }

        PluginInfo plugin = findPluginByPackage(componentName.getPackageName());
        if(plugin == null) {
            logcat.e("没有找到相应插件：" + componentName.getPackageName());
            return false;
        }

        String className = plugin.findActivityByName(componentID);
        // Example: a root entry with class "" matches nothing, because each class's last segment
        // begins with a dot, so the first declared activity is used.
        if(TextUtils.isEmpty(className) && rootEntry) {
            className = plugin.getLaunchActivity();
        }

        if(TextUtils.isEmpty(className)) {
            logcat.e("没有找到组件定义：" + componentID);
            return false;
        }

        Class<?> componentClass = plugin.loadClass(className);
        if(componentClass == null) {
            logcat.e("没有找到组件类：" + className);
            return false;
        }

        // Null when the class does not extend PluginActivityBase or when the shell class cannot be
        // found.
        Class<? extends ShellActivityBase> shellClass = plugin.getShellActivity(componentClass);
        if(shellClass == null) {
            logcat.e("组件类型不正确：" + className);
            return false;
        }

        // The plugin loader lets extras that hold plugin-defined Parcelable or Serializable types
        // unmarshal. The plugin_component extra carries the resolved class name over to the shell
        // side.
        intent.setExtrasClassLoader(plugin.getClassLoader());
        intent.putExtra("plugin_component", className);
        // The system launches the host shell class; the plugin class is named only in the extra.
        intent.setClass(context, shellClass);

        if(context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode, options);
        } else {
            // Starting an activity from a context that is not an Activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent, options);
        }

        return true;
    }
}
