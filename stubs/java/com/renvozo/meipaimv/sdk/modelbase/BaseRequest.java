// Stand-in for the MeiPai share SDK's BaseRequest (the part of that SDK missing from the tree).
package com.renvozo.meipaimv.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseRequest {
    public String transaction;

    public void toBundle(Bundle bundle) {
        bundle.putInt("mp_command_type", getType());
        bundle.putString("mp_transaction", transaction);
    }

    public void fromBundle(Bundle bundle) {
        this.transaction = bundle.getString("mp_transaction");
    }

    public abstract boolean checkArgs();

    public abstract int getType();
}
