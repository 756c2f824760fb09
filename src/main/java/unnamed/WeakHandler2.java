/*
 * Handler that holds its message listener only weakly, so queued messages do not keep it alive.
 * Once the listener is collected, messages are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler2 extends Handler {
	public final WeakReference<MessageListener> listenerRef;

	/**
	 * Binds to the current thread's looper.
	 */
	public WeakHandler2(MessageListener impl) {
		this.listenerRef = new WeakReference(impl);
	}

	public WeakHandler2(Looper looper, MessageListener impl) {
		super(looper);
		this.listenerRef = new WeakReference(impl);
	}

	@Override
	public void handleMessage(Message msg) {
		MessageListener impl = this.listenerRef.get();
		// A collected listener or a null message is skipped silently.
		if (impl != null && msg != null) {
			impl.onMessage(msg);
		}

	}

	public interface MessageListener {
		void onMessage(Message msg);
	}
}
