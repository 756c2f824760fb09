/*
 * Captures an AdCallback with a key and a code, so that running it later calls onEvent with
 * exactly those values.
 */
package unnamed;

public final class DeferredCall implements Runnable {

    public final AdCallback callback;
    public final String key;
    public final int code;

    public DeferredCall(AdCallback callback, String key, int code) {
        this.callback = callback;
        this.key = key;
        this.code = code;
    }

    @Override
    public final void run() {
        callback.onEvent(key, code);
    }
}
