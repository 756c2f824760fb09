/*
 * Dispatches messages on the given looper to a listener held only by weak reference, so the
 * handler does not keep the listener alive; once the listener is collected, messages are silently
 * dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

    public interface MessageCallback {
        void onMessage(Message msg);
    }

    public final WeakReference<MessageCallback> listenerRef;

    public WeakHandler(Looper looper, MessageCallback listener) {
        super(looper);
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCallback listener = listenerRef.get();
        if (listener != null && msg != null) {
            listener.onMessage(msg);
        }
    }
}
