/*
 * Saves unfinished text-package editing, plus the VIP usage flags, to a serialized key-value entry
 * so the work can be recovered later. start clears the handler queue and posts SAVE at once. SAVE
 * hands the writes to the global task pool and then posts start again after 5000 ms, so saving
 * repeats until stop or finish clears the queue. The static getSaved, getSavedVip and clearAll
 * methods work on the same KV_ID entry.
 */
package com.evvimex.zishuo.ui.videomake.module;

import android.os.Handler;

import com.selnelio.dao.kv.KVEntry;
import com.selnelio.dao.kv.KVManager;
import com.selnelio.tools.concurrent.TaskPoolFactory;
import com.selnelio.tools.data.ObjectBox;
import com.selnelio.tools.file.WorkspaceManager;
import com.selnelio.tools.log.Logcat;
import com.evvimex.zishuo.CoreApplication;
import com.evvimex.zishuo.base.AppFileProvider;
import com.evvimex.zishuo.ui.videomake.preview.PreviewHelper;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;

import java.util.ArrayList;

public class SaveDaemon {
    private static final Logcat LOGCAT = Logcat.obtain(SaveDaemon.class);
    private static final String KV_ID = "SaveDaemon";

    public static final String PERSIST_NAME = "TEXT_PACKAGE";
    public static final String PERSIST_VIP = "VIP_DATA";
    private static final int PERSIST_INTERVAL = 5000;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object.
     */
    private final Handler mHandler = new Handler();
    private KVEntry entry;
    private ObjectBox<TextPackage> entityBox;
    /**
     * Even when entry or box is null, the task still reschedules itself, so the loop keeps
     * running.
     */
    private final Runnable SAVE = () -> {
        if (entry != null && entityBox != null) {
            TaskPoolFactory.getGlobal().submit(() -> {
                // unbox runs on the pool thread, not on the handler thread.
                entry.put(PERSIST_NAME, entityBox.unbox()).commit();
                entry.put(PERSIST_VIP, PreviewHelper.getVipElementFlags()).commit();
            });
        }
        // Going back through start clears pending messages first, so at most one SAVE stays
        // queued.
        mHandler.postDelayed(this::start, PERSIST_INTERVAL);
    };

    SaveDaemon(ObjectBox<TextPackage> entityBox) {
        this.entityBox = entityBox;
        // The KV manager must be initialised before an entry is obtained.
        KVManager.init(CoreApplication.getInstance());
        this.entry = KVManager.serializedEntry(KV_ID);
    }

    void start() {
        // Clearing first stops repeated start or save calls from stacking parallel save loops.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(SAVE);
    }

    void stop() {
        mHandler.removeCallbacksAndMessages(null);
    }

    void save() {
        start();
    }

    void finish() {
        stop();
        clearAll();
    }

    public static TextPackage getSaved() {
        KVEntry entry = KVManager.serializedEntry(KV_ID);
        // Returns null when nothing was stored; an entry that is no longer available is deleted
        // and also yields null.
        TextPackage entity = entry.get(PERSIST_NAME, TextPackage.class);
        if (entity != null) {
            if (entity.isAvailable()) {
                entity.isRecover = true;
            } else {
                LOGCAT.e("发现未完成制作，但是已经失效，执行清理操作");
                entity = null;
                entry.remove(PERSIST_NAME).
                        commit();
            }
        }
        return entity;
    }

    public static boolean[] getSavedVip() {
        KVEntry entry = KVManager.serializedEntry(KV_ID);
        ArrayList arrayList = entry.get(PERSIST_VIP, ArrayList.class);
        if (null == arrayList) {
            return null;
        }
        // Always returns six flags; a stored list of four leaves the last two false.
        boolean[] arr = new boolean[6];
        for (int i = 0;i<arr.length;i++) {
            arr[i] = arrayList.size()>i?(boolean)arrayList.get(i):false;
        }
        return arr;
    }

    public static void clearAll() {
        AppFileProvider provider = WorkspaceManager.get(AppFileProvider.class);
        provider.clean("make");
        provider.clean("yuv");

        //清理记录
        KVEntry entry = KVManager.serializedEntry(KV_ID);
        // Only the text package is removed here; the stored VIP flags stay.
        entry.remove(PERSIST_NAME);
        entry.commit();
    }
}
