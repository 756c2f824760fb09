// Stand-in for the MeiPai share SDK's media object base.
package com.renvozo.meipaimv.sdk.modelmsg;

import android.os.Parcelable;

public abstract class MeipaiBaseObject implements Parcelable {
    public abstract boolean checkArgs();

    public abstract int getObjectType();
}
