/*
 * Rebuilds a DefaultProgressEvent from a parcel by reading index, size, total and a length, then
 * that many data bytes. Any exception while reading is swallowed, and the event is returned with
 * whatever fields were filled so far.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.aidl.DefaultProgressEvent;

public final class ProgressEventCreator implements Parcelable.Creator<DefaultProgressEvent> {
    
    @Override
    public DefaultProgressEvent createFromParcel(Parcel in) {
        DefaultProgressEvent dpe = new DefaultProgressEvent();
        
        try
        {
            dpe.index = in.readInt();
            dpe.size = in.readInt();
            dpe.total = in.readInt();
            
            final int length = in.readInt();
            // A length of zero or less leaves data unset.
            if (length > 0)
            {
                byte[] bytes = new byte[length];
                in.readByteArray(bytes);
                dpe.data = bytes;
            }
        }
        catch (Exception e)
        {
        }
        
        return dpe;
    }
    
    @Override
    public DefaultProgressEvent[] newArray(int size) {
        return new DefaultProgressEvent[size];
    }
}
