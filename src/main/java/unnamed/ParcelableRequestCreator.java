/*
 * Parcelable.Creator that rebuilds a ParcelableRequest by reading its fields back in one fixed
 * order, which must match the order the writer used or every later field is misread.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import anet.channel.util.ALog;

import anetwork.channel.aidl.ParcelableRequest;

public final class ParcelableRequestCreator implements Parcelable.Creator {

    @Override
    public ParcelableRequest createFromParcel(Parcel parcel) {
        ParcelableRequest pRequest = new ParcelableRequest();
        try {
            pRequest.b = parcel.readInt();
            pRequest.c = parcel.readString();
            pRequest.d = parcel.readString();
            // Booleans travel as ints; only 1 counts as true.
            pRequest.e = parcel.readInt() == 1;
            pRequest.f = parcel.readString();
            // Each map is preceded by an int flag; zero means no map followed and the field is
            // left unset.
            if (parcel.readInt() != 0) {
                pRequest.g = parcel.readHashMap(ParcelableRequest.class.getClassLoader());
            }
            if (parcel.readInt() != 0) {
                pRequest.h = parcel.readHashMap(ParcelableRequest.class.getClassLoader());
            }
            // The request's class loader is passed so nested Parcelable types can be resolved.
            pRequest.a = parcel.readParcelable(ParcelableRequest.class.getClassLoader());
            pRequest.i = parcel.readInt();
            pRequest.j = parcel.readInt();
            pRequest.k = parcel.readString();
            pRequest.l = parcel.readString();
            if (parcel.readInt() != 0) {
                pRequest.m = parcel.readHashMap(ParcelableRequest.class.getClassLoader());
            }
        } catch (Throwable e) {
            // Any read failure is logged, and the partly filled request is still returned rather
            // than null.
            ALog.w("anet.ParcelableRequest", "[readFromParcel]", null, e);
        }
        return pRequest;
    }

    @Override
    public ParcelableRequest[] newArray(int size) {
        // Array slots start null; the framework fills them.
        return new ParcelableRequest[size];
    }
}
