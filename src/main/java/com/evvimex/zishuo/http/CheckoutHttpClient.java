/*
 * Sends order requests: postOrder creates an order for a checkout action and returns an MOrder,
 * and notifyChargeSucceed tells the server that a given order was paid. Both build a string
 * parameter map and pass the caller's callback straight to the engine.
 */
package com.evvimex.zishuo.http;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.base.LocalHttpClientBase;
import com.evvimex.zishuo.model.MOrder;

import java.util.HashMap;

/**
 * Desc: 订单相关
 * <p>
 */
public class CheckoutHttpClient extends LocalHttpClientBase {

    public CheckoutHttpClient(Context context, Handler handler) {
        // Passes "4.0/", with a trailing slash, as the third base argument.
        super(context, handler, "4.0/");
    }

    public CheckoutHttpClient(ViewComponent component) {
        this(component.getAppContext(), component.getHandler());
    }

    public void postOrder(String action, String type, String coinPrice, String inviteCode, String channel, PojoCallback<MOrder> callback) {
        String url = generateAPIUrl("checkout/" + action);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("coinPrice", coinPrice);
        // A null or empty invite code is sent as an empty string rather than left out.
        params.put("inviteCode", TextUtils.isEmpty(inviteCode) ? "" : inviteCode);
        params.put("channel", channel);

        engine.post(url, params, callback);
    }

    /**
     * 通知支付成功
     */
    public void notifyChargeSucceed(String orderNo, VoidCallback callback) {
        String url = generateAPIUrl("checkout/notification/charge_succeed");
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);

        engine.get(url, params, callback);
    }

}
