/*
 * Binder stub for RemoteStream that ignores its handle, always reports itself valid and reads zero
 * bytes, leaving the buffer untouched.
 */
package unnamed;

import android.os.RemoteException;

public class LogCallbackStub extends RemoteStream.Stub {

    public LogCallbackStub(Handle handle) {
    }

    @Override
    public boolean isValid() throws RemoteException {
        return true;
    }

    @Override
    public int read(byte[] b) throws RemoteException {
        return 0;
    }

    @Override
    public String toString() {
        return super.toString() + " handle:" + null;
    }
}
