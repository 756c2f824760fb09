/*
 * A refresh callback that retries delivering an intent to a receiver class. Once delivery succeeds
 * or the attempt is stale, it strips the pending-dispatch entries from the shared extras bundle.
 */
package unnamed;

import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.ui.base.ViewComponent;

import android.content.Intent;
import android.os.Bundle;

public final class DelayedIntentDispatch extends ComponentCallback {

    public final long timestamp;
    public final ViewComponent dispatcher;
    public final Class receiverClass;
    public final Intent intent;
    public final Bundle extras;

    public DelayedIntentDispatch(long timestamp, ViewComponent dispatcher, Class receiverClass, Intent intent, Bundle extras) {
        this.timestamp = timestamp;
        this.dispatcher = dispatcher;
        this.receiverClass = receiverClass;
        this.intent = intent;
        this.extras = extras;
    }

    @Override
    public void onRefresh() {
        // drop the pending extras once dispatched or at least two seconds old
        if (2000L <= System.currentTimeMillis() - timestamp
                || dispatcher.dispatchIntent(true, receiverClass, intent)) {
            // The age check runs first, so after 2000 ms the dispatch is not attempted at all. At
            // 1500 ms it is tried, and the keys stay if dispatchIntent returns false.
            extras.remove("time");
            extras.remove("spread");
            extras.remove("receiver");
            extras.remove("intent");
        }
    }
}
