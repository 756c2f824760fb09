/*
 * Finds storage roots and caches them in a static map under three keys: internal, external and
 * temp. init must run before the getters, or they return null. It fills the map from Android's
 * hidden StorageManager methods, called by reflection. A file-system scan of /mnt and
 * /storage/emulated builds a map the same way but is not called here. Status checks go straight to
 * Environment.
 */
package com.selnelio.tools;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.selnelio.tools.file.FileKits;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final public class StorageMgr {

    /**
     * 设备内部存储
     */
    private static final String INTERNAL_STORAGE = "internal";

    /**
     * 扩展设备挂载存储
     */
    private static final String EXTERNAL_STORAGE = "external";

    /**
     * 临时存储，请确保文件存储路径的正确性，如特殊需求可不使用
     */
    private static final String TEMP_STORAGE = "temp";

    /**
     * Filled only by init, which clears it first. Each key holds at most one File.
     */
    private static final Map<String, File> mountMap = new HashMap<>(2);

    private StorageMgr() {
    }

    /**
     * 初始化可用存储
     *
     * @param context
     */
    public static void init(Application context) {
        // Clearing first drops roots from an earlier init, such as a card that is no longer
        // mounted.
        mountMap.clear();
        mountMap.putAll(getMountedStorageByReflect(context));
        // getExternalCacheDir can be null when shared storage is unavailable, so getTemp may
        // return null even after init.
        mountMap.put(TEMP_STORAGE, context.getExternalCacheDir());
    }

    public static File getDefault() {
        // Not cached and needs no init. It is also the fallback internal root.
        return Environment.getExternalStorageDirectory();
    }

    public static File getInternal() {
        return mountMap.get(INTERNAL_STORAGE);
    }

    public static File getExternal() {
        return mountMap.get(EXTERNAL_STORAGE);
    }

    public static File getTemp() {
        return mountMap.get(TEMP_STORAGE);
    }

    public static boolean hasInternal() {
        // After init this is always true, because the reflective scan always adds an internal
        // entry. Before init it is false.
        return getInternal() != null;
    }

    public static boolean hasExternal() {
        return getExternal() != null;
    }

    public static boolean isAvailable() {
        // Read-only media counts as available, so a true result does not mean the root is
        // writable.
        String storageStatus = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(storageStatus) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(storageStatus);
    }

    /**
     * 主动检测可用的挂载存储器，免去反射的麻烦
     *
     * @return
     */
    private static Map<String, File> getMountedStorage() {
        Map<String, File> result = new HashMap<>(2);
        // Keyed by total space, so two mounts with the same size count once. For example,
        // /mnt/sdcard and /storage/emulated/0 with equal totals keep whichever is found first.
        Map<Long, File> cache = new HashMap<>(10);

        try {
            File mnt = new File("/mnt");
            if (mnt.exists()) {
                File[] mounts = mnt.listFiles();
                for (File mount : mounts) {
                    // listFiles can return null, which throws inside the loop. The catch below
                    // then skips the rest of that directory.
                    if (!cache.containsKey(mount.getTotalSpace()) && FileKits.isFullyAvailable(mount.getAbsolutePath())) {
                        cache.put(mount.getTotalSpace(), mount);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            File emulated = new File("/storage/emulated");
            if (emulated.exists()) {
                // An empty directory is skipped without listing it.
                if (!FileKits.isEmpty(emulated.getAbsolutePath())) {
                    File[] mounts = emulated.listFiles();
                    for (File mount : mounts) {
                        if (!cache.containsKey(mount.getTotalSpace()) && FileKits.isFullyAvailable(mount.getAbsolutePath())) {
                            cache.put(mount.getTotalSpace(), mount);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // HashMap iteration order is not defined, so with several external candidates the one kept
        // depends on that order.
        for (File file : cache.values()) {
            if ("/mnt/sdcard".equals(file.getAbsolutePath()) || "/mnt/internal".equals(file.getAbsolutePath())) {
                result.put(INTERNAL_STORAGE, file);
            } else {
                result.put(EXTERNAL_STORAGE, file);
            }

            // Stops once both the internal and external keys are filled.
            if (2 == result.size()) {
                break;
            }

        }

        /**
         * 未检测到时回退到默认的内部存储
         */
        if (result.isEmpty()) {
            result.put(INTERNAL_STORAGE, Environment.getExternalStorageDirectory());
        }

        return result;
    }

    private static Map<String, File> getMountedStorageByReflect(Application context) {
        Map<String, File> result = new HashMap<>(2);
        ArrayList<StorageInfo> list = new ArrayList<>();
        StorageManager manager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

        //noinspection ConstantConditions
        try {
            // getVolumeList, getPath, isRemovable and getVolumeState are hidden APIs reached by
            // reflection. Any failure ends the whole loop, but volumes already added are kept.
            Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
            getVolumeList.setAccessible(true);
            Object[] volumes = (Object[]) getVolumeList.invoke(manager);
            if (volumes != null) {
                for (int i = 0; i < volumes.length; i++) {
                    Object volume = volumes[i];
                    Method getPath = volume.getClass().getMethod("getPath");
                    String mountPoint = (String) getPath.invoke(volume);
                    StorageInfo storageInfo = new StorageInfo(mountPoint);

                    File file = new File(storageInfo.path);
                    // Only existing directories whose state is exactly MEDIA_MOUNTED are kept, so
                    // read-only volumes are dropped.
                    if (file.exists() && file.isDirectory()) {
                        Method isRemovable = volume.getClass().getMethod("isRemovable");
                        Method getVolumeState = StorageManager.class.getMethod("getVolumeState", String.class);
                        storageInfo.state = (String) getVolumeState.invoke(manager, storageInfo.path);
                        if (storageInfo.isMounted()) {
                            storageInfo.removable = (Boolean) isRemovable.invoke(volume);
                            list.add(storageInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        list.trimToSize();
        // Later volumes overwrite earlier ones of the same kind, so the last non-removable volume
        // becomes internal and the last removable one becomes external.
        for (StorageInfo info : list) {
            if (!info.removable) {
                result.put(INTERNAL_STORAGE, new File(info.path));
            } else {
                result.put(EXTERNAL_STORAGE, new File(info.path));
            }
        }

        // Ensures an internal root even when reflection failed or found only removable volumes.
        if (!result.containsKey(INTERNAL_STORAGE)) {
            result.put(INTERNAL_STORAGE, getDefault());
        }

        return result;
    }

    /**
     * 存储器信息
     */
    static private final class StorageInfo {
        String path;

        String state;

        boolean removable;

        StorageInfo(String path) {
            this.path = path;
        }

        boolean isMounted() {
            return Environment.MEDIA_MOUNTED.equals(state);
        }
    }
}
