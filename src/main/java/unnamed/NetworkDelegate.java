/*
 * Remote network stub that runs parcelled requests. executeAsync and openChannel each build a
 * RequestConfig with the current retryCount, differing only in the third flag, wrap a listener in
 * a RequestScope, and wrap RequestTaskHolder.get() in a FutureImpl. openChannel passes a
 * ChannelListener around a new ChannelImpl and attaches the future to that channel. execute opens
 * a channel and copies its body, status and headers into a NetworkResponse, reporting failures as
 * negative codes instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import anet.channel.bytes.ByteArray;
import anet.channel.util.ALog;
import anet.channel.util.StringUtils;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.http.NetworkSdkSetting;

import java.io.ByteArrayOutputStream;

public abstract class NetworkDelegate extends IRemoteNetwork.Stub {

    /**
     * This is read each time a RequestConfig is built, so changing it affects only later requests.
     */
    public int retryCount = 1;

    public NetworkDelegate(Context context) {
        NetworkSdkSetting.init(context);
    }

    @Override
    public ParcelableFuture executeAsync(ParcelableRequest request, ParcelableNetworkListener l) throws RemoteException {
        try {
            RequestConfig config = new RequestConfig(request, retryCount, false);
            RequestScope scope = new RequestScope(l, config);
            RequestTaskHolder requestTask = new RequestTaskHolder(config, scope);

            ParcelableFuture future = new FutureImpl(requestTask.get());
            return future;
        } catch(Exception e) {
            ALog.e("anet.UnifiedNetworkDelegate", "asyncSend failed", request.l, e);
            // Any failure is logged and rethrown as a RemoteException carrying only the message,
            // the one checked exception this method declares.
            throw new RemoteException(e.getMessage());
        }
    }

    @Override
    public RequestChannel openChannel(ParcelableRequest request) throws RemoteException {
        try {
            RequestConfig config = new RequestConfig(request, retryCount, true);
            final ChannelImpl channel = new ChannelImpl(config);
            ChannelListener channelListener = new ChannelListener(channel, null, null);
            RequestScope scope = new RequestScope(channelListener, config);
            RequestTaskHolder requestTaskHolder = new RequestTaskHolder(config, scope);
            FutureImpl parcelableFuture = new FutureImpl(requestTaskHolder.get());
            channel.attach(parcelableFuture);
            return channel;
        } catch (Exception e) {
            ALog.e("anet.UnifiedNetworkDelegate", "asyncSend failed", request.l, e);
            throw new RemoteException(e.getMessage());
        }
    }

    @Override
    public NetworkResponse execute(ParcelableRequest request) throws RemoteException {
        NetworkResponse response = new NetworkResponse();
        try {
            // This reuses openChannel, so a setup failure arrives as a RemoteException and is
            // handled by the first catch.
            ChannelImpl channel = (ChannelImpl) openChannel(request);
            ResponseCallback body = channel.getResponseBody();
            if (body != null) {
                // The stream's capacity follows the reported body length, or 1024 when that is
                // zero or negative; the body is then read into the buffer until read returns -1.
                ByteArrayOutputStream bos = new ByteArrayOutputStream(body.length() > 0 ? body.length() : 1024);
                ByteArray buffer = anet.channel.bytes.a.a_2.a.a(2048);
                int len;
                while((len = body.read(buffer.getBuffer())) != -1) {
                    bos.write(buffer.getBuffer(), 0, len);
                }
                response.a(bos.toByteArray());
            }
            int statusCode = channel.getStatusCode();
            if (statusCode < 0) {
                response.a((byte[]) null);
            } else {
                response.a(channel.getResponseBytes());
            }

            response.a(statusCode);
            response.a(channel.getHeaders());
        } catch (RemoteException e) {
            // -103 goes through the same int setter as the status code, and a non-empty exception
            // message is appended to response.a() after a "|" separator.
            response.a(-103);
            String detail = e.getMessage();
            if (!TextUtils.isEmpty(detail)) {
                response.a(StringUtils.concatString(response.a(), "|", detail));
            }
        } catch (Exception e) {
            // Any other exception yields ERROR_SERVICE_INVALID, -201, with no message attached.
            response.a(NetworkDelegate.ERROR_SERVICE_INVALID);
        }
        return response;
    }

    private static final int ERROR_SERVICE_INVALID = -201;
}
