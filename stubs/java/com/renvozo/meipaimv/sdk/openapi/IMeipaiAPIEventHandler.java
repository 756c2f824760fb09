// Stand-in for the MeiPai share SDK's response handler.
package com.renvozo.meipaimv.sdk.openapi;

import com.renvozo.meipaimv.sdk.modelbase.BaseResponse;

public interface IMeipaiAPIEventHandler {
    void onResponse(BaseResponse response);
}
