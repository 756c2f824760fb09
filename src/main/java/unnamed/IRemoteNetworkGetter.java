/*
 * Binder interface for fetching an IRemoteNetwork by an int port across processes. The nested Stub
 * decodes incoming transactions, calls the implementation's get, and writes the returned object's
 * binder back.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteNetworkGetter extends IInterface{

    IRemoteNetwork get(int port) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteNetworkGetter {

        /**
         * The calling side must write this same token, because onTransact checks it with
         * enforceInterface before reading the port.
         */
        private static final String DESCRIPTOR = "anetwork.channel.aidl.IRemoteNetworkGetter";
        /**
         * Equals IBinder.FIRST_CALL_TRANSACTION, the code a caller sends to invoke get.
         */
        static final int TRANSACTION_get = 1;

        public Stub(){
            this.attachInterface(this,DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            IInterface _result;
            switch (code) {
                case TRANSACTION_get:
                    data.enforceInterface(DESCRIPTOR);
                    _result = get(data.readInt());
                    reply.writeNoException();
                    // A null result from get is written as a null binder.
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    break;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
