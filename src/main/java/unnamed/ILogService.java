/*
 * Binder interface for a logging service across processes. Stub runs on the service side:
 * onTransact checks the descriptor, decodes arguments from the Parcel and calls the matching
 * method. Proxy runs on the client side and writes the same fields in the same order under fixed
 * transaction codes: 1 logFull, 2 appendLog, 3 setDebugEnabled. Both sides must agree on the
 * codes, field order and descriptor string, or calls fail the interface check or read the wrong
 * values. Booleans travel as ints, with any non-zero value read as true.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILogService extends IInterface {
	void logFull(int level, long time, boolean debug, float x, double y, String message) throws RemoteException;

	void setDebugEnabled(boolean debugEnabled) throws RemoteException;

	void appendLog(String message) throws RemoteException;

	public abstract static class Stub extends Binder implements ILogService {

		public Stub() {
			this.attachInterface(this, "com.selnelio.tools.log.ILogAidlInterface");
		}

		/**
		 * Returns null for a null binder. A binder from the same process is returned as the local
		 * object with no marshalling. Otherwise it is wrapped in a Proxy.
		 */
		public static ILogService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			} else {
				IInterface iin = obj.queryLocalInterface("com.selnelio.tools.log.ILogAidlInterface");
				return iin != null && iin instanceof ILogService ? (ILogService)iin : new Proxy(obj);
			}
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			String descriptor = "com.selnelio.tools.log.ILogAidlInterface";
			switch(code) {
				case 1:
					// Rejects parcels whose interface token differs from this descriptor before
					// any field is read.
					data.enforceInterface(descriptor);
					int _arg0 = data.readInt();
					long _arg1 = data.readLong();
					boolean _arg2 = 0 != data.readInt();
					float _arg3 = data.readFloat();
					double _arg4 = data.readDouble();
					String _arg5 = data.readString();
					this.logFull(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
					reply.writeNoException();
					return true;
				case 2:
					data.enforceInterface(descriptor);
					this.appendLog(data.readString());
					reply.writeNoException();
					return true;
				case 3:
					data.enforceInterface(descriptor);
					this.setDebugEnabled(0 != data.readInt());
					reply.writeNoException();
					return true;
				// Answers the system's descriptor query with the interface name.
				case INTERFACE_TRANSACTION:
					reply.writeString(descriptor);
					return true;
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		public static class Proxy implements ILogService {
			public IBinder remote;

			public Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return this.remote;
			}

			@Override
			public void logFull(int level, long time, boolean debug, float x, double y, String message) throws RemoteException {
				// Parcels come from a pool and go back in the finally block, even when transact or
				// readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken("com.selnelio.tools.log.ILogAidlInterface");
					// Write order must match the reads in case 1 of onTransact: int, long, int
					// flag, float, double, string.
					_data.writeInt(level);
					_data.writeLong(time);
					_data.writeInt(debug ? 1 : 0);
					_data.writeFloat(x);
					_data.writeDouble(y);
					_data.writeString(message);
					// Flag 0 makes the call synchronous, so _reply is filled when transact
					// returns. readException rethrows any exception the service wrote.
					this.remote.transact(1, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			@Override
			public void setDebugEnabled(boolean debugEnabled) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken("com.selnelio.tools.log.ILogAidlInterface");
					_data.writeInt(debugEnabled ? 1 : 0);
					this.remote.transact(3, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			@Override
			public void appendLog(String message) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken("com.selnelio.tools.log.ILogAidlInterface");
					_data.writeString(message);
					this.remote.transact(2, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}
		}
	}
}
