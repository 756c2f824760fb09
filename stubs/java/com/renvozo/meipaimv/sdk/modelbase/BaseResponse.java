// Stand-in for the MeiPai share SDK's BaseResponse: errCode 0 is success, -2 cancel, other negatives errors.
package com.renvozo.meipaimv.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResponse {
    public int errCode;
    public String errStr;
    public String transaction;

    public void fromBundle(Bundle bundle) {
        this.errCode = bundle.getInt("mp_error_code");
        this.errStr = bundle.getString("mp_error_msg");
        this.transaction = bundle.getString("mp_transaction");
    }

    public abstract int getType();
}
