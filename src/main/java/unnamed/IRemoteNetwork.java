/*
 * Binder interface for running network requests in another process: execute returns a response
 * directly, executeAsync takes a listener and returns a future, and openChannel returns a channel
 * handle. Stub is the receiving side. Its onTransact decodes each incoming parcel by transaction
 * code, calls the matching abstract method, and writes the result back into the reply parcel.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableRequest;

public interface IRemoteNetwork extends IInterface {
  NetworkResponse execute(ParcelableRequest parcelableRequest) throws RemoteException;

  ChannelHandle openChannel(ParcelableRequest parcelableRequest) throws RemoteException;

  ParcelableFuture executeAsync(ParcelableRequest parcelableRequest,
      ParcelableNetworkListener parcelableNetworkListener) throws RemoteException;

  /**
   * Registering under the descriptor lets same-process callers get this object back from
   * queryLocalInterface instead of a proxy.
   */
  public abstract class Stub extends Binder implements IRemoteNetwork {
    public Stub() {
      attachInterface(this, "anetwork.channel.aidl.RemoteNetwork");
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      NetworkResponse _result;
      IBinder _result2;
      IInterface _result3;
      // Codes 1, 2 and 3 map to execute, executeAsync and openChannel. The large code is Binder's
      // interface-descriptor query.
      switch (code) {
        case 1:
          // Throws SecurityException if the caller's parcel carries a different descriptor token.
          data.enforceInterface("anetwork.channel.aidl.RemoteNetwork");
          ParcelableRequest _arg0 = null;
          // A leading int says whether a request parcel follows; 0 means the argument is null.
          if (data.readInt() != 0) {
            _arg0 = ParcelableRequest.CREATOR.createFromParcel(data);
          }
          _result = execute(_arg0);
          // The no-exception marker must come before the result, because the proxy reads it first.
          reply.writeNoException();
          if (_result != null) {
            // Mirrors the request encoding: 1 then the response parcel, or 0 alone for null. Flag
            // 1 marks a return value.
            reply.writeInt(1);
            _result.writeToParcel(reply, 1);
          } else {
            reply.writeInt(0);
          }
          return true;
        case 2:
          data.enforceInterface("anetwork.channel.aidl.RemoteNetwork");
          ParcelableRequest _arg02 = null;
          if (data.readInt() != 0) {
            _arg02 = ParcelableRequest.CREATOR.createFromParcel(data);
          }
          // The listener arrives as a raw binder and is wrapped back into the listener interface.
          _result3 = executeAsync(_arg02, ParcelableNetworkListener.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          if (_result3 != null) {
            // Future and channel results go back as binders, with a null binder for a null result.
            _result2 = _result3.asBinder();
          } else {
            _result2 = null;
          }
          reply.writeStrongBinder(_result2);
          return true;
        case 3:
          data.enforceInterface("anetwork.channel.aidl.RemoteNetwork");
          ParcelableRequest _arg03 = null;
          if (data.readInt() != 0) {
            _arg03 = ParcelableRequest.CREATOR.createFromParcel(data);
          }
          _result3 = openChannel(_arg03);
          reply.writeNoException();
          if (_result3 != null) {
            _result2 = _result3.asBinder();
          } else {
            _result2 = null;
          }
          reply.writeStrongBinder(_result2);
          return true;
        case 1598968902:
          reply.writeString("anetwork.channel.aidl.RemoteNetwork");
          return true;
        default:
          // Unknown codes fall through to Binder's default handling.
          return super.onTransact(code, data, reply, flags);
      }
    }

    @Override
    public IBinder asBinder() {
      return this;
    }
  }
}
