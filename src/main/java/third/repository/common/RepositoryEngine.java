/*
 * Base for storage back ends that each upload one FileEntity. The caller builds an engine and then
 * calls submit. submit validates the config, the entity and the file, asks the subclass's upload
 * for a task id, and hands that id to the listener before calling its onStart. cancel marks the
 * engine and cancels the listener, and post lets subclasses run work on the event handler's
 * thread.
 */
package third.repository.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selnelio.tools.file.FileKits;
import com.selnelio.tools.log.Logcat;

import java.io.File;

/**
 * 资源上传器
 */
public abstract class RepositoryEngine implements Cancelable {

    protected final Logcat logcat = Logcat.obtain(this);

    protected final Context context;
    private final Handler eventHandler;
    /**
     * The constructor reads source before any subclass field assignment runs, so cacheDir is built
     * from this initial value.
     */
    protected RepositorySource source = RepositorySource.Qiniu;
    protected final RepositoryConfig config;
    protected UploadListener listener;
    protected FileEntity entity;

    protected String taskId;
    protected String cacheDir;
    protected boolean canceled;

    public RepositoryEngine(Context context, RepositoryConfig config, Handler eventHandler, UploadListener listener) {
        this.context = context.getApplicationContext();
        this.config = config;
        this.listener = listener;
        // Without a handler, posted actions run on the main thread.
        this.eventHandler = null == eventHandler ? new Handler(Looper.getMainLooper()) : eventHandler;

        String cache = context.getCacheDir().getAbsolutePath();
        // The external cache is preferred when it exists, and the path ends with the source's enum
        // name.
        if (null != context.getExternalCacheDir()) {
            cache = context.getExternalCacheDir().getAbsolutePath();
        }
        this.cacheDir = cache + File.separator + source.name();
    }

    public boolean submit(FileEntity entity) {
        this.entity = entity;
        if (verifyState()) {
            // upload must return the task id; a null or empty id makes submit return false.
            taskId = upload();
            listener.setSessionId(taskId);
            listener.onStart();
        } else {
            // Validation has already reported onError, and cancel then also drives the listener's
            // cancellation path.
            cancel();
        }
        return !TextUtils.isEmpty(taskId);
    }

    protected abstract String upload();

    public void start() {}

    public void pause() {}

    @Override
    public void cancel() {
        canceled = true;
        listener.cancel();
    }

    /**
     * Checks the config, then the entity, then that the file exists, and reports only the first
     * failure to the listener.
     */
    protected boolean verifyState() {
        if (null == config) {
            if (null != listener) {
                listener.onError("配置不存在");
            }
            return false;
        }

        if (null == entity) {
            if (null != listener) {
                listener.onError("无传输体");
            }
            return false;
        }

        if (!FileKits.isFilesExist(entity.filePath)) {
            if (null != listener) {
                listener.onError("文件不存在");
            }
            return false;
        }
        return true;
    }

    protected final void post(Runnable action) {
        if (null != action) {
            eventHandler.post(action);
        }
    }
}
