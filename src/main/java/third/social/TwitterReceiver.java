/*
 * Broadcast receiver whose constructors and onReceive have empty bodies, so an intent passes
 * through with no effect.
 */
package third.social;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.TwitterCallback;

public class TwitterReceiver extends BroadcastReceiver {

    public TwitterReceiver() {
    }

    public TwitterReceiver(TwitterCallback callback) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
