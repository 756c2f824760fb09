// Stand-in for the MeiPai share SDK's share response.
package com.renvozo.meipaimv.sdk.modelmsg;

import com.renvozo.meipaimv.sdk.modelbase.BaseResponse;

public class MeipaiSendMessageResponse extends BaseResponse {
    @Override
    public int getType() {
        return 1;
    }
}
