/*
 * Binder interface for network request events, in the shape AIDL generates. Stub is the receiving
 * side: onTransact reads each call from a Parcel by its transaction code and dispatches to the
 * abstract methods, and asInterface gives callers either the local object or a Proxy. Proxy is the
 * sending side: each method writes the interface token and arguments, blocks on transact, then
 * reads back any exception and result. Both sides must agree on the descriptor string, the
 * transaction codes and the order of values in each Parcel.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableHeader;

public interface ParcelableNetworkListener extends IInterface {

    void onProgress(DefaultProgressEvent event) throws RemoteException;

    byte getStatusCode() throws RemoteException;

    void onFinish(DefaultFinishEvent event) throws RemoteException;

    boolean onHeaderReceived(int statusCode, ParcelableHeader header) throws RemoteException;

    void bindCallback(ResponseCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements ParcelableNetworkListener {

        /**
         * Interface token that Proxy writes and enforceInterface checks, and the key asInterface
         * looks up locally, so both processes must use the same string.
         */
        private static final String AIDL_DESCRIPTOR = "anetwork.channel.aidl.ParcelableNetworkListener";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and form the wire contract, so renumbering
         * needs both ends changed together; onProgress is offset 0 and getStatusCode offset 4.
         */
        static final int TRANSACTION_onProgress = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_onFinished = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_onHeader = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_bindCallback = (IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_getStatusCode = (IBinder.FIRST_CALL_TRANSACTION + 4);

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface in the same
            // process returns it directly without a Proxy.
            this.attachInterface(this, AIDL_DESCRIPTOR);
        }

        public static ParcelableNetworkListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A same-process binder yields the object itself; a remote binder, or a local one of
            // another type, is wrapped in a Proxy that goes through transact.
            IInterface iIn = obj.queryLocalInterface(AIDL_DESCRIPTOR);
            if (iIn == null || !(iIn instanceof ParcelableNetworkListener)) {
                return new Stub.Proxy(obj);
            }
            return (ParcelableNetworkListener) iIn;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onProgress: {
                    data.enforceInterface(AIDL_DESCRIPTOR);
                    DefaultProgressEvent argEvent;
                    // A leading int marks presence: 0 means a null event was sent, and any other
                    // value means the event fields follow.
                    if (0 != data.readInt()) {
                        argEvent = DefaultProgressEvent.CREATOR.createFromParcel(data);
                    } else {
                        argEvent = null;
                    }
                    this.onProgress(argEvent);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFinished: {
                    data.enforceInterface(AIDL_DESCRIPTOR);
                    DefaultFinishEvent argEvent;
                    if (0 != data.readInt()) {
                        argEvent = DefaultFinishEvent.CREATOR.createFromParcel(data);
                    } else {
                        argEvent = null;
                    }
                    this.onFinish(argEvent);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onHeader: {
                    data.enforceInterface(AIDL_DESCRIPTOR);
                    int _arg0;
                    // The status code comes before the header presence flag, matching the write
                    // order in Proxy.onHeaderReceived.
                    _arg0 = data.readInt();
                    ParcelableHeader _arg1;
                    if (0 != data.readInt()) {
                        _arg1 = ParcelableHeader.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }

                    boolean _result = this.onHeaderReceived(_arg0, _arg1);
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false; the Proxy reads any
                    // non-zero value as true.
                    reply.writeInt((_result) ? 1 : 0);
                    return true;
                }
                case TRANSACTION_bindCallback: {
                    data.enforceInterface(AIDL_DESCRIPTOR);
                    ResponseCallback _arg0;
                    // The callback arrives as a binder and is turned back into a ResponseCallback
                    // through its Stub.asInterface.
                    _arg0 = ResponseCallback.Stub.asInterface(data.readStrongBinder());
                    this.bindCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getStatusCode: {
                    data.enforceInterface(AIDL_DESCRIPTOR);
                    byte _result = this.getStatusCode();
                    reply.writeNoException();
                    // Sent as a single byte, and read back with readByte in Proxy.getStatusCode.
                    reply.writeByte(_result);
                    return true;
                }
                // Answers the descriptor query without checking an interface token first.
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(AIDL_DESCRIPTOR);
                    return true;
                }
            }
            // Codes not handled above fall through to Binder's default handling, which returns
            // false for codes it does not know.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Runs in the caller's process and forwards each call through the wrapped binder.
         */
        public static class Proxy implements ParcelableNetworkListener {

            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onProgress(DefaultProgressEvent event) throws RemoteException {
                // Both Parcels come from the pool and are recycled in finally, so they go back
                // even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AIDL_DESCRIPTOR);
                    if (event != null) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call that waits for the reply.
                    remote.transact(TRANSACTION_onProgress, _data, _reply, 0);
                    // Rethrows an exception that the Stub side wrote into the reply; on success it
                    // consumes the no-exception marker.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte getStatusCode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte _result;
                try {
                    _data.writeInterfaceToken(AIDL_DESCRIPTOR);
                    remote.transact(TRANSACTION_getStatusCode, _data, _reply, 0);
                    _reply.readException();
                    // Read only after readException, because the reply holds the exception marker
                    // first and the result after it.
                    _result = _reply.readByte();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void onFinish(DefaultFinishEvent event) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AIDL_DESCRIPTOR);
                    if (event != null) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onFinished, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean onHeaderReceived(int statusCode, ParcelableHeader header) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(AIDL_DESCRIPTOR);
                    // Must be written before the header presence flag, the order in which
                    // onTransact reads them.
                    _data.writeInt(statusCode);
                    if (header != null) {
                        _data.writeInt(1);
                        header.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onHeader, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void bindCallback(ResponseCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AIDL_DESCRIPTOR);
                    // Passes the callback's binder rather than the object, so the receiving
                    // process can call back into this one; a null callback writes a null binder.
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_bindCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
