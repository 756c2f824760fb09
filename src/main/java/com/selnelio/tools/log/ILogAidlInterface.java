/*
 * Binder contract for sending log text and a suspend flag to another process. Stub is the
 * receiving side: onTransact checks the interface token, reads the arguments in the same order
 * Proxy writes them, and calls the abstract methods. Proxy is the sending side: it writes the
 * token and arguments into a Parcel, makes a blocking transact with the matching code, and
 * rethrows any exception reported in the reply. asInterface chooses between a local Stub and a
 * Proxy.
 */
package com.selnelio.tools.log;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILogAidlInterface extends IInterface {

	void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat,
	                double aDouble, String aString) throws RemoteException;

	void postLog(String message) throws RemoteException;

	void suspend(boolean suspend) throws RemoteException;

	abstract class Stub extends Binder implements ILogAidlInterface  {

		private static final String DESCRIPTOR = "com.selnelio.tools.log.ILogAidlInterface";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns the local Stub itself when the binder lives in this process, so calls skip
		 * marshalling; otherwise it wraps the binder in a Proxy. A null binder gives null.
		 */
		public static ILogAidlInterface asInterface(IBinder obj) {
			if (obj == null) return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if ((iin != null) && (iin instanceof ILogAidlInterface)) {
				return (ILogAidlInterface) iin;
			}
			return new Proxy(obj);
		}

		/**
		 * Codes follow declaration order, starting at FIRST_CALL_TRANSACTION. Stub and Proxy must
		 * use the same code for each method, or a call reaches the wrong case.
		 */
		static final int TRANSACTION_basicTypes = FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_postLog = FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_suspend = FIRST_CALL_TRANSACTION + 2;

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				// Answers the framework's descriptor query with this interface's name.
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}

				case TRANSACTION_basicTypes: {
					// enforceInterface throws if the caller's token does not match DESCRIPTOR, so
					// the token written by writeInterfaceToken must be read before any argument.
					data.enforceInterface(DESCRIPTOR);
					final int arg0 = data.readInt();
					final long arg1 = data.readLong();
					// Booleans travel as ints: Proxy writes 1 or 0, and any non-zero value reads
					// back as true.
					final boolean arg2 = 0 != data.readInt();
					final float arg3 = data.readFloat();
					final double arg4 = data.readDouble();
					final String arg5 = data.readString();

					basicTypes(arg0, arg1, arg2, arg3, arg4, arg5);
					reply.writeNoException();
					return true;
				}

				case TRANSACTION_postLog: {
					data.enforceInterface(DESCRIPTOR);
					final String message = data.readString();
					postLog(message);
					reply.writeNoException();
					return true;
				}

				case TRANSACTION_suspend: {
					data.enforceInterface(DESCRIPTOR);
					final boolean suspend = 0 != data.readInt();
					suspend(suspend);
					reply.writeNoException();
					return true;
				}

				// Unknown codes fall through to Binder's default handling.
				default: {
					return super.onTransact(code, data, reply, flags);
				}
			}
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		private static class Proxy implements ILogAidlInterface {
			private IBinder mRemote;

			Proxy(IBinder obj) {
				mRemote = obj;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void basicTypes(int aInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();

				try {
					// The token goes first, then each argument in the exact order Stub reads them;
					// a change on one side needs the same change on the other.
					data.writeInterfaceToken(getInterfaceDescriptor());

					data.writeInt(aInt);
					data.writeLong(aLong);
					data.writeInt(aBoolean ? 1 : 0);
					data.writeFloat(aFloat);
					data.writeDouble(aDouble);
					data.writeString(aString);

					// Flags 0 makes a two-way call that waits for the reply. readException
					// rethrows any exception the receiving side wrote in place of
					// writeNoException.
					mRemote.transact(TRANSACTION_basicTypes, data, reply, 0);
					reply.readException();
				} finally {
					// Both parcels return to the pool even when transact or readException throws.
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void postLog(String message) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(getInterfaceDescriptor());

					data.writeString(message);

					mRemote.transact(TRANSACTION_postLog, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void suspend(boolean suspend) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(getInterfaceDescriptor());

					data.writeInt(suspend ? 1 : 0);

					mRemote.transact(TRANSACTION_suspend, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
