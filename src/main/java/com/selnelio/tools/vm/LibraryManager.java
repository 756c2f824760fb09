/*
 * Loads plugin archives on a background thread and keeps one LibraryInfo per plugin in a single
 * shared instance. For each plugin not yet loaded, load copies its apk into the private modules
 * directory and extracts it. It then parses the package info, adds the apk to the host's
 * AssetManager, builds Resources and a LibraryClassLoader, marks the plugin loaded and records it
 * in the map. The find methods and loadClass read that map, so they see a plugin only once its
 * whole setup has finished.
 */
package com.selnelio.tools.vm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.selnelio.tools.annotation.Module.Library;
import com.selnelio.tools.compress.zip.Zip4j;
import com.selnelio.tools.data.ValueCallback;
import com.selnelio.tools.file.FileKits;
import com.selnelio.tools.log.Logcat;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class LibraryManager {
    private static LibraryManager mInstance;
    private static final String EXTRACT_DIR = "extract";
    private static final String SO_SUB_DIR = "lib";
    private static final String DEX_SUB_DIR = "dexs";
    private static final String MODULE_DIR = "modules";
    private static final Object LOCK = new Object();
    private Logcat logcat = Logcat.obtain(this);

    private Map<Library, LibraryInfo> mPlugins = new HashMap<>();

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public synchronized static LibraryManager getInstance() {
        if (mInstance == null) {
            synchronized (LOCK) {
                mInstance = new LibraryManager();
            }
        }
        return mInstance;
    }

    /**
     * Returns true at once when every plugin is already loaded, without calling the callback.
     * Otherwise it returns false and reports the real outcome through the callback from a worker
     * thread. For example, with two plugins of which one is loaded, it returns false and the
     * worker handles only the other.
     */
    public boolean load(Context context, Library[] libs, ValueCallback<Boolean> callback) {
        logcat.begin();
        // With an empty array the flag stays true, so no worker is started.
        boolean allLoad = true;
        for (final Library plugin : libs) {
            allLoad &= plugin.isLoaded();
        }
        if (allLoad) {
            return true;
        } else {
            //设置当前线程的classloader为 宿主的classloader
            Thread.currentThread().setContextClassLoader(context.getClassLoader());
            new Thread(() -> {
                try {
                    String runtimeDir = context.getDir(MODULE_DIR, Context.MODE_PRIVATE).getAbsolutePath();
                    AssetManager am = context.getAssets();
                    // A failure at any step ends the whole worker, so later plugins are not tried,
                    // while earlier ones stay loaded and mapped.
                    for (final Library plugin : libs) {
                        if (plugin.isLoaded()) {
                            continue;
                        }

                        //(1)获取目标插件在asset下的文件输入流
                        //(2)文件存在则处理逻辑，不存在则返回
                        InputStream in = null;

                        // An asset path opens the asset named by getApkName, not the path itself.
                        // A file path is read directly when the file exists, and any other path
                        // leaves the stream null.
                        if (plugin.path.startsWith("asset:")) {
                            in = am.open(plugin.getApkName());
                        } else if(FileKits.isFilesExist(plugin.path)) {
                            in = new FileInputStream(plugin.path);
                        }

                        if (in == null) {
                            //资源文件打开失败
                            if (callback != null)
                                callback.onComplete(false);
                            return;
                        }

                        //拷贝到插件目录
                        if (!FileKits.syncCopy(in, runtimeDir + File.separator + plugin.getApkName())) {
                            //复制插件apk失败
                            if (callback != null)
                                callback.onComplete(false);
                            return;
                        }

                        //解压文件插件apk
                        if (!Zip4j.verifyFiles(runtimeDir + File.separator + plugin.getApkName(), runtimeDir + File.separator + EXTRACT_DIR, null)
                                && !Zip4j.unzip(runtimeDir + File.separator + plugin.getApkName(), runtimeDir + File.separator + EXTRACT_DIR, null, true, null)) {
                            //解压插件apk失败
                            if (callback != null)
                                callback.onComplete(false);
                            // Extraction is skipped when verifyFiles accepts the existing extract
                            // directory, and loading stops only when that check fails and the
                            // unzip fails too. Every plugin shares the same extract directory.
                            return;
                        }

                        //检查插件信息解析是否成功
                        PackageInfo packageInfo = parsePluginFile(context, runtimeDir + File.separator + plugin.getApkName());
                        // getPackageArchiveInfo gives null for an archive it cannot parse.
                        if (packageInfo == null) {
                            logcat.e("资源包解析失败");
                            if (callback != null)
                                callback.onComplete(false);
                            return;
                        }

                        //创建插件包信息
                        LibraryInfo libraryInfo = new LibraryInfo(packageInfo, runtimeDir + File.separator + plugin.getApkName()
                                , runtimeDir + File.separator + EXTRACT_DIR + File.separator + SO_SUB_DIR);

                        //创建插件的assetmanager
                        AssetManager assetManager = createAssetManager(context, libraryInfo);
                        if (assetManager == null) {
                            logcat.e("AssetManager创建失败");
                            if (callback != null)
                                callback.onComplete(false);
                            return;
                        }

                        Resources resources = createResource(context, assetManager);
                        ClassLoader loader = createClassLoader(context, runtimeDir, plugin);

                        // The environment is set before the plugin is marked and mapped, so any
                        // LibraryInfo reachable from the map already has its loader.
                        libraryInfo.setNewEnvironment(loader, assetManager, resources);

                        //标记插件已加载
                        plugin.load();

                        // 保存插件与插件包信息的映射,便于后面调用
                        mPlugins.put(plugin, libraryInfo);
                    }
                    // True is reported only after every plugin in the array has been handled.
                    if (callback != null)
                        callback.onComplete(true);
                } catch (Exception e) {
                    // An exception from any step, such as an asset that cannot be opened, ends the
                    // worker with false.
                    logcat.exception(e);
                    if (callback != null)
                        callback.onComplete(false);
                }
            }).start();
        }
        return false;
    }

    private PackageInfo parsePluginFile(Context context, String absPath) {
        final PackageManager pm = context.getPackageManager();
        // Activities and services are requested so LibraryInfo can copy their arrays.
        return pm.getPackageArchiveInfo(absPath, PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
    }

    private ClassLoader createClassLoader(Context context, String dir, Library plugin) {
        //宿主classloader的父加载器
        ClassLoader hostLoader = getClass().getClassLoader().getParent();
        String soDir = dir + File.separator + EXTRACT_DIR + File.separator + SO_SUB_DIR;
        // Dex output goes to the dexs directory, and native libraries are searched only in the
        // armeabi-v7a folder of the extracted lib directory.
        return new LibraryClassLoader(dir + File.separator + plugin.getApkName()
                , dir + File.separator + DEX_SUB_DIR
                , soDir + File.separator + "armeabi-v7a"
                , hostLoader);
    }

    /**
     * Adds the plugin apk to the context's own AssetManager through the hidden addAssetPath
     * method, so host and plugin share one manager. If that fails, null is returned.
     */
    private AssetManager createAssetManager(Context context, LibraryInfo libraryInfo) {
        try {
            AssetManager assetManager = context.getAssets();
            Method method = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            method.invoke(assetManager, libraryInfo.getFilePath());
            return assetManager;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private Resources createResource(Context context, AssetManager assetManager) {
        Resources superRes = context.getResources();
        // Each plugin gets its own Resources over the shared AssetManager, with the host's display
        // metrics and configuration.
        return new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
    }

    /**
     * Scans linearly in HashMap order and gives null when no plugin has that package name.
     */
    LibraryInfo findPluginByPackage(final String pkgName) {
        LibraryInfo plugin = null;
        for (LibraryInfo info : mPlugins.values()) {
            if (info.getPackageName().equals(pkgName)) {
                plugin = info;
                break;
            }
        }
        return plugin;
    }

    LibraryInfo findPluginByLibrary(final Library library) {
        return mPlugins.get(library);
    }

    /**
     * Matches the Library name ignoring case, then looks the entry up by key.
     */
    LibraryInfo findPluginByName(String pluginName) {
        LibraryInfo plugin = null;
        for (Library library : mPlugins.keySet()) {
            if (library.name.equalsIgnoreCase(pluginName)) {
                plugin = findPluginByLibrary(library);
                break;
            }
        }
        return plugin;
    }

    /**
     * Asks each plugin in map order and returns the first class found, or null. Each plugin that
     * misses prints a stack trace.
     */
    Class<?> loadClass(String className, boolean resolver) {
        Class<?> clazz = null;
        for (LibraryInfo plugin : mPlugins.values()) {
            clazz = plugin.loadClass(className, resolver);
            if (clazz != null) {
                break;
            }
        }
        return clazz;
    }
}
