/*
 * Rebuilds DefaultFinishEvent objects from a Parcel for Android's Parcelable mechanism. readEvent
 * reads an int, a string and a serializable StatisticData, in that order, so the writing side must
 * use the same order. Any failure while reading is swallowed, and the event is returned with
 * whatever fields were read before it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.statist.StatisticData;

public final class DefaultFinishEventCreator implements Parcelable.Creator {

    @Override
    public DefaultFinishEvent createFromParcel(Parcel parcel) {
        return readEvent(parcel);
    }

    @Override
    public DefaultFinishEvent[] newArray(int size) {
        return newEventArray(size);
    }

    public DefaultFinishEvent readEvent(Parcel source) {
        DefaultFinishEvent event = new DefaultFinishEvent(0);
        try {
            event.b = source.readInt();
            event.c = source.readString();
            event.d = (StatisticData) source.readSerializable();
        } catch (Throwable e) {
        }
        return event;
    }

    public DefaultFinishEvent[] newEventArray(int size) {
        return new DefaultFinishEvent[size];
    }
}
