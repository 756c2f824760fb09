package third.push.um;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * Receives push messages through the Umeng message service. The JSON message body is read from the
 * "body" extra, wrapped in a UMessage and reported as clicked through UTrack. Its custom field is
 * then parsed for a topic. Any parse failure is printed and the message is dropped.
 */
public class PushMessageService extends UmengMessageService {

    public static final String TAG = PushMessageService.class.getSimpleName();

    @Override
    public void onMessage(Context context, Intent intent) {
        Log.e(TAG, "onMessage()------>receiver");
        try {
            // A missing or non-JSON body throws inside the try and ends in the catch.
            String message = intent.getStringExtra("body");
            UMessage msg = new UMessage(new JSONObject(message));
            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
            new JSONObject(msg.custom).getString("topic");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
