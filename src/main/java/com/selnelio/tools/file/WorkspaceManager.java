/*
 * Static registry that builds one FileWorkspace per subclass by reflection and returns it by
 * class. init stores the Application and builds the given classes; register adds more later but
 * needs init first, and get throws until both the application and the requested class are present.
 * Construction failures are only logged, so a class whose constructor throws stays unregistered
 * and can be passed again.
 */
package com.selnelio.tools.file;

import android.app.Application;
import android.content.Context;
import android.util.ArrayMap;

import com.selnelio.tools.log.Logcat;

import java.lang.reflect.Constructor;
import java.util.Map;

public final class WorkspaceManager {
    private static final Logcat LOGCAT = Logcat.obtain(WorkspaceManager.class);
    /**
     * Keyed by the exact class passed in, so get with a superclass finds nothing.
     */
    private static final Map<Class<? extends FileWorkspace>, FileWorkspace> WORKSPACE = new ArrayMap<>();
    private static Application application;

    @SafeVarargs
    public static void init(Application app, Class<? extends FileWorkspace>... workspaces) {
        application = app;

        for (Class<? extends FileWorkspace> workspaceClass : workspaces) {
            if (WORKSPACE.containsKey(workspaceClass)) {
                throw new IllegalArgumentException(
                        String.format("请勿重复注册[%s]", workspaceClass.getSimpleName()));
            }

            try {
                Constructor<? extends FileWorkspace> constructor
                        = workspaceClass.getDeclaredConstructor(Context.class);

                constructor.setAccessible(true);
                FileWorkspace provider = constructor.newInstance(app);
                WORKSPACE.put(workspaceClass, provider);
                LOGCAT.e("init workspace [" + workspaceClass.getName() + "] success");
            } catch (Exception e) {
                LOGCAT.exception(e);
            }
        }

        // Counts the classes passed, not the ones built successfully.
        LOGCAT.e("init workspace modules size: " + workspaces.length);
    }

    public static boolean hasInit(Class<? extends FileWorkspace> moduleClazz) {
        return application != null && WORKSPACE.containsKey(moduleClazz);
    }

    @SuppressWarnings("unchecked")
    public static <T extends FileWorkspace> T get(Class<? extends FileWorkspace> moduleClazz) {
        if (application == null) {
            throw new IllegalStateException("请先调用init()初始化方法");
        } else if (!WORKSPACE.containsKey(moduleClazz)) {
            throw new IllegalStateException(
                    String.format("此模块[%s]还未注册，请先调用init()或者register()方法",
                            moduleClazz.getSimpleName()));
        }

        return (T) WORKSPACE.get(moduleClazz);
    }

    @SafeVarargs
    public static void register(Class<? extends FileWorkspace>... workspaces) {
        if (application == null) {
            throw new IllegalStateException("请先调用init()初始化方法");
        }

        for (Class<? extends FileWorkspace> module : workspaces) {
            if (WORKSPACE.containsKey(module)) {
                throw new IllegalArgumentException(
                        "请勿重复注册--->" + module.getSimpleName());
            }

            try {
                Constructor<? extends FileWorkspace> constructor
                        = module.getDeclaredConstructor(Context.class);

                if (constructor != null) {
                    constructor.setAccessible(true);
                    FileWorkspace provider = constructor.newInstance(application);
                    WORKSPACE.put(module, provider);
                }
            } catch (Exception e) {
                LOGCAT.exception(e);
            }
        }
    }

    /**
     * Passes null, so each FileWorkspace that keeps the base clean deletes its cache, temp and
     * resource folders.
     */
    public static void clean() {
        for (FileWorkspace workspace : WORKSPACE.values())
            workspace.clean(null);
    }

}
