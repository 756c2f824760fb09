/*
 * Starts file uploads through a process-wide singleton that holds the application context. Each
 * upload call creates a daemon that first fetches a token through FileHttpClient. If the listener
 * is not cancelled and the token is non-empty, the daemon hands the work to the repository
 * library's Uploader and keeps its Cancelable. The daemon is returned right away, so callers can
 * cancel before or after the token arrives.
 */
package com.evvimex.zishuo.persist.repository;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.data.Cancelable;
import com.selnelio.tools.http.client.ClientError;

import third.repository.common.FileEntity;
import third.repository.common.RepositoryConfig;
import third.repository.common.RepositorySource;

public final class Uploader {

    /**
     * Created lazily by get under the class lock.
     */
    private static Uploader UPLOADER;

    private final Application mContext;

    private Uploader(@NonNull Context context) {
        // getApplicationContext on an app context returns the Application, which makes this cast
        // hold.
        this.mContext = (Application) context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static synchronized Uploader get(Context context) {
        if (UPLOADER == null)
            UPLOADER = new Uploader(context);
        return UPLOADER;
    }

    /**
     * 资源实体化
     */
    public static FileEntity createEntity(String filePath, String fileType) {
        return FileEntity.getEntity(filePath, fileType);
    }

    public synchronized Cancelable upload(FileEntity entity, IUploadListener listener) {
        // With a null handler, the token client and the repository uploader both receive null.
        return upload(null, entity, listener);
    }

    public synchronized Cancelable upload(Handler eventHandler,
                                          FileEntity entity,
                                          IUploadListener uploadListener) {
        // The source is fixed, and its type is sent as the storage parameter of the token request.
        RepositorySource source = RepositorySource.Qiniu;

        UploadDeamon deamon = new UploadDeamon(mContext, eventHandler, source, entity, uploadListener);
        // Only starts the asynchronous token request, so engineImpl is still null when the daemon
        // is returned.
        deamon.upload();
        return deamon;
    }

    private static class UploadDeamon implements Cancelable {

        private final Context context;
        private FileEntity entity;
        private final IUploadListener listener;
        private final RepositorySource source;

        private final Handler eventHandler;
        private FileHttpClient httpClient;
        /**
         * Stays null until a token arrives and the real upload starts.
         */
        private third.repository.common.Cancelable engineImpl;


        private UploadDeamon(Context context, Handler eventHandler, RepositorySource source, FileEntity entity, IUploadListener listener) {
            this.context = context.getApplicationContext();
            this.eventHandler = eventHandler;
            this.entity = entity;
            this.listener = listener;
            this.source = source;
            this.httpClient = new FileHttpClient(context, eventHandler);
        }

        private void upload() {
            httpClient.getFileToken(source.type, entity.fileType, new HttpClientBase.PojoCallback<RepositoryConfig>() {
                @Override
                public void onSuccess(RepositoryConfig config) {
                    // If the listener was cancelled while the token was in flight, the upload is
                    // silently skipped.
                    if (!listener.isCancelled()) {
                        // An empty or null token counts as a failure and is reported to the
                        // listener.
                        if (!TextUtils.isEmpty(config.getToken())) {
                            engineImpl = third.repository.common.Uploader.upload(context, eventHandler,
                                    source, config, entity, listener);
                        } else {
                            listener.onError("get token failed");
                        }
                    }
                }

                @Override
                public boolean onError(ClientError error) {
                    // Reports the error to the listener, then returns whatever the default error
                    // handling returns.
                    listener.onError("get token failed : " + error.getPrettyMsg());
                    return super.onError(error);
                }
            });
        }

        /**
         * Stops the transfer if it started, then aborts any pending token request. The listener is
         * cancelled only once, because of the isCancelled check.
         */
        public void cancel() {
            if (engineImpl != null) {
                engineImpl.cancel();
            }

            httpClient.cancel();
            if (!listener.isCancelled()) {
                listener.cancel();
            }
        }
    }
}
