/*
 * Drives app startup across processes, keeps the single static instance, and forwards
 * activity-stack queries to an ActivityStackManager. attachBaseContext sets the instance and loads
 * the "config.ini" preferences to learn whether this is a first install or the first run of this
 * version name. Where the platform lacks multidex support, it then installs MultiDex in the main
 * process, first waiting for a loading activity to write a marker file if this version has not run
 * before. onCreate may install leak watching, then runs syncSetup in the main process and
 * deferredSetup in every process but the loading one, and posts asyncSetup to a handler thread.
 * Only after that does it write the install and version markers. Every static helper dereferences
 * instance, so none may run before attachBaseContext.
 */
package com.selnelio.ui.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.support.annotation.CallSuper;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.ui.R;
import com.selnelio.ui.content.BroadcastManager;
import com.selnelio.ui.custom.SuperToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import unnamed.ActivityStackManager;
import unnamed.CommonUtils;
import unnamed.ComponentConsumer;
import unnamed.CompatUtil;
import com.selnelio.tools.SystemKits;
import unnamed.InputMethodLeakFixer;
import unnamed.LateInitializer;
import unnamed.LeakWatcherHolder;
import unnamed.LifeCycleHelper;
import unnamed.Logger2;
import com.selnelio.ui.base.ViewComponent;
import unnamed.Reflector;
import unnamed.ServiceKiller;
import unnamed.StorageUtils;
import unnamed.TimeLogger;

/**
 * Subclasses supply error handling, the uncaught-error hook and setup steps, and never override
 * onCreate, which is final.
 */
public abstract class ApplicationBase extends Application implements Thread.UncaughtExceptionHandler {
    public static final Logger2 logger = new Logger2(ApplicationBase.class.getSimpleName());
    public final long startTime = System.currentTimeMillis();
    /**
     * Set by setInstance at the very start of attachBaseContext; every static helper below reads
     * it without a null check.
     */
    public static ApplicationBase instance;

    public ActivityStackManager activityManager;
    /**
     * Set only by exit2; startup checks it through isExiting between phases and stops early once
     * it is true.
     */
    public boolean exiting;
    /**
     * Bitmask that setFeatures rebuilds. attachBaseContext reads flag 1 before the rest of
     * startup, so flags must already be set by then, for example in a subclass constructor.
     */
    public int featureFlags;
    public boolean timingEnabled;        /* 是否是耗时分析模式 */

    public SharedPreferences preferences;
    /**
     * True when the "initialized" key already exists, meaning this is not the first launch after
     * install.
     */
    public boolean isInitialized;
    /**
     * True when a "version"+versionName key exists, meaning this version name has already
     * completed an onCreate.
     */
    public boolean hasVersionRecord;
    public boolean pendingExit;

    /**
     * A key that was never written reads as false.
     */
    public static boolean getPrefFlag(@NonNull String key) {
        return instance.preferences.getBoolean(key, false);
    }

    /**
     * Only ever writes true, and apply() commits asynchronously.
     */
    public static void setPrefFlag(@NonNull String key) {
        instance.preferences.edit().putBoolean(key, true).apply();
    }

    /**
     * Receives exceptions from the setup steps in the main process and from the async init task.
     */
    public abstract void handleError(Throwable e);
    @UiThread
    public abstract boolean onUncaughtError(Thread thread, Throwable ex);
    public abstract Class<? extends ActivityBase> getMainActivityClass();
    @WorkerThread
    public abstract void onAsyncInit();

