/*
 * Turns Instagram's user info response into a login result for the AuthCallback. A parsed data
 * object reports success, a JSON error or an HTTP failure reports an ErrorInfo, and a cancelled
 * request reports onCancel.
 */
package unnamed;

import com.selnelio.tools.http.client.internal.HttpCallback;
import com.selnelio.tools.http.client.internal.HttpRequest;
import com.selnelio.tools.http.client.internal.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instagram's user info answer for a login: the user's id with the user's name.
 */
public class InstagramUserInfoCallback implements HttpCallback {
    private final AuthCallback onCompleted;

    public InstagramUserInfoCallback(AuthCallback onCompleted) {
        this.onCompleted = onCompleted;
    }

    @Override
    public boolean onHttpSuccess(HttpResponse response) {
        try {
            JSONObject user = new JSONObject(response.getContent()).getJSONObject("data");
            // The user's id fills two fields of the result. Unparsable content or a missing data
            // object or id throws JSONException, which is reported below as code -1 with the
            // parser's message.
            ThirdPartyLogin.AuthResult result = new ThirdPartyLogin.AuthResult("", "", user.getString("id"), 0, user.getString("id"), "");
            // optString, unlike getString, does not throw when username is absent, so a missing
            // name does not fail the login.
            result.nickname = user.optString("username");
            onCompleted.onSuccess(result);
        } catch (JSONException e) {
            onCompleted.onError(new ErrorInfo(-1, e.getLocalizedMessage()));
        }
        return false;
    }

    @Override
    public void onHttpFailed(HttpResponse response) {
        onCompleted.onError(new ErrorInfo(response.getStatusCode(), String.valueOf(response.getException())));
    }

    @Override
    public void onHttpCanceled(HttpRequest request) {
        onCompleted.onCancel();
    }
}
