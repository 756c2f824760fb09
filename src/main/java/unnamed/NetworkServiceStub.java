/*
 * Adapts a NetworkService to n.a, returning its field b when asked for type 1 and its field c for
 * any other type.
 */
package unnamed;

import android.os.RemoteException;

import anetwork.channel.aidl.NetworkService;

public class NetworkServiceStub extends n.a {
    public final NetworkService service;

    public NetworkServiceStub(NetworkService service) {
        this.service = service;
    }

    @Override
    public t get(int type) throws RemoteException {
        return type == 1 ? service.b : service.c;
    }
}
