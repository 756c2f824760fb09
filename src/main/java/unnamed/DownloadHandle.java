package unnamed;

import com.selnelio.tools.http.multipart.download.CacheState;

/**
 * Handle on a submitted {@link DownloadTask}: reads its state and cancels it.
 */
public class DownloadHandle {
    private final DownloadTask task;

    public DownloadHandle(DownloadTask task) {
        this.task = task;
    }

    public CacheState getState() {
        return task.getCacheState();
    }

    public DownloadHandle setChunkSize(int chunkSize) {
        task.chunkSize = chunkSize;
        return this;
    }

    public void cancel() {
        task.cancel();
    }
}
