/*
 * Binder interface for a remote future of a NetworkResponse: callers can cancel it, poll whether
 * it is cancelled or done, and fetch the response with a timeout. The nested stub receives each
 * incoming transaction and switches on its code. It checks the interface token, calls the matching
 * abstract method on itself and writes the result into the reply parcel for the calling side to
 * read back.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import anetwork.channel.aidl.NetworkResponse;

public interface ParcelableFuture extends IInterface {

    public static abstract class ParcelableFutureStub extends Binder implements ParcelableFuture {
        /**
         * Interface token that each request must carry and that enforceInterface checks before any
         * method is called.
         */
        private static final String DESCRIPTOR = "anetwork.channel.aidl.ParcelableFuture";
        /**
         * Transaction codes must match the numbering used by the calling proxy; renumbering them
         * sends calls to the wrong method.
         */
        private static final int TRANSACTION_cancel = 1;
        private static final int TRANSACTION_isCancelled = 2;
        private static final int TRANSACTION_isDone = 3;
        private static final int TRANSACTION_getResponse = 4;

        public ParcelableFutureStub() {
            // Registering this object under the descriptor lets queryLocalInterface return it
            // directly to callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The descriptor query is answered without enforceInterface because it carries no
                // token to check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_cancel: {
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans cross the parcel as ints: any nonzero value means true, and the
                    // reply writes 1 or 0.
                    boolean result = this.cancel(0 != data.readInt());
                    // The no-exception marker goes before the payload so the caller's exception
                    // check passes and it can then read the result.
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isCancelled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isCancelled();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isDone: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isDone();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getResponse: {
                    data.enforceInterface(DESCRIPTOR);
                    NetworkResponse response = this.getResponse(data.readLong());
                    reply.writeNoException();
                    // A leading 1 or 0 flag tells the reader whether a parceled response follows,
                    // so a null response is sent as 0 alone.
                    if (null != response) {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the object
                        // as a return value.
                        response.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    public boolean cancel(boolean mayInterruptIfRunning) throws RemoteException;

    public boolean isCancelled() throws RemoteException;

    public boolean isDone() throws RemoteException;

    /**
     * Waits up to timeoutMs milliseconds for the response; the stub returns null to the caller as
     * a 0 flag.
     */
    public NetworkResponse getResponse(long timeoutMs) throws RemoteException;
}
