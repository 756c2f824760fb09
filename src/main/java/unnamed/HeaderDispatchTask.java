/*
 * Runnable that wraps one request's header map in a ParcelableHeader and hands it to a binder
 * listener, swallowing any RemoteException from the call.
 */
package unnamed;

import android.os.RemoteException;

import anetwork.channel.aidl.ParcelableHeader;

import java.util.Map;

public class HeaderDispatchTask implements Runnable {
  public final ParcelableNetworkListener callback;
  public final Map headers;
  public final int requestId;

  public HeaderDispatchTask(RequestScope requestScope, ParcelableNetworkListener listener, int x, Map map) {
    callback = listener;
    requestId = x;
    headers = map;
  }

  @Override
  public void run() {
    ParcelableHeader parcelableHeader = new ParcelableHeader(requestId, headers);
    try {
      // The request id is passed both on its own and inside the header object.
      callback.onHeaderReceived(requestId, parcelableHeader);
    } catch (RemoteException e) {
    }
  }
}
