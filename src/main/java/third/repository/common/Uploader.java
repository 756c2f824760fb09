/*
 * Static entry point that picks an engine class name from the source and loads it through the
 * context's class loader. It then builds the engine reflectively and submits the file. Engines
 * whose submit succeeds are kept in a static map keyed by task id. The wrapped listener removes
 * them on success, error or cancellation. cancel looks engines up in that map and cancels one by
 * id or all of them.
 */
package third.repository.common;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.selnelio.tools.log.Logcat;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 资源上传器.
 */
public final class Uploader {

    private static final Logcat LOGCAT = Logcat.obtain(Uploader.class);
    /**
     * Maps task id to running engine. Entries are added after a successful submit and removed by
     * the adapter callbacks or by cancel.
     */
    private static final Map<String, RepositoryEngine> TASKS = new HashMap<>();

    private static final String ENGINE_QINIU = "third.repository.qiniu.QiniuRepository";
    private static final String ENGINE_AWS = "third.repository.aws.AwsRepository";
    private static final String ENGINE_TCLOUD = "third.repository.tcloud.TcloudRepository";

    /**
     * 按渠道反射加载资源上传器，找不到时回退到七牛上传.
     */
    public static Cancelable upload(Context context, Handler eventHandler, RepositorySource source, RepositoryConfig config, FileEntity entity, UploadListener listener) {
        RepositoryEngine repository = null;
        String className = "";
        // A null or unlisted source leaves className empty, so no load is tried and the fallback
        // below picks ENGINE_QINIU.
        if (RepositorySource.Qiniu == source) {
            className = ENGINE_QINIU;
        } else if (RepositorySource.Aws == source) {
            className = ENGINE_AWS;
        } else if (RepositorySource.Tcloud == source) {
            className = ENGINE_TCLOUD;
        }

        Class<? extends RepositoryEngine> repositoryEngine = null;
        try {
            if (!TextUtils.isEmpty(className)) {
                repositoryEngine = context.getClassLoader().loadClass(className).asSubclass(RepositoryEngine.class);
            }
        } catch (Exception e) {
            LOGCAT.exception(e);
        } finally {
            // This runs whether loading succeeded or threw. For example, RepositorySource.Aws with
            // its class absent falls back to ENGINE_QINIU, while a missing ENGINE_QINIU class for
            // source Qiniu gets no second try.
            if (null == repositoryEngine && RepositorySource.Qiniu != source) {
                LOGCAT.e("没有找到可用传输渠道，尝试启用七牛上传");
                try {
                    repositoryEngine = context.getClassLoader().loadClass(ENGINE_QINIU).asSubclass(RepositoryEngine.class);
                } catch (ClassNotFoundException ex) {
                    ex.printStackTrace();
                }
            }

            try {
                if (null != repositoryEngine) {
                    // Engines must declare a constructor with exactly these four parameter types,
                    // matching RepositoryEngine's constructor.
                    Constructor<? extends RepositoryEngine> constructor = repositoryEngine.getDeclaredConstructor(Context.class, RepositoryConfig.class, Handler.class, UploadListener.class);
                    // The engine receives the adapter, not the caller's listener, so every
                    // terminal callback also cleans up the task map.
                    repository = constructor.newInstance(context, config, eventHandler, getAdapterCallback(listener));
                    if (repository.submit(entity)) {
                        // taskId is the id that submit gave the adapter as its session id, which
                        // is the key the adapter uses to remove this entry.
                        TASKS.put(repository.taskId, repository);
                    }
                } else {
                    LOGCAT.e("传输服务不可用，请确保传输渠道已安装");
                    listener.onError("传输服务不可用");
                }
            } catch (Exception e) {
                LOGCAT.exception(e);
                // Reflection and constructor failures reach the caller as onError, and repository
                // stays null if newInstance threw.
                listener.onError(e.getLocalizedMessage());
            }
        }
        // Null when no engine could be built. An engine whose submit failed is still returned,
        // already cancelled.
        return repository;
    }

    /**
     * Wraps the caller's listener. Each callback first updates the adapter's own state and
     * watchdog through super and then forwards the event. Terminal callbacks drop the task from
     * TASKS by the adapter's session id.
     */
    private static UploadListener getAdapterCallback(final UploadListener listener) {
        return new UploadListener() {
            @Override
            public void onStart() {
                super.onStart();
                LOGCAT.e("onStart()");
                listener.onStart();
            }

            @Override
            public void onSuccess(String filePath, String key) {
                super.onSuccess(filePath, key);
                LOGCAT.e("onSuccess : " + filePath);
                listener.onSuccess(filePath, key);
                TASKS.remove(getSessionId());
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                LOGCAT.e(error);
                listener.onError(error);
                TASKS.remove(getSessionId());
            }

            @Override
            public void onProgress(double percent) {
                super.onProgress(percent);
                LOGCAT.d("onProgress :" + percent);
                listener.onProgress(percent);
            }

            @Override
            public void onCanceled() {
                super.onCanceled();
                LOGCAT.e("onCanceled");
                listener.onCanceled();
                TASKS.remove(getSessionId());
            }
        };
    }

    public static void cancel(String sessionId) {
        // A null or empty id cancels every tracked engine; otherwise only the matching one is
        // cancelled.
        if (!TextUtils.isEmpty(sessionId)) {
            // The entry is removed before cancelling, so the adapter's later remove finds nothing.
            final RepositoryEngine engine = TASKS.remove(sessionId);
            if (null != engine) {
                engine.cancel();
            }
        } else {
            // The loop iterates over a copy because each engine.cancel leads to the adapter's
            // onCanceled, which removes from TASKS while the loop is still running.
            for (RepositoryEngine engine : new ArrayList<>(TASKS.values())) {
                if (null != engine) {
                    engine.cancel();
                }
            }
            TASKS.clear();
        }
    }
}
