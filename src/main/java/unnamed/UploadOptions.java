/*
 * Groups the settings one upload reads: form fields, content type, whether the CRC is checked, and
 * two hooks. One reports progress per key, the other is polled for cancellation.
 */
package unnamed;

import java.util.Map;

/**
 * Per-upload options: extra form fields, mime type, progress reports and the cancel check.
 */
public final class UploadOptions {
    public interface ProgressHandler {
        /**
         * percent is a double, and its range is set by whoever calls the handler.
         */
        void progress(String key, double percent);
    }

    public interface CancellationSignal {
        boolean isCancelled();
    }

    public final Map<String, String> params;
    public final String mimeType;
    public final boolean checkCrc;
    public final ProgressHandler progressHandler;
    public final CancellationSignal cancellationSignal;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         ProgressHandler progressHandler, CancellationSignal cancellationSignal) {
        this.params = params;
        // A null mime type becomes application/octet-stream, so mimeType is never null once built.
        this.mimeType = mimeType == null ? "application/octet-stream" : mimeType;
        this.checkCrc = checkCrc;
        this.progressHandler = progressHandler;
        this.cancellationSignal = cancellationSignal;
    }
}
