/*
 * A process-wide manager that starts uploads. startUpload builds an UploadTask for the given spec
 * and tracker, then asks the task's UploadFetcher for a token for the source type and spec scope.
 * The token response goes to a RepositoryTokenCallback that holds the task. The task is returned
 * at once so the caller can cancel it.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import third.repository.common.RepositorySource;

public final class UploadManager {

    public static UploadManager instance;

    /**
     * Synchronized lazy creation; only the first caller's context is used, reduced to its
     * application context.
     */
    public static synchronized UploadManager getInstance(@NonNull Context context) {
        if (null == instance) {
            instance = new UploadManager(context);
        }
        return instance;
    }

    public final Application app;

    public UploadManager(@NonNull Context context) {
        this.app = (Application) context.getApplicationContext();
    }

    public synchronized HttpCall startUpload(@Nullable Handler handler,
                                             MediaFileInfo uploadSpec,
                                             UploadTracker tracker) {
        // Every upload uses this same repository source.
        RepositorySource source = RepositorySource.Qiniu;
        UploadTask task = new UploadTask(app, handler, source, uploadSpec, tracker);

        task.fetcher.requestToken(task.source.type, task.uploadSpec.scope,
                new RepositoryTokenCallback(task));
        return task;
    }

    public static class UploadTask implements HttpCall {

        public final Context context;
        public final Handler handler;
        public final MediaFileInfo uploadSpec;
        public final UploadTracker tracker;
        public final RepositorySource source;
        public UploadFetcher fetcher;

        public UploadTask(@NonNull Context context,
                          @Nullable Handler handler,
                          RepositorySource source,
                          MediaFileInfo uploadSpec,
                          UploadTracker tracker) {
            this.context = context.getApplicationContext();
            this.handler = handler;
            this.uploadSpec = uploadSpec;
            this.tracker = tracker;
            this.source = source;
            this.fetcher = new UploadFetcher(context, handler);
        }

        /**
         * Stays null until assigned, and cancel skips it while null.
         */
        public UploadRequest call;

        @Override
        public void cancel() {
            // Cancels the request, then the token fetch, then the tracker; the tracker is left
            // alone if it already completed.
            if (null != call)
                call.cancel();

            fetcher.cancel();

            if (!tracker.isCompleted()) {
                tracker.cancel();
            }
        }
    }

}
