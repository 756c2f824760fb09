package com.torberio.fontsdk.download;

/**
 * Runs on the background thread once the downloaded file has been moved to its save path.
 */
public interface CompletionCallback {
    void onComplete();
}