    /**
     * Does nothing unless onCreate installed a leak watcher. Reflection failures are only printed,
     * so callers never see an exception.
     */
    public static void watchObject(Object this2watch) {
        if (LeakWatcherHolder.refWatcher != null) {
            try {
                LeakWatcherHolder.refWatcher.invokeWithTypes("watch",
                        new KeyValuePair<Class<?>, Object>(Object.class, this2watch));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // The whole body is guarded, so any failure here is logged and startup carries on into
        // onCreate.
        try {
            registerActivityLifecycleCallbacks(new CompatUtil());
            // Runs first so that the static helpers and instance-based calls work for the rest of
            // startup.
            setInstance();
            if (hasFeature(1)) {
                timingEnabled = true;
            }

            long attachStart = System.currentTimeMillis();
            // The base context must be attached before getSharedPreferences can be used.
            super.attachBaseContext(base);
            preferences = getSharedPreferences("config.ini", Context.MODE_PRIVATE);
            /* 首次安装 */
            isInitialized = preferences.contains("initialized");
            /* 首次升级 */
            hasVersionRecord = preferences.contains("version" + SystemKits.getVersionName(this));

            // Creates activityManager; an override may set exiting, which the next check honours.
            onPostLoadContext();
            if (isExiting()) {
                return;
            }

            logger.error("initialized:" + isInitialized);

            /* 不支持Multidex的情况下 */
            if (!SystemKits.hasMultidexSupport()) {
                if (getPackageName().equals(SystemKits.getProcessName(this))) {
                    // A version that has already run installs MultiDex straight away. A new
                    // version first starts the loading activity in its own task.
                    if (hasVersionRecord) {
                        MultiDex.install(this);
                    } else {
                        Intent it = new Intent(this, ActAppLoading.class);
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(it);

                        // 等待加载进程生成dex缓存标记文件
                        File dexCache = new File(getCacheDir(), ".dexcached" + SystemKits.getVersionCode(this));
                        boolean isDexCacheExists = false;
                        // Polls every 30 ms for the marker file named ".dexcached"+versionCode in
                        // the cache dir, blocking this thread until it appears.
                        while (!isDexCacheExists) {
                            try {
                                // An interrupted sleep is only logged, and polling goes on.
                                Thread.sleep(30);
                            } catch (Exception e) {
                                logger.debugTrace(e);
                            }

                            isDexCacheExists = dexCache.exists();
                        }

                        MultiDex.install(this);
                    }
                }
            }

            if (isExiting()) {
                return;
            }

            // Subclass hook, reached only if the app did not start exiting during attach.
            onContextReady();
            long attachEnd = System.currentTimeMillis();
            if (timingEnabled) {
                TimeLogger.log(logger, attachStart, attachEnd,
                        attachEnd, "attachBaseContext");
            }

            logger.debug("attachBaseContext", new String[0]);
        } catch (Exception e) {
            logger.debugTrace(e);
        }
    }

    @CallSuper
    public void onPostLoadContext() {
        activityManager = new ActivityStackManager(this);
    }

    @CallSuper
    public void setInstance() {
        instance = this;
    }

    public void onContextReady() {
    }

    @Override
    public final void onCreate() {
        logger.debug("Application onCreate start.", new String[0]);
        long createStart = System.currentTimeMillis();
        super.onCreate();

        if (isExiting()) {
            return;
        }

        int maxHeapMb;
        int memoryClass;
        // Leak watching runs only in the main process and only with feature flag 8.
        if (SystemKits.isMainProcess(this) && hasFeature(8)) {
            // Converts bytes to MiB, e.g. 268435456 / 1048576 = 256.
            maxHeapMb = (int) (Runtime.getRuntime().maxMemory() / 1048576L);
            memoryClass = ((ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            int largeMemoryClass = ((ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE)).getLargeMemoryClass();
            String memInfo = "Mem:" + maxHeapMb + "Mem1:" + memoryClass + "maxMem1:" + largeMemoryClass;
            boolean leakWatchReady;
            try {
                // LeakCanary is called by reflection. Inside its analyzer process nothing is
                // installed and onCreate returns at once. If the class is missing, the exception
                // sets leakWatchReady to true, so startup continues without a watcher.
                Reflector hugeLeakCanaryReflector = new Reflector("com.squareup.leakcanary.LeakCanary");
                boolean isInAnalyzerProcess = (Boolean) hugeLeakCanaryReflector.invokeStaticWithTypes("isInAnalyzerProcess",
                        new KeyValuePair<Class<?>, Object>(Context.class, this));
                if (!isInAnalyzerProcess) {
                    Object leakCanary = hugeLeakCanaryReflector.invokeStaticWithTypes("install",
                            new KeyValuePair<Class<?>, Object>(Application.class, this));
                    LeakWatcherHolder.refWatcher = new Reflector(leakCanary);
                }
                leakWatchReady = !isInAnalyzerProcess;
            } catch (Exception e) {
                e.printStackTrace();
                leakWatchReady = true;
            }
            // 分析进程中不做后续初始化
            if (!leakWatchReady) return;
        }

        long setupStart = System.currentTimeMillis();
        try {
            // syncSetup runs only in the process whose name equals the package name.
            if (getPackageName().equals(SystemKits.getProcessName(this))) {
                syncSetup(isInitialized);
            }

            // The loading process is named package name plus a string-resource suffix.
            // deferredSetup runs in every other process, the main one included.
            String appLoadingProcessName = getPackageName() + getString(R.string.app_loading_process_name);
            if (!appLoadingProcessName.equals(SystemKits.getProcessName(this))) {
                deferredSetup(isInitialized);
            }
        } catch (Exception e) {
            // Setup exceptions reach handleError only in the main process; elsewhere they are
            // dropped. A missing class is only logged.
            if (getPackageName().equals(SystemKits.getProcessName(this))) {
                handleError(e);
            }
        } catch (NoClassDefFoundError e) {
            logger.debugTrace(e);
        } finally {
            // Sits in finally, so async init is posted even when syncSetup threw.
            if (getPackageName().equals(SystemKits.getProcessName(this))) {
                SystemKits.runInHandlerThread("APP_ASYNC_INIT", asyncInitTask);
            }

            long createEnd = System.currentTimeMillis();
            if (timingEnabled) {
                TimeLogger.log(logger, createStart, setupStart, createEnd, "onCreate");
            }
            logger.debug("Application onCreate end.", new String[0]);

            /* 安装初始化标志, onCreate方法执行完成之前加上初始标志有可能会导致Application重启后异步任务执行不完整 */
            if (!isInitialized) {
                // Also runs after a failed setup, and in every process that gets this far.
                preferences.edit().putBoolean("initialized", true).apply();
            }

            /* 升级初始化标志 */
            if (!hasVersionRecord) {
                preferences.edit().putBoolean("version" + SystemKits.getVersionName(this), true).apply();
            }
        }
    }

    public boolean isExiting() {
        return exiting;
    }

    /**
     * Posted by onCreate to the "APP_ASYNC_INIT" handler thread. It reads isInitialized, which
     * attachBaseContext fixed before onCreate ran.
     */
    public final Runnable asyncInitTask = () -> {
        long asyncStart = System.currentTimeMillis();

        try {
            asyncSetup(isInitialized);
        } catch (Exception e) {
            handleError(e);
        } finally {
            long asyncEnd = System.currentTimeMillis();
            if (timingEnabled) {
                TimeLogger.log(logger, asyncStart, asyncEnd, asyncEnd, "execute async tasks");
            }
        }
    };

    /** 线程同步初始化 */
    @CallSuper
    public void syncSetup(boolean isInitialized) throws Exception {
        // 广播管理器初始化
        BroadcastManager broadcastManager = BroadcastManager.getInstance(this.getApplicationContext());
        // Hands the broadcast manager to the activity stack manager, which is why
        // onPostLoadContext must run before this.
        instance.activityManager.setBroadcastManager(broadcastManager);

        // 初始化状态栏高度
        SystemKits.getStatusBarHeight(this);
        // 初始化屏幕宽度
        UiState.init(this);

        int screenHeight = SystemKits.getScreenSize(this).y;
        // 默认色与默认容器ID也由UiState.init初始化

        // 初始化Debug属性
        ApplicationInfo info = getApplicationInfo();
        // A null ApplicationInfo counts as not debuggable.
        SystemKits.debugEnabled = info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        // 初始化相关厂商判断
        try {
            // Reads the system build.prop. The first group of vendor properties found decides
            // romName, and the display-id check runs only when neither group matches. An
            // IOException leaves romName unchanged.
            Properties prop = new Properties();
            try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                prop.load(in);
            }
            if (prop.getProperty("ro.miui.ui.version.code", null) != null
                    || prop.getProperty("ro.miui.ui.version.name", null) != null
                    || prop.getProperty("ro.miui.internal.storage", null) != null) {
                // 小米
                SystemKits.romName = "sys_miui";
            } else if (prop.getProperty("ro.build.hw_emui_api_level", null) != null
                    || prop.getProperty("ro.build.version.emui", null) != null
                    || prop.getProperty("ro.confg.hw_systemversion", null) != null) {
                // 华为
                SystemKits.romName = "sys_emui";
            } else if (SystemKits.getBuildDisplayId().toLowerCase().contains("flyme")) {
                // 魅族
                SystemKits.romName = "sys_flyme";
            }
        } catch (IOException e) {
        }

        // StorageUtils是全静态工具类, 在此统一初始化
        StorageUtils.storageDirs.clear();
        // The same map object as storageDirs, so putAll below fills storageDirs.
        Map<String, File> external = StorageUtils.storageDirs;
        HashMap<String, File> mounted = new HashMap<String, File>(2);
        ArrayList<StorageUtils.MountedInfo> mountedInfos = new ArrayList<>();
        StorageManager sm = (StorageManager) this.getSystemService(Context.STORAGE_SERVICE);
        try {
            // Enumerates volumes through hidden StorageManager methods. Any reflection failure
            // ends the loop but keeps the volumes already collected.
            Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
            getVolumeList.setAccessible(true);
            Object[] volumes = (Object[]) getVolumeList.invoke(sm);
            if (volumes != null) {
                for (int i = 0; i < volumes.length; ++i) {
                    Object volume = volumes[i];
                    Method getPath = volume.getClass().getMethod("getPath");
                    final String volumePath = (String) getPath.invoke(volume);
                    StorageUtils.MountedInfo mountedInfo = new StorageUtils.MountedInfo(volumePath);
                    // 若Volumn存在并且是目录
                    if (new File(mountedInfo.path).exists() && new File(mountedInfo.path).isDirectory()) {
                        Method isRemovable = volume.getClass().getMethod("isRemovable");
                        mountedInfo.state = (String) StorageManager.class.getMethod("getVolumeState", String.class).invoke(sm, mountedInfo.path);
                        // 可用则加入外部存储列表
                        if (mountedInfo.isAvailable()) {
                            mountedInfo.removable = (Boolean) isRemovable.invoke(volume);
                            mountedInfos.add(mountedInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mountedInfos.trimToSize();
        for (StorageUtils.MountedInfo aMountedInfo : mountedInfos) {
            // Later volumes of the same kind overwrite earlier ones; with two removable volumes,
            // "external" ends up as the last.
            if (!aMountedInfo.removable) {
                mounted.put("internal", new File(aMountedInfo.path));
            } else {
                mounted.put("external", new File(aMountedInfo.path));
            }
        }

        // Without a non-removable volume, "internal" falls back to the standard external storage
        // directory.
        if (!mounted.containsKey("internal")) {
            mounted.put("internal", Environment.getExternalStorageDirectory());
        }
        external.putAll(mounted);
        // "temp" is stored even when getExternalCacheDir returns null because storage is
        // unavailable.
        StorageUtils.storageDirs.put("temp", getExternalCacheDir());

        // 修复输入法泄露
        inputMethodLeakFix:
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Applies only up to API 22. Any reflection failure is logged and breaks out of the
            // labelled block, so no callback is registered.
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            Field mServedViewField;
            Field mNextServedViewField;
            Method finishInputLockedMethod;
            Method focusInMethod;
            try {
                mServedViewField = InputMethodManager.class.getDeclaredField("mServedView");
                mServedViewField.setAccessible(true);
                mNextServedViewField = InputMethodManager.class.getDeclaredField("mNextServedView");
                mNextServedViewField.setAccessible(true);
                finishInputLockedMethod = InputMethodManager.class.getDeclaredMethod("finishInputLocked");
                finishInputLockedMethod.setAccessible(true);
                focusInMethod = InputMethodManager.class.getDeclaredMethod("focusIn", View.class);
                focusInMethod.setAccessible(true);
            } catch (Exception e) {
                Log.e("InputMethodManagerLeak",
                        "Unexpected reflection exception", e);
                break inputMethodLeakFix;
            }

            // Activity lifecycle callbacks receive the manager and the reflected members looked up
            // above.
            registerActivityLifecycleCallbacks(new InputMethodLeakFixer(
                    imm,
                    mServedViewField,
                    mNextServedViewField,
                    finishInputLockedMethod));
        }

        // 尝试获取ClipboardUIManager实例
        try {
            // Failures, such as the class not existing on the device, are ignored.
            new Reflector("android.sec.clipboard.ClipboardUIManager")
                    .invokeStaticWithTypes("getInstance", new KeyValuePair<Class<?>, Object>(Context.class, this));
        } catch (Exception ignored) {
        }

        // Runs last, after storage dirs, ROM name and debug flag are set.
        LateInitializer.init(this);
    }

    /** 线程异步初始化 */
    @CallSuper
    public void asyncSetup(boolean isInitialized) throws Exception {
    }

    /** 延迟初始化, 不在加载进程中执行 */
    @CallSuper
    public void deferredSetup(boolean isInitialized) throws Exception {
    }

    @Override
    public final void onTerminate() {
        super.onTerminate();
        logger.debug("onTerminate", new String[0]);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Logs each trim level the system reports.
        logger.debug("内存清理---onTrimMemory: " + level, new String[0]);
    }

    @CallSuper
    public final void exit2() {
        logger.error("exit().");
        // Set first, so isExiting is already true while the remaining shutdown steps run.
        exiting = true;
        setStackEnabled(true);
        // Order matters: the subclass hook runs before services stop and before activityManager is
        // released and the app exits.
        onAsyncInit();
        ServiceKiller.stopAllServices(this);
        activityManager.release();
        SystemKits.exitApp(this);
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable e) {
        logger.debugTrace(e);
        if (onUncaughtError(thread, e)) {
            return;
        }

        exit2();
    }

    /**
     * Like the other static accessors below, this delegates to activityManager and needs instance
     * already set.
     */
    public static ActivityBase getCurrentActivity() {
        return instance.activityManager.getCurrentActivity();
    }

    public static ActivityBase getResumedActivity() {
        return instance.activityManager.getResumedActivity();
    }

    public static ActivityBase getRootActivity() {
        return instance.activityManager.getRootActivity();
    }

    public static boolean isAppInForeground() {
        return instance.activityManager.isAppInForeground();
    }

    public static boolean hasActivity(Class<? extends ActivityBase> cls) {
        return instance.activityManager.hasActivity(cls);
    }

    public static boolean isActivityStarted(Class<? extends ActivityBase> cls) {
        return instance.activityManager.isActivityStarted(cls);
    }

    public static boolean backTo(Class<? extends ActivityBase> cls) {
        return instance.activityManager.stack.backToActivity(cls, true, false, true);
    }

    public static void setStackEnabled(boolean enabled) {
        instance.activityManager.setStackEnabled(enabled);
    }

    public static List<ActivityBase> getActivities() {
        return instance.activityManager.getActivities();
    }

    public static boolean startActivityForResult(@NonNull ViewComponent activity, @NonNull Intent it, int request, @Nullable Bundle extras) {
        return instance.activityManager.startActivityForResult(activity, it, request, extras);
    }

    public static boolean startActivity2(@Nullable ViewComponent activity, @NonNull Intent it, @Nullable Bundle extras) {
        return instance.activityManager.startActivity(activity, it, extras);
    }

    @SafeVarargs
    public static boolean startActivityWithExtras(
            @NonNull ViewComponent host,
            @NonNull Class<? extends ActivityBase> cls,
            int roleFlag,
            @Nullable Bundle extras,
            KeyValuePair<String, Serializable>... serializableMaps) {
        return instance.activityManager.startActivityWithExtras(host, cls, roleFlag, extras, serializableMaps);
    }

    public static <T extends ViewComponent> void addComponentListener(
            @NonNull Class<T> componentType,
            @NonNull ComponentConsumer<T> consumer,
            @IntRange(from = 1) int role) {
        instance.activityManager.addComponentListener(componentType, consumer, role);
    }

    public static <T extends ViewComponent> void addComponentStartListener(
            @NonNull Class<T> componentType,
            @NonNull ComponentConsumer<T> consumer,
            @IntRange(from = 1) int role) {
        instance.activityManager.addComponentStartListener(componentType, consumer, role);
    }

    public static LifeCycleHelper getActivityHelper() {
        return instance.activityManager.getLifeCycleHelper();
    }

    public final void setFeatures(int... uiFeatures) {
        // Replaces any earlier flags with the OR of the values given, e.g. setFeatures(1, 8) gives
        // 9.
        featureFlags = 0;
        for (int feature : uiFeatures) {
            featureFlags |= feature;
        }
    }

    public final boolean hasFeature(@NonNull int... flags) {
        return CommonUtils.hasAnyFlag(featureFlags, flags);
    }

    public static void showToast(String msg) {
        Application app = instance;
        // Uses the application context, so it works without an activity, with the duration taken
        // from an integer resource.
        SuperToast.show(app, msg, app.getResources().getInteger(R.integer.app_toast_duration), 0);
    }
}
