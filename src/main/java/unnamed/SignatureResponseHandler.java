/*
 * Turns an HTTP reply into one five-value callback. On success the body is parsed as JSON. If it
 * holds signature and paramStr and an integer loopTime, the callback gets uuid, signature,
 * paramStr and both times multiplied by 1000. A missing field, an unparsable body or a request
 * error each yield five nulls.
 */
package unnamed;

import com.selnelio.tools.http.client.ClientError;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.data.ValueCallback5;

import java.io.Serializable;

public class SignatureResponseHandler extends HttpClientBase.ResponseCallback {

    public final ValueCallback5 callback;

    /**
     * owner is accepted but not kept.
     */
    public SignatureResponseHandler(SignatureHttpClient owner, ValueCallback5 callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(@NonNull Serializable result) {
        // The success payload is expected to be the raw body string; any other type fails the cast
        // here.
        parseSignature((String) result);
    }

    public void parseSignature(@NonNull String result) {
        try {
            JSONObject json = JSON.parseObject(result);
            if (json == null) {
                throw new JSONException("empty reply");
            }
            // signature, paramStr and loopTime are required, while uuid and delayTime may come
            // back null.
            Integer delayTime = json.getInteger("delayTime");
            Integer loopTime = json.getInteger("loopTime");
            // delayTime may be absent and is then passed as null; for example delayTime 3 and
            // loopTime 10 become 3000 and 10000.
            if (json.containsKey("signature") && json.containsKey("paramStr") && loopTime != null) {
                callback.onValued(
                        json.getString("uuid"),
                        json.getString("signature"),
                        json.getString("paramStr"),
                        delayTime == null ? null : delayTime * 1000,
                        loopTime * 1000
                );
            } else {
                callback.onValued(null, null, null, null, null);
            }
        } catch (JSONException e) {
            // Parse failures collapse into the same all-null result as a missing field.
            callback.onValued(null, null, null, null, null);
        }
    }

    @Override
    public boolean onError(ClientError error) {
        // A request failure also reports five nulls, so callers see one shape for every failure.
        callback.onValued(null, null, null, null, null);
        return false;
    }
}
