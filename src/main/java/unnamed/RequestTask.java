/*
 * A runnable, cancellable step that prepares one network request and hands it off. Unless
 * cancelled, it merges any stored cookie for the URL into the Cookie header and sets two fields on
 * the request's a member. It then passes the request, together with a RequestTaskCallback for this
 * task, to the send call.
 */
package unnamed;

import android.text.TextUtils;

import anet.channel.request.Cancelable;
import anet.channel.request.Request;
import anet.channel.util.StringUtils;

public class RequestTask implements CancelableTask {
    public Request request;
    public UnifiedRequestTask session;
    /**
     * These flags are volatile, so a cancel from another thread is seen by run. cancel also
     * cancels cancelable when one has been stored.
     */
    public volatile boolean cancelled = false;
    public volatile Cancelable cancelable = null;
    public int retryCount = 0;
    public int maxRetries = 0;


    public RequestTask(UnifiedRequestTask session){
        this.session = session;
        this.request = session.requestConfig.getRequest();
    }

    @Override
    public void cancel(){
        cancelled = true;
        if (cancelable != null){
            cancelable.cancel();
        }
    }

    @Override
    public void run() {
        // A task cancelled before it runs sends nothing.
        if(cancelled){
            return;
        }
        //首先填充Cookie
        if (session.requestConfig.isCookieEnabled()) {
            String cookie = CookieManager2.getCookie(session.requestConfig.getUrlString());
            if (!TextUtils.isEmpty(cookie)) {
                Request.Builder builder = request.newBuilder();
                String oldCookie = request.getHeaders().get("Cookie");
                if (!TextUtils.isEmpty(oldCookie)) {
                    // An existing Cookie header is kept ahead of the stored cookie, so "a=1" plus
                    // "b=2" becomes "a=1; b=2".
                    cookie = StringUtils.concatString(oldCookie, "; ", cookie);
                }
                builder.addHeader("Cookie", cookie);
                // The builder yields a new request, and the field is repointed so the send below
                // uses it.
                request = builder.build();
            }
        }

        request.a.degraded = 2;
        // Stores the milliseconds elapsed since reqStart; a reqStart 40 ms in the past gives 40.
        request.a.sendBeforeTime = System.currentTimeMillis() - request.a.reqStart;
        anet.channel.session.b.a(request, new RequestTaskCallback(this));
    }
}
