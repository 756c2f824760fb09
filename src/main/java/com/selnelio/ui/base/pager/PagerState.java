/*
 * Parcelable record of one saved page: its class name, an argument Bundle and an int of flags. The
 * class is stored by name so the record can be written to a Parcel. writeToParcel and the private
 * Parcel constructor must keep the same order (string, Bundle, int), or a restored record reads
 * the wrong fields.
 */
package com.selnelio.ui.base.pager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;


/**
 * 保存的页面状态
 */
public class PagerState implements Parcelable {
    public final Bundle args;
    public final String className;
    public final int flags;

    public PagerState(Class<?> pager, Bundle args, int flags) {
        this.className = pager.getName();
        this.args = args;
        this.flags = flags;
    }

    private PagerState(Parcel in) {
        className = in.readString();
        // PagerState's class loader is passed so that Parcelable values inside args can be
        // rebuilt.
        args = in.readBundle(PagerState.class.getClassLoader());
        flags = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(className);
        dest.writeBundle(args);
        // this.flags, because the flags parameter here holds the Parcel write flags.
        dest.writeInt(this.flags);
    }

    public static final Parcelable.Creator<PagerState> CREATOR = new Parcelable.Creator<PagerState>() {
        public PagerState createFromParcel(Parcel in) {
            return new PagerState(in);
        }

        public PagerState[] newArray(int size) {
            return new PagerState[size];
        }
    };
}
