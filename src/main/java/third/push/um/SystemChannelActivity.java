/*
 * Shows the act_third_push layout while UmengNotifyClick parses the launching or new intent. The
 * parsed message arrives in the listener's onMessage. Either branch then posts its work to the
 * main thread and finishes this Activity, so the screen is only transient.
 */
package third.push.um;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.message.UmengNotifyClick;
import com.umeng.message.entity.UMessage;

import third.push.R;

import com.selnelio.tools.SystemKits;

public class SystemChannelActivity extends Activity {

    public final Handler handler = new Handler(Looper.getMainLooper());

    public final UmengNotifyClick notifyClickListener = new UmengNotifyClick() {
        @Override
        public void onMessage(UMessage message) {
            String msgBody = message.getRaw().toString();
            // A non-empty raw message goes to UMPush.pushCallback with the flag true, and an empty
            // one restarts the app instead.
            if (!TextUtils.isEmpty(msgBody)) {
                handler.post(() -> {
                    UMPush.pushCallback.onPushMessageClick(SystemChannelActivity.this, message, true);
                    SystemChannelActivity.this.finish();
                });
            } else {
                handler.post(() -> {
                    SystemKits.restartApp(SystemChannelActivity.this);
                    SystemChannelActivity.this.finish();
                });
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_third_push);
        // The listener must receive the intent for it to call onMessage.
        notifyClickListener.onCreate(this, getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwards intents delivered to an already-running instance to the listener as well.
        notifyClickListener.onNewIntent(intent);
    }
}
